/*
 * Maps the inflated dialog_alert_network_error tree onto the fields of
 * DialogAlertNetworkErrorBinding and keeps the dirty-flag state the binding framework polls.
 * Construction resolves views by id into an array, hands them to the superclass, tags the root,
 * then marks the binding dirty and requests a rebind. setVariable routes the two variable ids to
 * setters that only store the value, and executeBindings clears the flags without touching any
 * view.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

public class DialogAlertNetworkErrorBindingImpl extends DialogAlertNetworkErrorBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Gives each id an array slot: tv_tips gets 1, stv_cancel 2, stv_login 3, and slot 0 stays
        // free for the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_tips, 1);
        sViewsWithIds.put(R.id.stv_cancel, 2);
        sViewsWithIds.put(R.id.stv_login, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogAlertNetworkErrorBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root into an array of 4 slots; for example, the view with
        // R.id.stv_cancel lands in slot 2, which the private constructor casts to SuperTextView
        // for stvCancel.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogAlertNetworkErrorBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the superclass parameter order (cancel, login, tips) rather than slot
        // order, hence slots 2, 3, 1.
        super(bindingComponent, root, 0
            , (com.coorchice.library.SuperTextView) bindings[2]
            , (com.coorchice.library.SuperTextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root view's tag before setRootTag records this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any nonzero value makes hasPendingBindings return true until executeBindings
                // resets it to 0.
                mDirtyFlags = 0x4L;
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
            // Id 2 goes to setPassword and id 1 to setViewK; any other id returns false so the
            // caller knows the layout has no such variable.
            if (2 == variableId) {
                setPassword((java.lang.String) variable);
            }
            else if (1 == variableId) {
                setViewK((android.view.View) variable);
            }
            else {
                variableSet = false;
            }
            return variableSet;
    }

    @Override
    public void setPassword(@Nullable String Password) {
        // Stores the value only; no dirty flag is set, so this call does not request a rebind.
        this.mPassword = Password;
    }
    @Override
    public void setViewK(@Nullable android.view.View ViewK) {
        this.mViewK = ViewK;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field count passed up is 0, so no observed field exists and no change ever
        // triggers a rebind.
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
}
