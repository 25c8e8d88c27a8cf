/*
 * Connects the inflated login layout to its binding. mapBindings walks the root once and fills a
 * 7-slot array, and the private constructor casts each slot into the base class fields. The
 * included main-content layout is held as a child binding, and invalidation, pending checks,
 * lifecycle owner and execution are all forwarded to it, so parent and child refresh together.
 * executeBindings never reads the vm variable, so assigning it writes nothing to the views.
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
 * Static binding for activity_login: the views are mapped by id, and the vm is only stored.
 */
public class ActivityLoginBindingImpl extends ActivityLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // Seven slots: 0 is the root, 1, 2 and 4 to 6 are id views, and 3 is the included
        // layout_login_main_content. setIncludes files that include under index 0, the root, as
        // the view that contains it.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[] {"layout_login_main_content"}, new int[] {3}, new int[] {R.layout.layout_login_main_content});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cb_pwd_remember, 1);
        sViewsWithIds.put(R.id.iv_launcher, 2);
        sViewsWithIds.put(R.id.ll_offline_login, 4);
        sViewsWithIds.put(R.id.tv_sn, 5);
        sViewsWithIds.put(R.id.tv_version, 6);
    }

    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public ActivityLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private ActivityLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.CheckBox) bindings[1]
                , (android.widget.ImageView) bindings[2]
                , (LayoutLoginMainContentBinding) bindings[3]
                , (android.widget.LinearLayout) bindings[4]
                , (android.widget.TextView) bindings[5]
                , (android.widget.TextView) bindings[6]
        );
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Marks layoutLogin as contained by this binding, so its updates run through this parent's
        // executeBindings rather than on their own schedule.
        setContainedBinding(this.layoutLogin);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 0x2 is set here. Any non-zero value makes hasPendingBindings return true
            // until executeBindings clears it.
            mDirtyFlags = 0x2L;
        }
        layoutLogin.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included layout also counts, so this returns true while either
        // binding is dirty.
        if (layoutLogin.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only BR.vm is accepted, and any other id returns false. Passing an object that is not a
        // LoginVM for vm fails the cast with ClassCastException.
        if (com.ke51.pos.BR.vm == variableId) {
            setVm((com.ke51.pos.vm.LoginVM) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setVm(@Nullable com.ke51.pos.vm.LoginVM vm) {
        this.mVm = vm;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        layoutLogin.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The included binding's pending work runs after this binding's own flags are cleared.
        executeBindingsOn(layoutLogin);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
