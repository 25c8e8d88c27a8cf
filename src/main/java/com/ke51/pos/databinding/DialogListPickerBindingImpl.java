/*
 * Fills the list picker's two view fields from its inflated tree and binds no data. mapBindings
 * puts the LinearLayout root at slot 0, the list at 1 and the confirm text at 2. The constructor
 * casts these slots, tags the root and requests a rebind, which only clears the dirty flag.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

/**
 * Static binding for dialog_list_picker: the views are mapped by id; there is no variable.
 */
public class DialogListPickerBindingImpl extends DialogListPickerBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Null because the layout includes no other layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_list_picker, 1);
        sViewsWithIds.put(R.id.tv_confirm_list_picker, 2);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogListPickerBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 3 slots: the root plus the two ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    /**
     * A view of a different type in the layout makes these casts throw ClassCastException.
     */
    private DialogListPickerBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (androidx.recyclerview.widget.RecyclerView) bindings[1]
                , (android.widget.TextView) bindings[2]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's inflation tag once mapping is done.
        this.mboundView0.setTag(null);
        // Records this binding on the root so a later lookup on that view returns this instance.
        setRootTag(root);
        // Runs after the field initialiser set all bits, resetting the flags to 0x2 and scheduling
        // a rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending until executeBindings zeroes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // No variables exist, so every id is reported as not set.
        variableSet = false;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count is 0, so there is no observable to react to.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Nothing is bound, so the rebind only clears the flag.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
