/*
 * Maps the frag_print_set layout, whose root is a FrameLayout, onto FragPrintSetBinding and holds
 * a PrintSetVM. The web view is taken from slot 1 of the mapped view array. Construction ends with
 * invalidateAll, so one binding pass is scheduled. executeBindings just resets the dirty flags,
 * because no expression reads the view model.
 */
package com.ke51.pos.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

public class FragPrintSetBindingImpl extends FragPrintSetBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final @Nullable android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The web view gets slot 1 and slot 0 is the root, which is why the public constructor
        // passes an array size of 2.
        sViewsWithIds.put(R.id.wv, 1);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragPrintSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private FragPrintSetBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.ke51.webview.X5WebView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's tag is cleared, then setRootTag links the root to this binding object.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // After this, mDirtyFlags holds 0x2 instead of all ones. hasPendingBindings stays
                // true until executeBindings writes 0.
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
            // Id 3 is the only variable this layout accepts; any other id leaves the state
            // untouched and returns false.
            if (3 == variableId) {
                setVm((com.ke51.pos.vm.device.PrintSetVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.ke51.pos.vm.device.PrintSetVM Vm) {
        // Only keeps the reference; nothing is marked dirty and no rebind follows.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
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
