/*
 * Wraps an inflated layout_pay2_right_content tree. mapBindings collects the root and six views
 * with ids into a 7-slot array, and the private constructor casts them into the base fields.
 * invalidateAll then queues a rebind. The only state is mDirtyFlags, guarded by the binding's
 * monitor; executeBindings just clears it because the layout has no expressions.
 */
package com.ke51.pos.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ke51.pos.R;

/**
 * Binding for layout_pay2_right_content with no layout variables: it only exposes the views found by id.
 */
public class LayoutPay2RightContentBindingImpl extends LayoutPay2RightContentBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each value is the slot the private constructor reads the view from; slot 0 is the root.
        sViewsWithIds.put(R.id.tv_sale_staff, 1);
        sViewsWithIds.put(R.id.iv_close, 2);
        sViewsWithIds.put(R.id.tv_cur_pay_method, 3);
        sViewsWithIds.put(R.id.tv_input_price, 4);
        sViewsWithIds.put(R.id.gv_pay_item, 5);
        sViewsWithIds.put(R.id.keyboard, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public LayoutPay2RightContentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 7 = root slot 0 plus six id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private LayoutPay2RightContentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each cast must match the view type in the XML, or building the binding throws
        // ClassCastException. The order follows the base constructor, so slot 5, the grid, goes
        // first.
        super(bindingComponent, root, 0
            , (android.widget.GridView) bindings[5]
            , (android.widget.ImageView) bindings[2]
            , (com.ke51.pos.view.widget.KeyboardViewV3) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Removes the inflation tag that mapBindings has already read.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Flags start as all ones; this narrows them to 0x1 and queues the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Only the flag decides, as there is no included binding to ask.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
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
}
