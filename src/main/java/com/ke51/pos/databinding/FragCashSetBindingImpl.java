/*
 * Keeps a cash settings screen's views in step with a CashSetVM. The screen has an erase container
 * whose visibility follows eraseEnable, two erase rows whose selected state follows eraseRound,
 * and three unit labels whose selected state follows eraseUnit. Setting the vm, or a change in any
 * watched live value, sets a bit in mDirtyFlags and requests a rebind. executeBindings then takes
 * the flags, clears them and refreshes only the views whose inputs changed. The constructor must
 * map the views and call invalidateAll before any of this runs.
 */
package com.ke51.pos.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

public class FragCashSetBindingImpl extends FragCashSetBinding {

    /**
     * Null because the layout includes no other binding layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps view ids that have no expressions to fixed slots 7 to 18 of the bindings array. Slots 0
     * to 6 hold the root and the six views driven by expressions.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.rv_def_pay, 7);
        sViewsWithIds.put(R.id.rv_set_cash, 8);
        sViewsWithIds.put(R.id.rl_quick_create, 9);
        sViewsWithIds.put(R.id.sb_quick_create, 10);
        sViewsWithIds.put(R.id.rl_split_pro, 11);
        sViewsWithIds.put(R.id.sb_split_pro, 12);
        sViewsWithIds.put(R.id.rl_erase_enable, 13);
        sViewsWithIds.put(R.id.sb_erase_enable, 14);
        sViewsWithIds.put(R.id.rl_erase_only_cash, 15);
        sViewsWithIds.put(R.id.sb_erase_only_cash, 16);
        sViewsWithIds.put(R.id.rl_erase_after_discount, 17);
        sViewsWithIds.put(R.id.sb_erase_after_discount, 18);
    }

    public FragCashSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated tree once and fills a 19-slot array, one slot per index
        // used in the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private FragCashSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 3 is the number of live-data slots (0 to 2) later passed to updateLiveDataRegistration.
        // The casts follow the superclass parameter order, not slot order; for example slot 17
        // (rl_erase_after_discount) is the first RelativeLayout passed.
        super(bindingComponent, root, 3
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[13]
            , (android.widget.RelativeLayout) bindings[15]
            , (android.widget.RelativeLayout) bindings[9]
            , (android.widget.RelativeLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (com.xuexiang.xui.widget.button.switchbutton.SwitchButton) bindings[18]
            , (com.xuexiang.xui.widget.button.switchbutton.SwitchButton) bindings[14]
            , (com.xuexiang.xui.widget.button.switchbutton.SwitchButton) bindings[16]
            , (com.xuexiang.xui.widget.button.switchbutton.SwitchButton) bindings[10]
            , (com.xuexiang.xui.widget.button.switchbutton.SwitchButton) bindings[12]
            , (androidx.core.widget.NestedScrollView) bindings[0]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the layout tags on the views that expressions drive. setRootTag then ties this
        // binding to the root view.
        this.llEraseContainer.setTag(null);
        this.llEraseDown.setTag(null);
        this.llEraseRound.setTag(null);
        this.scrollView.setTag(null);
        this.tvUnitFen.setTag(null);
        this.tvUnitJiao.setTag(null);
        this.tvUnitYuan.setTag(null);
        setRootTag(root);
        // Schedules the first full bind, so every bound view gets a value before the vm is ever
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x10 alone is enough for a full refresh, because every mask tested in
                // executeBindings (0x1f, 0x19, 0x1a, 0x1c) contains it.
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Also true before the first bind, because the field starts with all bits set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the vm variable id, the same id passed to notifyPropertyChanged in setVm. Any other
        // id is reported back as not handled.
        if (3 == variableId) {
            setVm((com.ke51.pos.vm.CashSetVM) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setVm(@Nullable com.ke51.pos.vm.CashSetVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // 0x8 is part of masks 0x19, 0x1a and 0x1c, so a new vm re-reads and re-registers all
            // three live values. A null vm is accepted and leaves every value at its default.
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateLiveDataRegistration: 0 eraseRound, 1
        // eraseEnable, 2 eraseUnit. Unknown slots return false and mark nothing dirty.
        switch (localFieldId) {
            case 0 :
                return onChangeVmEraseRound((com.ke51.pos.live.LiveDataBoolean) object, fieldId);
            case 1 :
                return onChangeVmEraseEnable((com.ke51.pos.live.LiveDataBoolean) object, fieldId);
            case 2 :
                return onChangeVmEraseUnit((com.ke51.pos.live.LiveDataInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmEraseRound(com.ke51.pos.live.LiveDataBoolean VmEraseRound, int fieldId) {
        // Only fieldId 0, a change of the whole value, marks the binding dirty.
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }
    private boolean onChangeVmEraseEnable(com.ke51.pos.live.LiveDataBoolean VmEraseEnable, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }
    private boolean onChangeVmEraseUnit(com.ke51.pos.live.LiveDataInt VmEraseUnit, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. A change that arrives during this pass sets
        // fresh bits for the next pass instead of being wiped out.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean vmEraseRoundGet = null;
        int vmEraseUnitGet = 0;
        com.ke51.pos.live.LiveDataInt vmEraseUnit = null;
        boolean vmEraseUnitEO2 = false;
        boolean vmEraseUnitEO0 = false;
        java.lang.Boolean vmEraseEnableGet = null;
        com.ke51.pos.live.LiveDataBoolean vmEraseRound1 = null;
        boolean vmEraseRoundGet2 = false;
        com.ke51.pos.live.LiveDataBoolean vmEraseEnable = null;
        com.ke51.pos.vm.CashSetVM vm = mVm;
        boolean vmEraseUnitEO1 = false;
        boolean vmEraseRoundGet3 = false;

        if ((dirtyFlags & 0x1f) != 0) {


            // 0x19 is eraseRound (0x1), vm (0x8) or full refresh (0x10).
            if ((dirtyFlags & 0x19) != 0) {

                    if (vm != null) {
                        // read vm.eraseRound
                        vmEraseRound1 = vm.getEraseRound();
                    }
                    // Points slot 0 at the current eraseRound, so later changes reach
                    // onFieldChange through case 0.
                    updateLiveDataRegistration(0, vmEraseRound1);


                    // If the vm, eraseRound or its value is null, vmEraseRoundGet stays null.
                    // safeUnbox then gives false and its negation true, so llEraseDown is
                    // selected.
                    if (vmEraseRound1 != null) {
                        // read vm.eraseRound.get()
                        vmEraseRoundGet = vmEraseRound1.getValue();
                    }
                // read ViewDataBinding.safeUnbox(vm.eraseRound.get())
                vmEraseRoundGet2 = androidx.databinding.ViewDataBinding.safeUnbox(vmEraseRoundGet);
                // read !ViewDataBinding.safeUnbox(vm.eraseRound.get())
                vmEraseRoundGet3 = !vmEraseRoundGet2;
            }
            // 0x1a is eraseEnable (0x2), vm or full refresh.
            if ((dirtyFlags & 0x1a) != 0) {

                    if (vm != null) {
                        // read vm.eraseEnable
                        vmEraseEnable = vm.getEraseEnable();
                    }
                    updateLiveDataRegistration(1, vmEraseEnable);


                    if (vmEraseEnable != null) {
                        // read vm.eraseEnable.get()
                        vmEraseEnableGet = vmEraseEnable.getValue();
                    }
            }
            // 0x1c is eraseUnit (0x4), vm or full refresh.
            if ((dirtyFlags & 0x1c) != 0) {

                    if (vm != null) {
                        // read vm.eraseUnit
                        vmEraseUnit = vm.getEraseUnit();
                    }
                    updateLiveDataRegistration(2, vmEraseUnit);


                    // A null eraseUnit leaves vmEraseUnitGet at 0, so tvUnitFen ends up selected.
                    // eraseUnit 1 selects only tvUnitJiao. A value such as 5 selects none of the
                    // three.
                    if (vmEraseUnit != null) {
                        // read ViewDataBinding.safeUnbox(vm.eraseUnit.get())
                        vmEraseUnitGet = androidx.databinding.ViewDataBinding.safeUnbox(vmEraseUnit.getValue());
                    }


                // read ViewDataBinding.safeUnbox(vm.eraseUnit.get()) == 2
                vmEraseUnitEO2 = ((vmEraseUnitGet) == (2));
                // read ViewDataBinding.safeUnbox(vm.eraseUnit.get()) == 0
                vmEraseUnitEO0 = ((vmEraseUnitGet) == (0));
                // read ViewDataBinding.safeUnbox(vm.eraseUnit.get()) == 1
                vmEraseUnitEO1 = ((vmEraseUnitGet) == (1));
            }
        }
        // Runs under the same mask that computed vmEraseEnableGet, so the value passed here is
        // fresh. The boxed value is passed as is, possibly null.
        if ((dirtyFlags & 0x1a) != 0) {

            lib.base.adapters.ViewsBindingAdapterKt.bindVisible(this.llEraseContainer, vmEraseEnableGet);
        }
        if ((dirtyFlags & 0x19) != 0) {

            // llEraseDown and llEraseRound get opposite states from the same eraseRound value.
            lib.base.adapters.ViewsBindingAdapterKt.setViewSelected(this.llEraseDown, vmEraseRoundGet3);
            lib.base.adapters.ViewsBindingAdapterKt.setViewSelected(this.llEraseRound, vmEraseRoundGet);
        }
        if ((dirtyFlags & 0x1c) != 0) {

            // Exactly one of the three labels is selected when eraseUnit is 0, 1 or 2.
            lib.base.adapters.ViewsBindingAdapterKt.setViewSelected(this.tvUnitFen, vmEraseUnitEO0);
            lib.base.adapters.ViewsBindingAdapterKt.setViewSelected(this.tvUnitJiao, vmEraseUnitEO1);
            lib.base.adapters.ViewsBindingAdapterKt.setViewSelected(this.tvUnitYuan, vmEraseUnitEO2);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.eraseRound
        flag 1 (0x2L): vm.eraseEnable
        flag 2 (0x4L): vm.eraseUnit
        flag 3 (0x8L): vm
        flag 4 (0x10L): null
    flag mapping end*/
}
