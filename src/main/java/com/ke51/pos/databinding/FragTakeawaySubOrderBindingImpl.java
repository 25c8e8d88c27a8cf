/*
 * Keeps the four order-filter radio buttons in step with the order state held by OrderVM. setVm,
 * invalidateAll and a change of the observed orderState each set a bit in mDirtyFlags and request
 * a rebind. executeBindings later takes and clears those bits under the lock, reads vm.orderState,
 * re-registers its observer on that LiveDataInt, and restyles every button. A state of 0 selects
 * rbOrderAll, 1 rbConfirmIng, 2 rbProductIng and 3 rbDeliveryIng.
 */
package com.ke51.pos.databinding;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.ViewBindingAdapter;

import com.ke51.pos.R;
import com.ke51.pos.live.LiveDataInt;
import com.ke51.pos.vm.takeaway.OrderVM;

public class FragTakeawaySubOrderBindingImpl extends FragTakeawaySubOrderBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Only the views without a bound expression are looked up by id here. Slots 1 to 4 hold
        // the radio buttons, which are found by the tags the constructor clears below.
        sViewsWithIds.put(R.id.tv_order_state, 5);
        sViewsWithIds.put(R.id.rg_order, 6);
        sViewsWithIds.put(R.id.search_bar, 7);
        sViewsWithIds.put(R.id.tv_receive_all, 8);
        sViewsWithIds.put(R.id.ll_bg_category, 9);
        sViewsWithIds.put(R.id.rv_order, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragTakeawaySubOrderBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 slots: the root at 0, the four radio buttons at 1 to 4, and the six id-mapped views
        // at 5 to 10.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragTakeawaySubOrderBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 gives slot 0 to the observed vm.orderState LiveDataInt, matching the
        // single case in onFieldChange.
        super(bindingComponent, root, 1
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.RadioButton) bindings[2]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[1]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioGroup) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[10]
            , (com.ke51.pos.view.widget.SearchBar) bindings[7]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[8]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        // The four radio buttons carry a bound background and text color, so their binding tags
        // are cleared like the root's.
        this.rbConfirmIng.setTag(null);
        this.rbDeliveryIng.setTag(null);
        this.rbOrderAll.setTag(null);
        this.rbProductIng.setTag(null);
        setRootTag(root);
        // Runs after the mDirtyFlags initializer, so the first pass is scheduled with only bit 0x4
        // set, which the 0x7 mask in executeBindings still accepts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the full-refresh bit; the 0x7 mask in executeBindings covers it together
                // with the orderState bit 0x1 and the vm bit 0x2.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // A set bit means executeBindings has not yet consumed a request.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 is the id of the "vm" variable
        if (3 == variableId) {
            // Any other id returns false; a model of another type throws ClassCastException.
            setVm((com.ke51.pos.vm.takeaway.OrderVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.ke51.pos.vm.takeaway.OrderVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            // Marks the vm bit so the next pass reads orderState from the new model and moves the
            // observer onto it.
            mDirtyFlags |= 0x2L;
        }
        // Notifies listeners of property id 3, the vm variable, before the rebind is queued.
        notifyPropertyChanged(3);
        // Queues a pass of executeBindings.
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only registered observable; a change from any other slot is ignored.
        switch (localFieldId) {
            case 0 :
                return onChangeVmOrderState((com.ke51.pos.live.LiveDataInt) object, fieldId);
        }
        return false;
    }
    private boolean onChangeVmOrderState(com.ke51.pos.live.LiveDataInt VmOrderState, int fieldId) {
        // field id 0 means any property changed
        if (fieldId == 0) {
            // A whole-object notice sets the orderState bit so the next pass restyles the buttons,
            // and returning true tells the parent to request that pass.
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
            // Snapshots and clears the flags under the lock, so a change arriving during the pass
            // sets fresh bits and brings another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses the same model reference.
        OrderVM vm = mVm;
        LiveDataInt vmOrderState = null;
        Integer vmOrderStateValue = null;
        int androidxDatabindingViewDataBindingSafeUnboxVmOrderStateValue = 0;
        boolean vmOrderStateRbProductIngValue = false;
        boolean vmOrderStateRbOrderAll1 = false;
        boolean vmOrderStateRbConfirmIng = false;
        boolean vmOrderStateRbDeliveryIng = false;
        Drawable vmOrderStateRbProductIngAndroidDataBindingValueRbProductIngAndroidDrawableSelectorBtnOrangeRbProductIngAndroidDrawableBorderBackgroundDeepGray = null;
        Drawable vmOrderStateRbOrderAllAndroidDataBindingValueRbOrderAllAndroidDrawableSelectorBtnOrangeRbOrderAllAndroidDrawableBorderBackgroundDeepGray = null;
        Drawable vmOrderStateRbConfirmIngAndroidDataBindingValueRbConfirmIngAndroidDrawableSelectorBtnOrangeRbConfirmIngAndroidDrawableBorderBackgroundDeepGray = null;
        Drawable vmOrderStateRbDeliveryIngAndroidDataBindingValueRbDeliveryIngAndroidDrawableSelectorBtnOrangeRbDeliveryIngAndroidDrawableBorderBackgroundDeepGray = null;
        int vmOrderStateRbProductIngAndroidColorWhiteRbProductIngAndroidColorOrange = 0;
        int vmOrderStateRbOrderAllAndroidColorWhiteRbOrderAllAndroidColorOrange = 0;
        int vmOrderStateRbConfirmIngAndroidColorWhiteRbConfirmIngAndroidColorOrange = 0;
        int vmOrderStateRbDeliveryIngAndroidColorWhiteRbDeliveryIngAndroidColorOrange = 0;

        // Every bit this binding sets lies in 0x7, so any pending request recomputes all four
        // buttons; with none pending, the pass does nothing.
        if ((dirtyFlags & 0x7L) != 0) {


                if (vm != null) {
                    // read vm.orderState
                    vmOrderState = vm.getOrderState();
                }
                // Moves the slot-0 observer onto the current LiveDataInt, or drops it when vm or
                // orderState is null, so later value changes reach onFieldChange.
                updateLiveDataRegistration(0, vmOrderState);


                // A null vm, orderState or value leaves vmOrderStateValue null, and safeUnbox
                // turns that into 0, so rbOrderAll is shown selected.
                if (vmOrderState != null) {
                    // read vm.orderState.value
                    vmOrderStateValue = vmOrderState.getValue();
                }
                // read androidx.databinding.ViewDataBinding.safeUnbox(vm.orderState.value)
                androidxDatabindingViewDataBindingSafeUnboxVmOrderStateValue = ViewDataBinding.safeUnbox(vmOrderStateValue);


                // read (androidx.databinding.ViewDataBinding.safeUnbox(vm.orderState.value)) == (2)
                vmOrderStateRbProductIngValue = (androidxDatabindingViewDataBindingSafeUnboxVmOrderStateValue) == (2);
                // read (androidx.databinding.ViewDataBinding.safeUnbox(vm.orderState.value)) == (0)
                vmOrderStateRbOrderAll1 = (androidxDatabindingViewDataBindingSafeUnboxVmOrderStateValue) == (0);
                // read (androidx.databinding.ViewDataBinding.safeUnbox(vm.orderState.value)) == (1)
                vmOrderStateRbConfirmIng = (androidxDatabindingViewDataBindingSafeUnboxVmOrderStateValue) == (1);
                // read (androidx.databinding.ViewDataBinding.safeUnbox(vm.orderState.value)) == (3)
                vmOrderStateRbDeliveryIng = (androidxDatabindingViewDataBindingSafeUnboxVmOrderStateValue) == (3);
            if((dirtyFlags & 0x7L) != 0) {
                if(vmOrderStateRbProductIngValue) {
                        dirtyFlags |= 0x40L;
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x20L;
                        dirtyFlags |= 0x80L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(vmOrderStateRbOrderAll1) {
                        dirtyFlags |= 0x10L;
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x8L;
                        dirtyFlags |= 0x200L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(vmOrderStateRbConfirmIng) {
                        dirtyFlags |= 0x4000L;
                        dirtyFlags |= 0x40000L;
                }
                else {
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000L;
                }
            }
            if((dirtyFlags & 0x7L) != 0) {
                if(vmOrderStateRbDeliveryIng) {
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000L;
                }
                else {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
            }


                // selected buttons get the orange background and white text, the others a gray border and orange text
                Context productIngContext = rbProductIng.getContext();
                // Example: with value 2 only the rbProductIng test is true, so that button alone
                // takes selector_btn_orange and white. A value outside 0 to 3, such as 5, leaves
                // all four buttons with border_background_deep_gray and orange.
                vmOrderStateRbProductIngAndroidDataBindingValueRbProductIngAndroidDrawableSelectorBtnOrangeRbProductIngAndroidDrawableBorderBackgroundDeepGray = (vmOrderStateRbProductIngValue) ? (AppCompatResources.getDrawable(productIngContext, R.drawable.selector_btn_orange)) : (AppCompatResources.getDrawable(productIngContext, R.drawable.border_background_deep_gray));
                vmOrderStateRbProductIngAndroidColorWhiteRbProductIngAndroidColorOrange = (vmOrderStateRbProductIngValue) ? (getColorFromResource(rbProductIng, R.color.white)) : (getColorFromResource(rbProductIng, R.color.orange));
                vmOrderStateRbOrderAllAndroidColorWhiteRbOrderAllAndroidColorOrange = (vmOrderStateRbOrderAll1) ? (getColorFromResource(rbOrderAll, R.color.white)) : (getColorFromResource(rbOrderAll, R.color.orange));
                Context orderAllContext = rbOrderAll.getContext();
                vmOrderStateRbOrderAllAndroidDataBindingValueRbOrderAllAndroidDrawableSelectorBtnOrangeRbOrderAllAndroidDrawableBorderBackgroundDeepGray = (vmOrderStateRbOrderAll1) ? (AppCompatResources.getDrawable(orderAllContext, R.drawable.selector_btn_orange)) : (AppCompatResources.getDrawable(orderAllContext, R.drawable.border_background_deep_gray));
                Context confirmIngContext = rbConfirmIng.getContext();
                vmOrderStateRbConfirmIngAndroidDataBindingValueRbConfirmIngAndroidDrawableSelectorBtnOrangeRbConfirmIngAndroidDrawableBorderBackgroundDeepGray = (vmOrderStateRbConfirmIng) ? (AppCompatResources.getDrawable(confirmIngContext, R.drawable.selector_btn_orange)) : (AppCompatResources.getDrawable(confirmIngContext, R.drawable.border_background_deep_gray));
                vmOrderStateRbConfirmIngAndroidColorWhiteRbConfirmIngAndroidColorOrange = (vmOrderStateRbConfirmIng) ? (getColorFromResource(rbConfirmIng, R.color.white)) : (getColorFromResource(rbConfirmIng, R.color.orange));
                vmOrderStateRbDeliveryIngAndroidColorWhiteRbDeliveryIngAndroidColorOrange = (vmOrderStateRbDeliveryIng) ? (getColorFromResource(rbDeliveryIng, R.color.white)) : (getColorFromResource(rbDeliveryIng, R.color.orange));
                vmOrderStateRbDeliveryIngAndroidDataBindingValueRbDeliveryIngAndroidDrawableSelectorBtnOrangeRbDeliveryIngAndroidDrawableBorderBackgroundDeepGray = (vmOrderStateRbDeliveryIng) ? (AppCompatResources.getDrawable(rbDeliveryIng.getContext(), R.drawable.selector_btn_orange)) : (AppCompatResources.getDrawable(rbDeliveryIng.getContext(), R.drawable.border_background_deep_gray));

        }
        if ((dirtyFlags & 0x7L) != 0) {

            // Applied under the same mask as the computation above, so no button is ever styled
            // from the null and zero defaults.
            ViewBindingAdapter.setBackground(this.rbConfirmIng, vmOrderStateRbConfirmIngAndroidDataBindingValueRbConfirmIngAndroidDrawableSelectorBtnOrangeRbConfirmIngAndroidDrawableBorderBackgroundDeepGray);
            this.rbConfirmIng.setTextColor(vmOrderStateRbConfirmIngAndroidColorWhiteRbConfirmIngAndroidColorOrange);
            ViewBindingAdapter.setBackground(this.rbDeliveryIng, vmOrderStateRbDeliveryIngAndroidDataBindingValueRbDeliveryIngAndroidDrawableSelectorBtnOrangeRbDeliveryIngAndroidDrawableBorderBackgroundDeepGray);
            this.rbDeliveryIng.setTextColor(vmOrderStateRbDeliveryIngAndroidColorWhiteRbDeliveryIngAndroidColorOrange);
            ViewBindingAdapter.setBackground(this.rbOrderAll, vmOrderStateRbOrderAllAndroidDataBindingValueRbOrderAllAndroidDrawableSelectorBtnOrangeRbOrderAllAndroidDrawableBorderBackgroundDeepGray);
            this.rbOrderAll.setTextColor(vmOrderStateRbOrderAllAndroidColorWhiteRbOrderAllAndroidColorOrange);
            ViewBindingAdapter.setBackground(this.rbProductIng, vmOrderStateRbProductIngAndroidDataBindingValueRbProductIngAndroidDrawableSelectorBtnOrangeRbProductIngAndroidDrawableBorderBackgroundDeepGray);
            this.rbProductIng.setTextColor(vmOrderStateRbProductIngAndroidColorWhiteRbProductIngAndroidColorOrange);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm.orderState
        flag 1 (0x2L): vm
    flag mapping end*/
}
