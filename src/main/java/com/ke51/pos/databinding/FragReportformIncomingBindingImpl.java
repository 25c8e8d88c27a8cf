/*
 * Binds the incoming report layout to an IncomingVM and restyles four date-range radio buttons
 * whenever the view model or its dateState LiveData changes. The constructor maps the inflated
 * views into slots, hands them to the superclass and calls invalidateAll so that the first pass
 * runs. setVm, the LiveData callback reached through onFieldChange, and invalidateAll each set a
 * bit in mDirtyFlags and ask for a rebind. executeBindings later takes and clears those bits under
 * the same lock and applies the styling. Flag 0x1 marks a dateState change, 0x2 a new view model
 * and 0x4 a full refresh.
 */
package com.ke51.pos.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.live.LiveDataInt;
import com.ke51.pos.vm.reportform.IncomingVM;

public class FragReportformIncomingBindingImpl extends FragReportformIncomingBinding  {

    /**
     * There are no included sub-layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Views found only by id take slots 5 to 10 of the bindings array. Slots 1 to 4 are
        // missing from this table because those views are located through their binding tags, and
        // slot 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_show_date_start, 5);
        sViewsWithIds.put(R.id.tv_date_start, 6);
        sViewsWithIds.put(R.id.layout_show_date_finish, 7);
        sViewsWithIds.put(R.id.tv_date_finish, 8);
        sViewsWithIds.put(R.id.rg_all, 9);
        sViewsWithIds.put(R.id.rv_incoming, 10);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public FragReportformIncomingBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 11 is the slot count: the root, four tagged views and the six id-mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragReportformIncomingBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the number of observed fields, matching the single dateState LiveData that
        // executeBindings registers as field 0.
        super(bindingComponent, root, 1
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[5]
            , (RadioButton) bindings[4]
            , (RadioButton) bindings[1]
            , (RadioButton) bindings[3]
            , (RadioButton) bindings[2]
            , (RadioGroup) bindings[9]
            , (RecyclerView) bindings[10]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the tags on the root and the buttons removes the binding markers once the views
        // have been located.
        this.mboundView0.setTag(null);
        this.rbMonth.setTag(null);
        this.rbToday.setTag(null);
        this.rbWeek.setTag(null);
        this.rbYesterday.setTag(null);
        // Ties this binding to the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This is an assignment, not an OR, so pending bits are replaced by the
                // full-refresh bit, which alone still passes the 0x7 mask in executeBindings.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as pending, including the all-ones starting value that holds
            // before the constructor calls invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 3 is the vm variable, the same id that setVm passes to notifyPropertyChanged; any
        // other id is reported as unhandled by returning false.
        if (3 == variableId) {
            setVm((IncomingVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable IncomingVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 forces executeBindings to call getDateState again, so the LiveData
            // registration moves from the old view model to the new one.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmDateState((LiveDataInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmDateState(LiveDataInt VmDateState, int fieldId) {
        // fieldId 0 is the whole-value change from the LiveData. It marks bit 0x1 and returns true
        // so the base class schedules a rebind, and other ids are ignored.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing the flags in one locked step means that a change arriving while
            // bindings run sets fresh bits and triggers another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IncomingVM Vm = mVm;
        LiveDataInt vmDateState = null;
        Integer vmDateStateValue = null;
        int dateState = 0;
        boolean todaySelected = false;
        boolean yesterdaySelected = false;
        boolean weekSelected = false;
        boolean monthSelected = false;
        int rbTodayTextColor = 0;
        int rbYesterdayTextColor = 0;
        int rbWeekTextColor = 0;
        int rbMonthTextColor = 0;
        Drawable rbTodayBackground = null;
        Drawable rbYesterdayBackground = null;
        Drawable rbWeekBackground = null;
        Drawable rbMonthBackground = null;

        if ((dirtyFlags & 0x7L) != 0) {
                    // read vm.dateState
                    vmDateState = Vm != null ? Vm.getDateState() : null;
                    // Registers the current LiveData as local field 0 so its updates reach
                    // onFieldChange; passing null drops the earlier registration.
                    updateLiveDataRegistration(0, vmDateState);
                    vmDateStateValue = vmDateState != null ? vmDateState.getValue() : null;
                    // safeUnbox turns a null view model or a null value into 0, so today is styled
                    // as selected by default. A value outside 0 to 3, say 5, leaves every button
                    // unselected with the gray border.
                    dateState = ViewDataBinding.safeUnbox(vmDateStateValue);

                    // 0 = today, 1 = yesterday, 2 = week, 3 = month
                    todaySelected = dateState == 0;
                    yesterdaySelected = dateState == 1;
                    weekSelected = dateState == 2;
                    monthSelected = dateState == 3;

                    // the selected button gets white text on orange, the others orange text on gray border
                    rbYesterdayTextColor = ((yesterdaySelected) ? (getColorFromResource(rbYesterday, R.color.white)) : (getColorFromResource(rbYesterday, R.color.orange)));
                    rbYesterdayBackground = ((yesterdaySelected) ? (AppCompatResources.getDrawable(rbYesterday.getContext(), R.drawable.selector_btn_orange)) : (AppCompatResources.getDrawable(rbYesterday.getContext(), R.drawable.border_background_deep_gray)));
                    rbTodayBackground = ((todaySelected) ? (AppCompatResources.getDrawable(rbToday.getContext(), R.drawable.selector_btn_orange)) : (AppCompatResources.getDrawable(rbToday.getContext(), R.drawable.border_background_deep_gray)));
                    rbTodayTextColor = ((todaySelected) ? (getColorFromResource(rbToday, R.color.white)) : (getColorFromResource(rbToday, R.color.orange)));
                    rbWeekTextColor = ((weekSelected) ? (getColorFromResource(rbWeek, R.color.white)) : (getColorFromResource(rbWeek, R.color.orange)));
                    rbWeekBackground = ((weekSelected) ? (AppCompatResources.getDrawable(rbWeek.getContext(), R.drawable.selector_btn_orange)) : (AppCompatResources.getDrawable(rbWeek.getContext(), R.drawable.border_background_deep_gray)));
                    rbMonthTextColor = ((monthSelected) ? (getColorFromResource(rbMonth, R.color.white)) : (getColorFromResource(rbMonth, R.color.orange)));
                    rbMonthBackground = ((monthSelected) ? (AppCompatResources.getDrawable(rbMonth.getContext(), R.drawable.selector_btn_orange)) : (AppCompatResources.getDrawable(rbMonth.getContext(), R.drawable.border_background_deep_gray)));
                }
        // This uses the same mask as the block above, so every pass that computed the styles also
        // applies them. For example, dateState 2 gives rbWeek white text on orange and the other
        // three buttons orange text on the gray border.
        if ((dirtyFlags & 0x7L) != 0) {
            ViewBindingAdapter.setBackground(this.rbMonth, rbMonthBackground);
            this.rbMonth.setTextColor(rbMonthTextColor);
            ViewBindingAdapter.setBackground(this.rbToday, rbTodayBackground);
            this.rbToday.setTextColor(rbTodayTextColor);
            ViewBindingAdapter.setBackground(this.rbWeek, rbWeekBackground);
            this.rbWeek.setTextColor(rbWeekTextColor);
            ViewBindingAdapter.setBackground(this.rbYesterday, rbYesterdayBackground);
            this.rbYesterday.setTextColor(rbYesterdayTextColor);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
