/*
 * Builds the V3 keypad binding from an inflated tree, including a nested binding for the included
 * digit block. mapBindings fills a 4-entry array in which slot 2 holds that nested binding, and
 * the constructor registers it as contained. After that, the lifecycle owner, invalidation,
 * pending checks and rebinds are all forwarded to the nested binding.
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
 * Static binding for layout_keyboard_v3: the views are mapped by id; there is no variable.
 */
public class LayoutKeyboardV3BindingImpl extends LayoutKeyboardV3Binding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Declares that the view at slot 0 includes layout_keyboard_v3_num and that its binding
        // goes into slot 2; the 4 passed to IncludedLayouts is the size of the bindings array.
        sIncludes.setIncludes(0, new String[] {"layout_keyboard_v3_num"}, new int[] {2}, new int[] {R.layout.layout_keyboard_v3_num});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.keyboard_confirm, 1);
        // Slot 2 is left free here because the include takes it.
        sViewsWithIds.put(R.id.tv_fn, 3);
    }

    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutKeyboardV3BindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private LayoutKeyboardV3BindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (android.widget.LinearLayout) bindings[1]
                , (LayoutKeyboardV3NumBinding) bindings[2]
                , (android.widget.TextView) bindings[3]
        );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes the digit block's rebind requests go through this binding instead of being
        // scheduled on their own.
        setContainedBinding(this.num);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        // Marks the nested binding dirty too, so one full rebind refreshes both.
        num.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Even when this binding's own flags are clear, it still counts as pending if the digit
        // block has work queued.
        if (num.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        variableSet = false;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwarded so the nested binding follows the same lifecycle.
        num.setLifecycleOwner(lifecycleOwner);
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
        // Runs the nested binding's pending work within this pass; without it the digit block
        // would stay dirty.
        executeBindingsOn(num);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
