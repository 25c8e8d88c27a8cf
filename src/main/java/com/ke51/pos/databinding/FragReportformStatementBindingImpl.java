/*
 * Implements the statement report binding: it locates the screen's views, keeps a StatementVM and
 * restyles the today, yesterday, week and month radio buttons from the model's dateState LiveData.
 * Calls to setVm, dateState updates and invalidateAll set bits in mDirtyFlags and request a
 * rebind. executeBindings consumes those bits, reads the current state and applies colors and
 * backgrounds. Only the four radio buttons are written during binding; the search bar, spinners,
 * list and paging texts are only handed to the base class as fields.
 */
package com.ke51.pos.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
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
import com.ke51.pos.view.widget.SearchBar;
import com.ke51.pos.vm.reportform.StatementVM;

public class FragReportformStatementBindingImpl extends FragReportformStatementBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots 5 to 21 hold views looked up by id. Slots 1 to 4 are absent because the radio
        // buttons are found by their binding tags, and slot 0 is the root.
        sViewsWithIds.put(R.id.layout_show_date_start, 5);
        sViewsWithIds.put(R.id.tv_date_start, 6);
        sViewsWithIds.put(R.id.layout_show_date_finish, 7);
        sViewsWithIds.put(R.id.tv_date_finish, 8);
        sViewsWithIds.put(R.id.rg_all, 9);
        sViewsWithIds.put(R.id.search_bar, 10);
        sViewsWithIds.put(R.id.btSearch, 11);
        sViewsWithIds.put(R.id.sp_type, 12);
        sViewsWithIds.put(R.id.sp_paymethod, 13);
        sViewsWithIds.put(R.id.ll_user, 14);
        sViewsWithIds.put(R.id.sp_user, 15);
        sViewsWithIds.put(R.id.tv_refresh, 16);
        sViewsWithIds.put(R.id.rv, 17);
        sViewsWithIds.put(R.id.tv_prev, 18);
        sViewsWithIds.put(R.id.tv_cur_page, 19);
        sViewsWithIds.put(R.id.tv_total_page, 20);
        sViewsWithIds.put(R.id.tv_next, 21);
    }
    @NonNull
    private final LinearLayout mboundView0;

    public FragReportformStatementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 22 slots: the root, four tagged buttons and seventeen id-mapped views numbered
        // 5 through 21.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private FragReportformStatementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order fixes which slot becomes which field: slot 11 becomes btSearch, 14
        // llUser, 4 rbMonth, 1 rbToday, 3 rbWeek and 2 rbYesterday. The leading 1 reserves one
        // observed field for dateState.
        super(bindingComponent, root, 1
            , (Button) bindings[11]
            , (LinearLayout) bindings[7]
            , (LinearLayout) bindings[5]
            , (LinearLayout) bindings[14]
            , (RadioButton) bindings[4]
            , (RadioButton) bindings[1]
            , (RadioButton) bindings[3]
            , (RadioButton) bindings[2]
            , (RadioGroup) bindings[9]
            , (RecyclerView) bindings[17]
            , (SearchBar) bindings[10]
            , (Spinner) bindings[13]
            , (Spinner) bindings[12]
            , (Spinner) bindings[15]
            , (TextView) bindings[19]
            , (TextView) bindings[8]
            , (TextView) bindings[6]
            , (TextView) bindings[21]
            , (TextView) bindings[18]
            , (TextView) bindings[16]
            , (TextView) bindings[20]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rbMonth.setTag(null);
        this.rbToday.setTag(null);
        this.rbWeek.setTag(null);
        this.rbYesterday.setTag(null);
        // setRootTag lets the base class find this binding again from the root view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x4 alone, which is enough to pass the 0x7 test and
                // recompute every button.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This returns true from construction until the first executeBindings, and again after
            // any setVm call or dateState change that has not yet been applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only variable id 3, the vm, is accepted; an object that is not a StatementVM fails the
        // cast with a ClassCastException.
        if (3 == variableId) {
            setVm((StatementVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable StatementVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 0x2 makes the next pass call getDateState on the new model and register its
            // LiveData. Setting null here leads to today being styled as selected.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the dateState LiveData registered in executeBindings, and no
                // other field is observed.
                return onChangeVmDateState((LiveDataInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmDateState(LiveDataInt VmDateState, int fieldId) {
        // Only fieldId 0 marks bit 0x1; returning true makes the base class schedule the rebind.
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
            // Taking and clearing the flags together under the lock keeps a concurrent setVm or
            // LiveData update from being wiped out by this pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        StatementVM Vm = mVm;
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
                    // Pointing field 0 at the current LiveData, or at nothing when it is null,
                    // keeps updates coming from whichever model is set now.
                    updateLiveDataRegistration(0, vmDateState);
                    vmDateStateValue = vmDateState != null ? vmDateState.getValue() : null;
                    // A null becomes 0 here, so a missing model or an unset value marks rbToday as
                    // selected.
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
        // Every dirty pass rewrites all four buttons. For example, dateState 3 gives rbMonth white
        // text on the orange selector and the other three orange text on the deep-gray border,
        // while a value of 7 leaves all four on the gray border.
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
