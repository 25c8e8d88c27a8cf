/*
 * Concrete binding for the ticket printer layout. It maps the root LinearLayout, the RecyclerView
 * and the search TextView into a 3-slot array and registers no observers, because no view depends
 * on an expression. The vm is only stored, and a binding pass changes no view. mDirtyFlags only
 * records whether a pass is still pending.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

public class FragTicketPrinterBindingImpl extends FragTicketPrinterBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, and the two child views take slots 1 and 2.
        sViewsWithIds.put(R.id.rv, 1);
        sViewsWithIds.put(R.id.tv_search, 2);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragTicketPrinterBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    private FragTicketPrinterBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Passes a local field count of 0 because nothing is observed.
        super(bindingComponent, root, 0
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // clears it.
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
        // Id 3 is the vm. Any other id returns false, and a value of the wrong type throws
        // ClassCastException.
        if (3 == variableId) {
            setVm((com.ke51.pos.vm.device.TicketPrinterSetVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Only stores the vm. It sets no dirty bit and requests no rebind, since no view reads it.
     */
    public void setVm(@Nullable com.ke51.pos.vm.device.TicketPrinterSetVM Vm) {
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so there is never a change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing to apply. Clearing the flags only ends the pending state.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
