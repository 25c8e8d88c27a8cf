/*
 * Fills in the concrete no-code product binding: it finds the layout's views, then keeps two
 * labels in step with the view model's current page and total page. A change to the model, to
 * either observed LiveData value, or a full invalidation sets bits in mDirtyFlags and requests a
 * rebind. executeBindings later reads and clears those bits under a lock. It re-reads only the
 * values whose bits are set, re-registers observers on the LiveData objects it found, and writes
 * the strings into the two TextViews.
 */
package com.ke51.pos.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ke51.pos.R;

public class FragNoCodeProBindingImpl extends FragNoCodeProBinding {

    /**
     * The layout includes no sub-layouts, so there is nothing extra to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Assigns array slots 3 to 11 to the views that have ids; slots 0 to 2 hold the root and
        // the two views with bound expressions.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.ll_close, 3);
        sViewsWithIds.put(R.id.ll_add_pro, 4);
        sViewsWithIds.put(R.id.ll_edit_group, 5);
        sViewsWithIds.put(R.id.tab_group, 6);
        sViewsWithIds.put(R.id.rv, 7);
        sViewsWithIds.put(R.id.ll_page, 8);
        sViewsWithIds.put(R.id.tv_last, 9);
        sViewsWithIds.put(R.id.tv_next, 10);
        sViewsWithIds.put(R.id.loading, 11);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    /**
     * Shows the total-page string; it has no id, so it is reached only through its slot.
     */
    @NonNull
    private final android.widget.TextView mboundView2;

    public FragNoCodeProBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots match slots 0 to 11: the nine id views plus the root, mboundView2 and
        // tvCurPage.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private FragNoCodeProBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The count 2 reserves observer slots 0 (totalPage) and 1 (curPage) for the calls to
        // updateLiveDataRegistration below.
        super(bindingComponent, root, 2
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[8]
            , (com.xuexiang.xui.widget.progress.loading.MiniLoadingView) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.google.android.material.tabs.TabLayout) bindings[6]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tags that were used for lookup during mapping, so they no longer mark these
        // views as binding targets.
        this.mboundView0.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.tvCurPage.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first pass fills both labels, even before any model is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since bit 3 alone already covers every mask tested in
                // executeBindings.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit means a rebind is still queued.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 3 is the vm variable, the same id sent by notifyPropertyChanged in setVm;
        // any other id returns false.
        if (3 == variableId) {
            setVm((com.ke51.pos.vm.NoCodeProVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.ke51.pos.vm.NoCodeProVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Bit 2 (0x4) matches both masks, 0xd and 0xe, so a new model refreshes both labels.
            mDirtyFlags |= 0x4L;
        }
        // Tells observers of this binding that the vm property changed, before the rebind is
        // scheduled.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 is totalPage and 1 is
        // curPage.
        switch (localFieldId) {
            case 0 :
                return onChangeVmTotalPage((com.ke51.pos.live.LiveDataString) object, fieldId);
            case 1 :
                return onChangeVmCurPage((com.ke51.pos.live.LiveDataString) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmTotalPage(com.ke51.pos.live.LiveDataString VmTotalPage, int fieldId) {
        // Only fieldId 0 counts as a change of the whole value; other ids are ignored and return
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVmCurPage(com.ke51.pos.live.LiveDataString VmCurPage, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copies the flags and clears them in one locked step, so a change that arrives during
        // binding sets fresh bits and schedules another pass.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.ke51.pos.vm.NoCodeProVM vm = mVm;
        java.lang.String vmCurPageValue = null;
        com.ke51.pos.live.LiveDataString vmCurPage = null;
        java.lang.String vmTotalPageValue = null;
        com.ke51.pos.live.LiveDataString vmTotalPage = null;

        // 0xd is bits 0, 2 and 3, and 0xe is bits 1, 2 and 3. For example, a curPage change sets
        // 0x2: 0x2 & 0xd is 0 and 0x2 & 0xe is nonzero, so only tvCurPage is rewritten.
        if ((dirtyFlags & 0xfL) != 0) {

            if ((dirtyFlags & 0xdL) != 0) {

                    if (vm != null) {
                        // read vm.totalPage
                        vmTotalPage = vm.getTotalPage();
                    }
                    // Swaps the observer in slot 0 to the current LiveData; if the model is null,
                    // passing null drops the old observer.
                    updateLiveDataRegistration(0, vmTotalPage);

                    if (vmTotalPage != null) {
                        // read vm.totalPage.value
                        vmTotalPageValue = vmTotalPage.getValue();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    if (vm != null) {
                        // read vm.curPage
                        vmCurPage = vm.getCurPage();
                    }
                    updateLiveDataRegistration(1, vmCurPage);

                    if (vmCurPage != null) {
                        // read vm.curPage.value
                        vmCurPageValue = vmCurPage.getValue();
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0xdL) != 0) {

                // A null model or LiveData leaves vmTotalPageValue null, which clears the label.
                TextViewBindingAdapter.setText(this.mboundView2, vmTotalPageValue);
        }
        if ((dirtyFlags & 0xeL) != 0) {

                // Writes to tvCurPage under the same null rule, using mask 0xe so a totalPage
                // change alone skips this label.
                TextViewBindingAdapter.setText(this.tvCurPage, vmCurPageValue);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.totalPage
        flag 1 (0x2L): vm.curPage
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
}
