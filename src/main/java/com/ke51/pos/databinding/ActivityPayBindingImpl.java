/*
 * Binds the pay screen, which has no variables of its own and only hosts two included layouts. The
 * left and right content bindings sit inside the frames at slots 1 and 2, and their own bindings
 * occupy slots 3 and 4. Invalidation, pending checks, lifecycle owner and execution are all
 * forwarded to these two child bindings. The local dirty bits only record that a child changed.
 */
package com.ke51.pos.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ActivityPayBindingImpl extends ActivityPayBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Sized 7 to match the slot count passed to mapBindings.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // The include inside the view at slot 1 is bound as a child binding stored at slot 3; slot
        // 2's include likewise goes to slot 4.
        sIncludes.setIncludes(1, 
            new String[] {"layout_pay2_left_content"},
            new int[] {3},
            new int[] {com.ke51.pos.R.layout.layout_pay2_left_content});
        sIncludes.setIncludes(2, 
            new String[] {"layout_pay2_right_content"},
            new int[] {4},
            new int[] {com.ke51.pos.R.layout.layout_pay2_right_content});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.ke51.pos.R.id.bt_hide, 5);
        sViewsWithIds.put(com.ke51.pos.R.id.view_mask, 6);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.FrameLayout mboundView1;
    @NonNull
    private final android.widget.FrameLayout mboundView2;

    private long mDirtyFlags = -1L;

    public ActivityPayBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private ActivityPayBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 local fields are the child bindings themselves, observed as id 0 for layoutRight
        // and id 1 for layoutLeft.
        super(bindingComponent, root, 2
            , (android.widget.Button) bindings[5]
            , (com.ke51.pos.databinding.LayoutPay2LeftContentBinding) bindings[3]
            , (com.ke51.pos.databinding.LayoutPay2RightContentBinding) bindings[4]
            , (android.widget.FrameLayout) bindings[6]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.FrameLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.FrameLayout) bindings[2];
        this.mboundView2.setTag(null);
        // Registers each child with this binding so changes inside a child reach onFieldChange
        // here.
        setContainedBinding(this.layoutLeft);
        setContainedBinding(this.layoutRight);
        setRootTag(root);
         invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the all bit; the children are invalidated too so their expressions are
                // fully redone in the next pass.
                mDirtyFlags = 0x4L;
        }
        layoutLeft.invalidateAll();
        layoutRight.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Work still pending in either child keeps this binding pending even when its own bits are
        // clear.
        if (layoutLeft.hasPendingBindings()) {
            return true;
        }
        if (layoutRight.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The children get the same owner, which they need to observe their own LiveData values.
        layoutLeft.setLifecycleOwner(lifecycleOwner);
        layoutRight.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutRight((com.ke51.pos.databinding.LayoutPay2RightContentBinding) object, fieldId);
            case 1 :
                return onChangeLayoutLeft((com.ke51.pos.databinding.LayoutPay2LeftContentBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Marks bit 0x1 when the right child reports a whole-object change (fieldId 0); the left
     * handler uses 0x2.
     */
    private boolean onChangeLayoutRight(LayoutPay2RightContentBinding LayoutRight, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutLeft(LayoutPay2LeftContentBinding LayoutLeft, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // The bits are cleared without being read because this layout has no expressions of
            // its own; the real work is each child's pending bindings.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutLeft);
        executeBindingsOn(layoutRight);
    }
    /* flag mapping
        flag 0 (0x1L): layoutRight
        flag 1 (0x2L): layoutLeft
        flag 2 (0x4L): null
    flag mapping end*/
}
