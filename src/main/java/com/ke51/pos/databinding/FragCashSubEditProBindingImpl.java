/*
 * Keeps the cart-line editor's views in step with an EditProVM. setVm stores the model and sets
 * flag 0x40. Each of the six LiveData the model exposes is observed under local id 0 to 5, and a
 * change there sets the matching bit through onFieldChange. executeBindings swaps out the dirty
 * bits under the lock, re-reads and re-registers all six LiveData, then writes the texts, the gift
 * switch and the unit keys' visibility. The constructor maps the views, clears their tags and only
 * then calls invalidateAll, so the first pass sees every field set.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ke51.pos.R;

/**
 * Shows the edited line: name and bar code of vm.pro, its gift switch, the quantity, unit price,
 * discount rate and unit texts of the view model, and the unit keys while vm.showUnitSwitch is on.
 */
public class FragCashSubEditProBindingImpl extends FragCashSubEditProBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the views that have ids but no expressions are listed, at slots 11 to 16. Slots 1
        // to 10 are the bound views, which mapBindings locates by their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_close, 11);
        sViewsWithIds.put(R.id.keyboard, 12);
        sViewsWithIds.put(R.id.rl_gift, 13);
        sViewsWithIds.put(R.id.tv_cancel, 14);
        sViewsWithIds.put(R.id.tv_confirm, 15);
        sViewsWithIds.put(R.id.tv_gift, 16);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragCashSubEditProBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 slots: the root at 0, ten bound views at 1 to 10, and six id-only views at 11 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }

    private FragCashSubEditProBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the number of observed LiveData fields, local ids 0 to 5. The casts follow the base
        // constructor's parameter order, not slot order.
        super(bindingComponent, root, 6
                , (android.widget.ImageView) bindings[11]
                , (com.ke51.pos.view.widget.KeyboardViewForNum) bindings[12]
                , (android.widget.RelativeLayout) bindings[13]
                , (com.xuexiang.xui.widget.button.switchbutton.SwitchButton) bindings[3]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[14]
                , (android.widget.TextView) bindings[15]
                , (android.widget.TextView) bindings[6]
                , (android.widget.TextView) bindings[16]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[8]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[10]
                , (android.widget.TextView) bindings[7]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the layout tags that mapBindings used to locate each bound view.
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        this.tvBarcode.setTag(null);
        this.sbGift.setTag(null);
        this.tvNum.setTag(null);
        this.tvSinglePrice.setTag(null);
        this.tvDiscountRate.setTag(null);
        this.tvUnitName.setTag(null);
        this.tvUnitJian.setTag(null);
        this.tvUnitJin.setTag(null);
        this.tvUnitKg.setTag(null);
        setRootTag(root);
        // Runs last, so the first bind pass sees the views and tags already set up.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x80 is the bit with no source in the flag map. On its own it passes the 0xff check
            // in executeBindings, which forces a full pass.
            mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.vm is handled. A non-null value that is not an EditProVM makes the cast throw
        // ClassCastException.
        if (com.ke51.pos.BR.vm == variableId) {
            setVm((com.ke51.pos.vm.EditProVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.ke51.pos.vm.EditProVM vm) {
        this.mVm = vm;
        synchronized (this) {
            // Bit 0x40 marks the model itself as replaced. The next pass re-reads all six LiveData
            // from it and moves the observers over.
            mDirtyFlags |= 0x40L;
        }
        // Listeners observing BR.vm are told first; the rebind is scheduled after that.
        notifyPropertyChanged(com.ke51.pos.BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only whole-value changes (fieldId 0) on local fields 0 to 5 count. For example, a change
        // to vm.discountRate arrives as localFieldId 3 and sets bit 1L << 3 = 0x8.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 5) {
            return false;
        }
        synchronized (this) {
            mDirtyFlags |= 1L << localFieldId;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every flag lies within 0xff, so this returns only when nothing was dirty. Otherwise all
        // views are rewritten, whichever bit was set.
        if ((dirtyFlags & 0xffL) == 0) {
            return;
        }
        com.ke51.pos.vm.EditProVM vm = mVm;
        androidx.lifecycle.MutableLiveData<com.ke51.pos.module.order.model.OrderPro> vmPro = null;
        com.ke51.pos.live.LiveDataString vmNum = null;
        com.ke51.pos.live.LiveDataString vmSinglePrice = null;
        com.ke51.pos.live.LiveDataString vmDiscountRate = null;
        com.ke51.pos.live.LiveDataString vmUnitName = null;
        com.ke51.pos.live.LiveDataBoolean vmShowUnitSwitch = null;
        // With a null model every LiveData stays null. The registrations below then drop the old
        // observers, the texts become null, the switch is unchecked and the unit keys are hidden.
        if (vm != null) {
            vmPro = vm.getPro();
            vmNum = vm.getNum();
            vmSinglePrice = vm.getSinglePrice();
            vmDiscountRate = vm.getDiscountRate();
            vmUnitName = vm.getUnitName();
            vmShowUnitSwitch = vm.getShowUnitSwitch();
        }
        // Each registration id must equal its bit in the flag map, because onFieldChange sets bit
        // 1L << localFieldId.
        updateLiveDataRegistration(0, vmPro);
        updateLiveDataRegistration(1, vmNum);
        updateLiveDataRegistration(2, vmSinglePrice);
        updateLiveDataRegistration(3, vmDiscountRate);
        updateLiveDataRegistration(4, vmUnitName);
        updateLiveDataRegistration(5, vmShowUnitSwitch);
        com.ke51.pos.module.order.model.OrderPro pro = vmPro != null ? vmPro.getValue() : null;
        // read vm.pro.value.name, vm.pro.value.bar_code, vm.pro.value.isGift()
        TextViewBindingAdapter.setText(this.tvName, pro != null ? pro.name : null);
        TextViewBindingAdapter.setText(this.tvBarcode, pro != null ? pro.bar_code : null);
        // A null product counts as not a gift.
        boolean gift = pro != null && pro.isGift();
        // setChecked is called only when the state differs, so an unchanged state is never set
        // again.
        if (this.sbGift.isChecked() != gift) {
            this.sbGift.setChecked(gift);
        }
        TextViewBindingAdapter.setText(this.tvNum, vmNum != null ? vmNum.getValue() : null);
        TextViewBindingAdapter.setText(this.tvSinglePrice, vmSinglePrice != null ? vmSinglePrice.getValue() : null);
        TextViewBindingAdapter.setText(this.tvDiscountRate, vmDiscountRate != null ? vmDiscountRate.getValue() : null);
        TextViewBindingAdapter.setText(this.tvUnitName, vmUnitName != null ? vmUnitName.getValue() : null);
        // read vm.showUnitSwitch.value ? View.VISIBLE : View.GONE
        int unitVisibility = vmShowUnitSwitch != null && ViewDataBinding.safeUnbox(vmShowUnitSwitch.getValue()) ? View.VISIBLE : View.GONE;
        this.tvUnitJian.setVisibility(unitVisibility);
        this.tvUnitJin.setVisibility(unitVisibility);
        this.tvUnitKg.setVisibility(unitVisibility);
    }

    /* flag mapping
        flag 0 (0x1L): vm.pro
        flag 1 (0x2L): vm.num
        flag 2 (0x4L): vm.singlePrice
        flag 3 (0x8L): vm.discountRate
        flag 4 (0x10L): vm.unitName
        flag 5 (0x20L): vm.showUnitSwitch
        flag 6 (0x40L): vm
        flag 7 (0x80L): null
    flag mapping end*/
    private long mDirtyFlags = 0xffffffffffffffffL;
}
