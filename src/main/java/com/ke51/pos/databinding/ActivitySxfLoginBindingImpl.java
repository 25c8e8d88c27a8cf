/*
 * Concrete binding for activity_sxf_login that only captures views. The constructor walks the
 * inflated tree once with mapBindings, hands each found view to the superclass fields, and marks
 * itself dirty. Because nothing is bound or observed, invalidateAll and executeBindings just set
 * and clear a single flag, and hasPendingBindings reports whether that clearing pass has happened
 * yet.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

public class ActivitySxfLoginBindingImpl extends ActivitySxfLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Each entry maps a view id to its slot in the bindings array; slot 0 is the root, so
        // slots 1 to 19 cover the 19 named views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_background, 1);
        sViewsWithIds.put(R.id.ll_logo, 2);
        sViewsWithIds.put(R.id.rl_qr_code, 3);
        sViewsWithIds.put(R.id.rl_select_industry, 4);
        sViewsWithIds.put(R.id.tv_industry, 5);
        sViewsWithIds.put(R.id.tv_title, 6);
        sViewsWithIds.put(R.id.iv_login_qrcode, 7);
        sViewsWithIds.put(R.id.rl_qr_scan, 8);
        sViewsWithIds.put(R.id.iv_scan_close, 9);
        sViewsWithIds.put(R.id.tv_center, 10);
        sViewsWithIds.put(R.id.tv_scan, 11);
        sViewsWithIds.put(R.id.btn_cancel, 12);
        sViewsWithIds.put(R.id.rl_qr_activity_succ, 13);
        sViewsWithIds.put(R.id.iv_activite_close, 14);
        sViewsWithIds.put(R.id.iv_succ, 15);
        sViewsWithIds.put(R.id.tv_success, 16);
        sViewsWithIds.put(R.id.tv_shop_info, 17);
        sViewsWithIds.put(R.id.btn_ok_activite, 18);
        sViewsWithIds.put(R.id.tv_sn, 19);
    }
    @NonNull
    private final RelativeLayout mboundView0;

    public ActivitySxfLoginBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 20 is the slot count, one more than the highest index in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
    }

    private ActivitySxfLoginBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are observed. The casts reorder slots into the superclass parameter
        // order, for example slot 12 (btn_cancel) comes first and slot 6 (tv_title) last.
        super(bindingComponent, root, 0
                , (Button) bindings[12]
                , (Button) bindings[18]
                , (ImageView) bindings[14]
                , (ImageView) bindings[7]
                , (ImageView) bindings[9]
                , (ImageView) bindings[15]
                , (LinearLayout) bindings[2]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[13]
                , (RelativeLayout) bindings[3]
                , (RelativeLayout) bindings[8]
                , (RelativeLayout) bindings[4]
                , (ImageView) bindings[10]
                , (TextView) bindings[5]
                , (TextView) bindings[11]
                , (TextView) bindings[17]
                , (TextView) bindings[19]
                , (TextView) bindings[16]
                , (TextView) bindings[6]
        );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's binding tag once the root has been captured.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The single bit 0x1 stands for the whole binding, since no variable or field has its
            // own bit.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables: every id returns true and the value is not stored.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so no change ever marks this binding dirty through this path.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Nothing is written to the views; clearing the flag is what turns hasPendingBindings
            // false after the first pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

}
