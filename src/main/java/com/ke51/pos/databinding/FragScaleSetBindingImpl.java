/*
 * Ties the scale settings layout to a ScaleSetVM and to its four views with ids. The public
 * constructor walks the root into a five-slot array. The private one passes slots 1 to 4 to the
 * parent as two MaterialSpinners and two TextViews, then marks the binding dirty so a pass is
 * scheduled. setVariable routes the vm id to setVm, and executeBindings only resets mDirtyFlags,
 * so the views keep whatever the layout gave them.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

/**
 * Binding for the pricing-scale settings layout. Declares only the vm variable and observes
 * nothing, so binding does no view updates.
 */
public class FragScaleSetBindingImpl extends FragScaleSetBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each number is the view's slot in the bindings array, and the casts in the private
        // constructor read these same slots, so the two must change together.
        sViewsWithIds.put(R.id.sp_port, 1);
        sViewsWithIds.put(R.id.sp_brand, 2);
        sViewsWithIds.put(R.id.tv_guide, 3);
        sViewsWithIds.put(R.id.tv_save_reset, 4);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragScaleSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the size of the bindings array: slot 0 for the root plus the four id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragScaleSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[2] is sp_brand and bindings[1] is sp_port, so the parent receives brand before
        // port and its parameter order must match.
        super(bindingComponent, root, 0
            , (com.xuexiang.xui.widget.spinner.materialspinner.MaterialSpinner) bindings[2]
            , (com.xuexiang.xui.widget.spinner.materialspinner.MaterialSpinner) bindings[1]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Records this binding on the root view so it can be found again from that view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 1 is set, not the vm flag, and any nonzero value makes
                // hasPendingBindings return true until executeBindings clears it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
            setVm((com.ke51.pos.vm.device.ScaleSetVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVm(@Nullable com.ke51.pos.vm.device.ScaleSetVM Vm) {
        // Sets no dirty flag and requests no rebind, so a new vm alone schedules no pass.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The field starts with every bit set, and the constructor's invalidateAll narrows it
            // to 0x2 before the first pass clears it here.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): vm
        flag 1 (0x2L): null
    flag mapping end*/
}
