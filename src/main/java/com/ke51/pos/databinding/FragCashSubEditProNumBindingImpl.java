/*
 * Binds the name and quantity text views to an EditProVM's pro and num LiveData. setVm stores the
 * model, sets bit 0x4 and schedules a rebind. A change in an observed LiveData (local id 0 or 1)
 * sets bit 0x1 or 0x2 through onFieldChange. executeBindings takes and clears the flags under the
 * lock; if any of the four low bits is set, it re-reads both values, re-registers both observers
 * and writes both texts. invalidateAll sets 0x8, the bit with no source, to force that pass.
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
 * Shows the edited line's name (vm.pro.name) and its quantity (vm.num) whenever either changes.
 */
public class FragCashSubEditProNumBindingImpl extends FragCashSubEditProNumBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Only the id-only views are listed, at slots 3 to 5. The name and number texts at slots 1
        // and 2 are found by mapBindings through their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_close, 3);
        sViewsWithIds.put(R.id.keyboard, 4);
        sViewsWithIds.put(R.id.tv_confirm, 5);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragCashSubEditProNumBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root, two bound texts and three id-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private FragCashSubEditProNumBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observed LiveData fields, local ids 0 and 1.
        super(bindingComponent, root, 2
                , (android.widget.ImageView) bindings[3]
                , (com.ke51.pos.view.widget.KeyboardViewForNum) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvName.setTag(null);
        this.tvNum.setTag(null);
        setRootTag(root);
        // Called last, so the first pass runs against views whose tags are already cleared.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 lies inside the 0xf mask, so the pending pass rewrites both texts.
            mDirtyFlags = 0x8L;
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
        // Only BR.vm is handled. A non-null value of another type makes the cast throw.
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
            // Bit 0x4 marks the model as replaced, so the next pass moves the observers to its
            // LiveData.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(com.ke51.pos.BR.vm);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // For example, a new vm.num value arrives as localFieldId 1 and sets 1L << 1 = 0x2. Any
        // fieldId other than 0, or a local id outside 0..1, is ignored and returns false.
        if (fieldId != 0 || localFieldId < 0 || localFieldId > 1) {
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
        com.ke51.pos.vm.EditProVM vm = mVm;
        androidx.lifecycle.MutableLiveData<com.ke51.pos.module.order.model.OrderPro> vmPro = null;
        com.ke51.pos.live.LiveDataString vmNum = null;
        String name = null;
        String num = null;
        // All four flags lie within 0xf, so any pending change redoes both texts together. With no
        // flags set, the method does nothing.
        if ((dirtyFlags & 0xfL) != 0) {
            // With a null model both LiveData stay null. Registration then drops the old
            // observers, and both texts are set to null.
            if (vm != null) {
                // read vm.pro, vm.num
                vmPro = vm.getPro();
                vmNum = vm.getNum();
            }
            // Registering on every pass moves the observers to the current model's LiveData after
            // setVm swaps models.
            updateLiveDataRegistration(0, vmPro);
            updateLiveDataRegistration(1, vmNum);
            // A LiveData holding no product leaves name null, so tvName is cleared rather than
            // left showing the old value.
            com.ke51.pos.module.order.model.OrderPro pro = vmPro != null ? vmPro.getValue() : null;
            if (pro != null) {
                // read vm.pro.value.name
                name = pro.name;
            }
            if (vmNum != null) {
                // read vm.num.value
                num = vmNum.getValue();
            }
            // Both texts are written on every pass, even when only one source changed.
            TextViewBindingAdapter.setText(this.tvName, name);
            TextViewBindingAdapter.setText(this.tvNum, num);
        }
    }

    /* flag mapping
        flag 0 (0x1L): vm.pro
        flag 1 (0x2L): vm.num
        flag 2 (0x4L): vm
        flag 3 (0x8L): null
    flag mapping end*/
    private long mDirtyFlags = 0xffffffffffffffffL;
}
