/*
 * Binds the takeaway settings screen to a SetTakeawayVM through three pairs of buttons, one pair
 * each for price sync, inventory sync and order receiving. Each pair reads one LiveDataBoolean
 * from the vm. The button matching the value gets the orange border and orange text, and its
 * partner gets the deep gray border and dark gray text. setVm and onFieldChange set bits in
 * mDirtyFlags and ask for a rebind, and executeBindings later takes and clears those bits and
 * restyles only the pairs they touch. Every access to mDirtyFlags outside construction is made
 * under the instance lock.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

public class FragTakeawaySubSetBindingImpl extends FragTakeawaySubSetBinding {

    /**
     * Null because the layout includes no other layouts.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps the four text views, which have ids but no binding expressions, to slots 7 to 10 of the
     * binding array. Slot 0 is the root and slots 1 to 6 are the buttons.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 7);
        sViewsWithIds.put(R.id.tv_receive, 8);
        sViewsWithIds.put(R.id.tv_sync_inventory, 9);
        sViewsWithIds.put(R.id.tv_sync_price, 10);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the inflated root and fills an 11-slot array, holding the root, six
     * buttons and four text views, which the private constructor unpacks.
     */
    public FragTakeawaySubSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    /**
     * The 3 is the local field count, one observer slot for each LiveDataBoolean, used as ids 0, 1
     * and 2 by updateLiveDataRegistration and onFieldChange. Each cast must stay in the base
     * constructor's parameter order and match the slot that mapBindings filled.
     */
    private FragTakeawaySubSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 3
            , (android.widget.Button) bindings[1]
            , (android.widget.Button) bindings[2]
            , (android.widget.Button) bindings[4]
            , (android.widget.Button) bindings[3]
            , (android.widget.Button) bindings[6]
            , (android.widget.Button) bindings[5]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[7]
            );
        // Clears the tags that were used to find these views while mapping, so the views keep no
        // binding markers.
        this.btnReceiveAuto.setTag(null);
        this.btnReceiveHand.setTag(null);
        this.btnSyncInventoryOff.setTag(null);
        this.btnSyncInventoryOn.setTag(null);
        this.btnSyncPriceOff.setTag(null);
        this.btnSyncPriceOn.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding so that a later bind on the same view can find it.
        setRootTag(root);
        // Replaces the initial all-ones mDirtyFlags with 0x10, so the first pass styles all three
        // pairs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // 0x10 lies inside each group mask (0x19, 0x1a and 0x1c), so the next pass recomputes
        // every pair. Assigning instead of or-ing drops any other bits, which costs nothing
        // because 0x10 already covers them.
        synchronized(this) {
                mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    /**
     * Returns true while any bit is set, that is, between a change and the executeBindings pass
     * that consumes it.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 3 is the vm. Any other id returns false so the caller knows this layout does not use it,
     * and a value of the wrong type throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (3 == variableId) {
            setVm((com.ke51.pos.vm.takeaway.SetTakeawayVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Bit 0x8 is in all three group masks, so a new vm restyles every pair even if its values
     * match the old vm's. notifyPropertyChanged(3) informs listeners of the vm property.
     */
    public void setVm(@Nullable com.ke51.pos.vm.takeaway.SetTakeawayVM Vm) {
        this.mVm = Vm;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    /**
     * localFieldId is the slot that executeBindings passed to updateLiveDataRegistration: 0 is
     * price, 1 is inventory and 2 is receive. Any other slot reports no change.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVmIsSyncPrice((com.ke51.pos.live.LiveDataBoolean) object, fieldId);
            case 1 :
                return onChangeVmIsSyncInventory((com.ke51.pos.live.LiveDataBoolean) object, fieldId);
            case 2 :
                return onChangeVmIsAutoReceive((com.ke51.pos.live.LiveDataBoolean) object, fieldId);
        }
        return false;
    }
    /**
     * fieldId 0 is the whole-value change a LiveData reports. Bit 0x1 is only inside mask 0x19, so
     * only the price pair is restyled. Returning true makes the base class schedule a rebind.
     */
    private boolean onChangeVmIsSyncPrice(com.ke51.pos.live.LiveDataBoolean VmIsSyncPrice, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 is only inside mask 0x1a, so only the inventory pair is restyled.
     */
    private boolean onChangeVmIsSyncInventory(com.ke51.pos.live.LiveDataBoolean VmIsSyncInventory, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x4 is only inside mask 0x1c, so only the receive pair is restyled.
     */
    private boolean onChangeVmIsAutoReceive(com.ke51.pos.live.LiveDataBoolean VmIsAutoReceive, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    /**
     * Works in two steps. The first computes colors and drawables for each group whose mask
     * matches, and the second applies them to the views under the same masks.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots the bits and clears them under the lock. A change that lands while views are
        // being styled then sets a fresh bit and gets its own pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The vm is read once into a local, so all three groups use the same instance even if
        // setVm runs meanwhile.
        com.ke51.pos.vm.takeaway.SetTakeawayVM vm = mVm;
        com.ke51.pos.live.LiveDataBoolean vmIsSyncPrice = null;
        java.lang.Boolean vmIsSyncPriceGetValue = null;
        boolean safeUnboxVmIsSyncPriceGetValue = false;
        boolean notSafeUnboxVmIsSyncPriceGetValue = false;
        int vmIsSyncPriceBtnSyncPriceOnTextColor = 0;
        android.graphics.drawable.Drawable vmIsSyncPriceBtnSyncPriceOnBackground = null;
        int vmIsSyncPriceBtnSyncPriceOffTextColor = 0;
        android.graphics.drawable.Drawable vmIsSyncPriceBtnSyncPriceOffBackground = null;
        com.ke51.pos.live.LiveDataBoolean vmIsSyncInventory = null;
        java.lang.Boolean vmIsSyncInventoryGetValue = null;
        boolean safeUnboxVmIsSyncInventoryGetValue = false;
        boolean notSafeUnboxVmIsSyncInventoryGetValue = false;
        int vmIsSyncInventoryBtnSyncInventoryOnTextColor = 0;
        android.graphics.drawable.Drawable vmIsSyncInventoryBtnSyncInventoryOnBackground = null;
        int vmIsSyncInventoryBtnSyncInventoryOffTextColor = 0;
        android.graphics.drawable.Drawable vmIsSyncInventoryBtnSyncInventoryOffBackground = null;
        com.ke51.pos.live.LiveDataBoolean vmIsAutoReceive = null;
        java.lang.Boolean vmIsAutoReceiveGetValue = null;
        boolean safeUnboxVmIsAutoReceiveGetValue = false;
        boolean notSafeUnboxVmIsAutoReceiveGetValue = false;
        int vmIsAutoReceiveBtnReceiveAutoTextColor = 0;
        android.graphics.drawable.Drawable vmIsAutoReceiveBtnReceiveAutoBackground = null;
        int vmIsAutoReceiveBtnReceiveHandTextColor = 0;
        android.graphics.drawable.Drawable vmIsAutoReceiveBtnReceiveHandBackground = null;

        // 0x1f is the union of the five input bits. If none of them is set, nothing is computed.
        if ((dirtyFlags & 0x1fL) != 0) {


            // For example, a change in isAutoReceive sets only 0x4. 0x4 & 0x19 is 0, so this block
            // is skipped, 0x4 & 0x1a is also 0, and only the receive block under 0x1c runs.
            if ((dirtyFlags & 0x19L) != 0) {

                    // With no vm the LiveData stays null, which leads to the false state below.
                    if (vm != null) {
                        // read vm.isSyncPrice
                        vmIsSyncPrice = vm.isSyncPrice();
                    }
                    // Moves observer slot 0 onto the current LiveData, so swapping the vm moves
                    // observation to the new object. Passing null clears the slot.
                    updateLiveDataRegistration(0, vmIsSyncPrice);


                    if (vmIsSyncPrice != null) {
                        // read vm.isSyncPrice.getValue()
                        vmIsSyncPriceGetValue = vmIsSyncPrice.getValue();
                    }
                    // safeUnbox turns null into false, so a missing vm, LiveData or value all show
                    // price-on in gray and price-off in orange.
                    safeUnboxVmIsSyncPriceGetValue = ViewDataBinding.safeUnbox(vmIsSyncPriceGetValue);
                if((dirtyFlags & 0x19L) != 0) {
                    if(safeUnboxVmIsSyncPriceGetValue) {
                            dirtyFlags |= 0x40L;
                            dirtyFlags |= 0x40000L;
                    }
                    else {
                            dirtyFlags |= 0x20L;
                            dirtyFlags |= 0x20000L;
                    }
                }


                // read vm.isSyncPrice ? @drawable/border_background_orange : @drawable/border_background_deep_gray
                vmIsSyncPriceBtnSyncPriceOnBackground = ((safeUnboxVmIsSyncPriceGetValue) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnSyncPriceOn.getContext(), R.drawable.border_background_orange)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnSyncPriceOn.getContext(), R.drawable.border_background_deep_gray)));
                // The off button uses the negation, so exactly one button of the pair is orange.
                notSafeUnboxVmIsSyncPriceGetValue = !safeUnboxVmIsSyncPriceGetValue;
                // read vm.isSyncPrice ? @color/orange : @color/dark_gray
                vmIsSyncPriceBtnSyncPriceOnTextColor = ((safeUnboxVmIsSyncPriceGetValue) ? (getColorFromResource(btnSyncPriceOn, R.color.orange)) : (getColorFromResource(btnSyncPriceOn, R.color.dark_gray)));
                if((dirtyFlags & 0x19L) != 0) {
                    if(notSafeUnboxVmIsSyncPriceGetValue) {
                            dirtyFlags |= 0x1000L;
                            dirtyFlags |= 0x100000L;
                    }
                    else {
                            dirtyFlags |= 0x800L;
                            dirtyFlags |= 0x80000L;
                    }
                }


                // read !vm.isSyncPrice ? @drawable/border_background_orange : @drawable/border_background_deep_gray
                vmIsSyncPriceBtnSyncPriceOffBackground = ((notSafeUnboxVmIsSyncPriceGetValue) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnSyncPriceOff.getContext(), R.drawable.border_background_orange)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnSyncPriceOff.getContext(), R.drawable.border_background_deep_gray)));
                // read !vm.isSyncPrice ? @color/orange : @color/dark_gray
                vmIsSyncPriceBtnSyncPriceOffTextColor = ((notSafeUnboxVmIsSyncPriceGetValue) ? (getColorFromResource(btnSyncPriceOff, R.color.orange)) : (getColorFromResource(btnSyncPriceOff, R.color.dark_gray)));
            }
            // Repeats the price steps for the inventory pair, with observer slot 1 and mask 0x1a
            // (bits 0x10, 0x8 and 0x2).
            if ((dirtyFlags & 0x1aL) != 0) {

                    if (vm != null) {
                        // read vm.isSyncInventory
                        vmIsSyncInventory = vm.isSyncInventory();
                    }
                    updateLiveDataRegistration(1, vmIsSyncInventory);


                    if (vmIsSyncInventory != null) {
                        // read vm.isSyncInventory.getValue()
                        vmIsSyncInventoryGetValue = vmIsSyncInventory.getValue();
                    }
                    // A null vm, LiveData or value counts as false, which highlights the off
                    // button.
                    safeUnboxVmIsSyncInventoryGetValue = ViewDataBinding.safeUnbox(vmIsSyncInventoryGetValue);
                if((dirtyFlags & 0x1aL) != 0) {
                    if(safeUnboxVmIsSyncInventoryGetValue) {
                            dirtyFlags |= 0x10000L;
                            dirtyFlags |= 0x1000000L;
                    }
                    else {
                            dirtyFlags |= 0x8000L;
                            dirtyFlags |= 0x800000L;
                    }
                }


                // Negated for the off button, keeping exactly one button of the pair orange.
                notSafeUnboxVmIsSyncInventoryGetValue = !safeUnboxVmIsSyncInventoryGetValue;
                // read vm.isSyncInventory ? @drawable/border_background_orange : @drawable/border_background_deep_gray
                vmIsSyncInventoryBtnSyncInventoryOnBackground = ((safeUnboxVmIsSyncInventoryGetValue) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnSyncInventoryOn.getContext(), R.drawable.border_background_orange)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnSyncInventoryOn.getContext(), R.drawable.border_background_deep_gray)));
                // read vm.isSyncInventory ? @color/orange : @color/dark_gray
                vmIsSyncInventoryBtnSyncInventoryOnTextColor = ((safeUnboxVmIsSyncInventoryGetValue) ? (getColorFromResource(btnSyncInventoryOn, R.color.orange)) : (getColorFromResource(btnSyncInventoryOn, R.color.dark_gray)));
                if((dirtyFlags & 0x1aL) != 0) {
                    if(notSafeUnboxVmIsSyncInventoryGetValue) {
                            dirtyFlags |= 0x400000L;
                            dirtyFlags |= 0x4000000L;
                    }
                    else {
                            dirtyFlags |= 0x200000L;
                            dirtyFlags |= 0x2000000L;
                    }
                }


                // read !vm.isSyncInventory ? @color/orange : @color/dark_gray
                vmIsSyncInventoryBtnSyncInventoryOffTextColor = ((notSafeUnboxVmIsSyncInventoryGetValue) ? (getColorFromResource(btnSyncInventoryOff, R.color.orange)) : (getColorFromResource(btnSyncInventoryOff, R.color.dark_gray)));
                // read !vm.isSyncInventory ? @drawable/border_background_orange : @drawable/border_background_deep_gray
                vmIsSyncInventoryBtnSyncInventoryOffBackground = ((notSafeUnboxVmIsSyncInventoryGetValue) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnSyncInventoryOff.getContext(), R.drawable.border_background_orange)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnSyncInventoryOff.getContext(), R.drawable.border_background_deep_gray)));
            }
            // Receive pair, with observer slot 2 and mask 0x1c. true highlights btnReceiveAuto and
            // false highlights btnReceiveHand.
            if ((dirtyFlags & 0x1cL) != 0) {

                    if (vm != null) {
                        // read vm.isAutoReceive
                        vmIsAutoReceive = vm.isAutoReceive();
                    }
                    updateLiveDataRegistration(2, vmIsAutoReceive);


                    if (vmIsAutoReceive != null) {
                        // read vm.isAutoReceive.getValue()
                        vmIsAutoReceiveGetValue = vmIsAutoReceive.getValue();
                    }
                    // A null value counts as false, so the hand button is highlighted.
                    safeUnboxVmIsAutoReceiveGetValue = ViewDataBinding.safeUnbox(vmIsAutoReceiveGetValue);
                if((dirtyFlags & 0x1cL) != 0) {
                    if(safeUnboxVmIsAutoReceiveGetValue) {
                            dirtyFlags |= 0x4000L;
                            dirtyFlags |= 0x10000000L;
                    }
                    else {
                            dirtyFlags |= 0x2000L;
                            dirtyFlags |= 0x8000000L;
                    }
                }


                // The hand button takes the negation, so the two receive buttons never share a
                // style.
                notSafeUnboxVmIsAutoReceiveGetValue = !safeUnboxVmIsAutoReceiveGetValue;
                // read vm.isAutoReceive ? @drawable/border_background_orange : @drawable/border_background_deep_gray
                vmIsAutoReceiveBtnReceiveAutoBackground = ((safeUnboxVmIsAutoReceiveGetValue) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnReceiveAuto.getContext(), R.drawable.border_background_orange)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnReceiveAuto.getContext(), R.drawable.border_background_deep_gray)));
                // read vm.isAutoReceive ? @color/orange : @color/dark_gray
                vmIsAutoReceiveBtnReceiveAutoTextColor = ((safeUnboxVmIsAutoReceiveGetValue) ? (getColorFromResource(btnReceiveAuto, R.color.orange)) : (getColorFromResource(btnReceiveAuto, R.color.dark_gray)));
                if((dirtyFlags & 0x1cL) != 0) {
                    if(notSafeUnboxVmIsAutoReceiveGetValue) {
                            dirtyFlags |= 0x100L;
                            dirtyFlags |= 0x400L;
                    }
                    else {
                            dirtyFlags |= 0x80L;
                            dirtyFlags |= 0x200L;
                    }
                }


                // read !vm.isAutoReceive ? @drawable/border_background_orange : @drawable/border_background_deep_gray
                vmIsAutoReceiveBtnReceiveHandBackground = ((notSafeUnboxVmIsAutoReceiveGetValue) ? (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnReceiveHand.getContext(), R.drawable.border_background_orange)) : (androidx.appcompat.content.res.AppCompatResources.getDrawable(btnReceiveHand.getContext(), R.drawable.border_background_deep_gray)));
                // read !vm.isAutoReceive ? @color/orange : @color/dark_gray
                vmIsAutoReceiveBtnReceiveHandTextColor = ((notSafeUnboxVmIsAutoReceiveGetValue) ? (getColorFromResource(btnReceiveHand, R.color.orange)) : (getColorFromResource(btnReceiveHand, R.color.dark_gray)));
            }
        }
        // Applies only what was computed. A group whose bits are clear keeps its current look, and
        // its locals, left at 0 and null, are never used.
        if ((dirtyFlags & 0x19L) != 0) {

            this.btnSyncPriceOff.setTextColor(vmIsSyncPriceBtnSyncPriceOffTextColor);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnSyncPriceOff, vmIsSyncPriceBtnSyncPriceOffBackground);
            this.btnSyncPriceOn.setTextColor(vmIsSyncPriceBtnSyncPriceOnTextColor);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnSyncPriceOn, vmIsSyncPriceBtnSyncPriceOnBackground);
        }
        // Inventory pair, applied under the same mask used to compute it.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnSyncInventoryOff, vmIsSyncInventoryBtnSyncInventoryOffBackground);
            this.btnSyncInventoryOff.setTextColor(vmIsSyncInventoryBtnSyncInventoryOffTextColor);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnSyncInventoryOn, vmIsSyncInventoryBtnSyncInventoryOnBackground);
            this.btnSyncInventoryOn.setTextColor(vmIsSyncInventoryBtnSyncInventoryOnTextColor);
        }
        // Receive pair, applied under the same mask used to compute it.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnReceiveAuto, vmIsAutoReceiveBtnReceiveAutoBackground);
            this.btnReceiveAuto.setTextColor(vmIsAutoReceiveBtnReceiveAutoTextColor);
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.btnReceiveHand, vmIsAutoReceiveBtnReceiveHandBackground);
            this.btnReceiveHand.setTextColor(vmIsAutoReceiveBtnReceiveHandTextColor);
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
