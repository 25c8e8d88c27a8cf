/*
 * Wires the inflated dialog_alert_notice_ok tree into the fields of DialogAlertNoticeOkBinding and
 * keeps the dirty flags the binding framework checks. The constructor collects views by id into an
 * array, passes them up, tags the root, then marks the binding dirty and asks for a rebind.
 * setVariable sends the two variable ids to setters that only store values, and executeBindings
 * just resets the flags.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

public class DialogAlertNoticeOkBindingImpl extends DialogAlertNoticeOkBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot numbers per id: tv_tips 1, stv_cancel 2, stv_login 3; slot 0 holds the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tv_tips, 1);
        sViewsWithIds.put(R.id.stv_cancel, 2);
        sViewsWithIds.put(R.id.stv_login, 3);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogAlertNoticeOkBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a 4-slot array from root; the view with R.id.stv_login ends up in slot
        // 3 and becomes stvLogin after the cast below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private DialogAlertNoticeOkBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Order matches the superclass parameters (cancel, login, tips), so slots are read as 2,
        // 3, 1.
        super(bindingComponent, root, 0
            , (com.coorchice.library.SuperTextView) bindings[2]
            , (com.coorchice.library.SuperTextView) bindings[3]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag so setRootTag can then attach this binding to it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Nonzero flags keep hasPendingBindings true until executeBindings sets them back
                // to 0.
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
            // Id 2 maps to setPassword and id 1 to setViewK; other ids return false to signal the
            // variable is not in this layout.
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
        // Only stores the value; without a dirty flag or rebind request, no view changes because
        // of it.
        this.mPassword = Password;
    }
    @Override
    public void setViewK(@Nullable android.view.View ViewK) {
        this.mViewK = ViewK;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there are no observed fields, so this never asks for a
        // rebind.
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
