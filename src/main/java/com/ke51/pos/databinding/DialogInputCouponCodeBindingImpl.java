/*
 * Turns the inflated coupon code dialog into typed view fields and binds no data. The public
 * constructor has mapBindings walk the view tree and fill a 19-slot array, placing each view
 * listed in sViewsWithIds at its slot. The private constructor casts those slots into the base
 * class fields, tags the root and marks the binding dirty. The single rebind that follows only
 * clears the flag, because no expressions exist.
 */
package com.ke51.pos.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ke51.pos.R;

/**
 * Binding for dialog_input_coupon_code with no layout variables: it only exposes the views found by id.
 */
public class DialogInputCouponCodeBindingImpl extends DialogInputCouponCodeBinding  {

    /**
     * Null because the layout includes no other layouts, so mapBindings creates no nested
     * bindings.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Each value is the slot the private constructor reads the view from; slot 0 is the root.
        sViewsWithIds.put(R.id.ll_dialog_content, 2);
        sViewsWithIds.put(R.id.tv_title_common, 3);
        sViewsWithIds.put(R.id.tv_title_douyin, 4);
        sViewsWithIds.put(R.id.tv_title_meituan, 5);
        sViewsWithIds.put(R.id.iv_close, 6);
        sViewsWithIds.put(R.id.ll_common, 7);
        sViewsWithIds.put(R.id.et_coupon_code, 8);
        sViewsWithIds.put(R.id.keyboard, 9);
        sViewsWithIds.put(R.id.tv_confirm, 10);
        sViewsWithIds.put(R.id.ll_douyin, 11);
        sViewsWithIds.put(R.id.image, 12);
        sViewsWithIds.put(R.id.et_input_no, 13);
        sViewsWithIds.put(R.id.bt_verify, 14);
        sViewsWithIds.put(R.id.tv_tips, 15);
        sViewsWithIds.put(R.id.rv_inf, 16);
        sViewsWithIds.put(R.id.tv_verf, 17);
        sViewsWithIds.put(R.id.surface_view, 18);
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public DialogInputCouponCodeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The array size 19 covers slot indices 0 to 18, matching the highest slot in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the base constructor's alphabetical field order, not slot order; for
     * example the Button at slot 14 comes first. Each cast must match the view type in the layout,
     * or construction throws ClassCastException.
     */
    private DialogInputCouponCodeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[14]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[6]
            , (com.ke51.pos.view.widget.KeyboardViewForPay) bindings[9]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[2]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[16]
            , (android.view.SurfaceView) bindings[18]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[17]
            );
        // Slot 0, the root, is also passed up to the base class, so both references point to the
        // same RelativeLayout.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // The field initialiser ran just after super() and set every bit of mDirtyFlags; this call
        // replaces that with 0x1 and schedules one rebind.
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
        synchronized(this) {
            // Stays true from invalidateAll until executeBindings sets the flags to zero.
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
        // The local field count passed up is 0, so no observable is watched and no change triggers
        // a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // With no bound expressions, a rebind only needs to clear the pending flag.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
