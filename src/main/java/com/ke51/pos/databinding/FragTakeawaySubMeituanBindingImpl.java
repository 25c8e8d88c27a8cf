/*
 * Binds the Meituan takeaway sub-page layout by looking up twenty views by id, plus the root, and
 * handing them to the parent class. No binding expression here reads a model, so a binding pass
 * has nothing to compute. executeBindings only clears the dirty flag, onFieldChange ignores every
 * change, and setting vm just stores the reference. invalidateAll, hasPendingBindings and
 * executeBindings share mDirtyFlags under the binding's lock.
 */
package com.ke51.pos.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ke51.pos.R;

public class FragTakeawaySubMeituanBindingImpl extends FragTakeawaySubMeituanBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root,
        // so the views here take slots 1 to 20.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_title, 1);
        sViewsWithIds.put(R.id.tv_title_desc, 2);
        sViewsWithIds.put(R.id.tv_index_1, 3);
        sViewsWithIds.put(R.id.tv_index_1_desc, 4);
        sViewsWithIds.put(R.id.iv_index_1_img, 5);
        sViewsWithIds.put(R.id.tv_index_2, 6);
        sViewsWithIds.put(R.id.tv_index_2_desc, 7);
        sViewsWithIds.put(R.id.iv_index_2_img, 8);
        sViewsWithIds.put(R.id.tv_index_3, 9);
        sViewsWithIds.put(R.id.tv_index_3_desc, 10);
        sViewsWithIds.put(R.id.iv_index_3_img, 11);
        sViewsWithIds.put(R.id.iv_frame_right, 12);
        sViewsWithIds.put(R.id.iv_binding, 13);
        sViewsWithIds.put(R.id.iv_home, 14);
        sViewsWithIds.put(R.id.iv_meituan, 15);
        sViewsWithIds.put(R.id.tv_name, 16);
        sViewsWithIds.put(R.id.tv_bind_state, 17);
        sViewsWithIds.put(R.id.tv_bind_time, 18);
        sViewsWithIds.put(R.id.tv_unbind_time, 19);
        sViewsWithIds.put(R.id.btn_bind, 20);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;

    public FragTakeawaySubMeituanBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 21 must stay one more than the largest slot in sViewsWithIds, or mapBindings has no
        // room for btn_bind at slot 20.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FragTakeawaySubMeituanBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable is watched. Each cast must match the view type
        // in the layout, or construction throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[20]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[19]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        // Clears the tag that mapBindings read to locate the root view.
        this.rootLayout.setTag(null);
        // Stores this binding on the root so library lookups of the view's binding return it.
        setRootTag(root);
        // Runs after the mDirtyFlags field initializer, so the all-ones start value is replaced
        // with 0x2 and a first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the only bit this binding uses; any nonzero value makes
                // hasPendingBindings report true until executeBindings clears it.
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
        // 3 is the id of the "vm" variable
        if (3 == variableId) {
            // Any other id returns false, so the caller knows this binding has no such variable; a
            // value of another type throws ClassCastException here.
            setVm((com.ke51.pos.vm.takeaway.MeituanVM) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setVm(@Nullable com.ke51.pos.vm.takeaway.MeituanVM Vm) {
        // Stores the model without marking anything dirty or asking for a rebind, since
        // executeBindings reads nothing from it.
        this.mVm = Vm;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole binding pass, because no view takes a value from the
            // model.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
