/*
 * Connects the frag_statement_refund layout to its binding. A static table gives each view id a
 * slot in the array that mapBindings fills from the inflated tree, and the private constructor
 * casts those slots into the parent's fields. Slot 0 holds the root LinearLayout and slots 1 to 12
 * hold the id'd views. No variable or observable field is handled, so the dirty flags only record
 * whether a rebind was requested: invalidateAll sets a flag and schedules a rebind, and
 * executeBindings clears it without touching any view.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

public class FragStatementRefundBindingImpl extends FragStatementRefundBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Each entry maps a view id to its array index. For example, R.id.check_weixin maps to 9,
        // so bindings[9] becomes checkWeixin in the constructor below. Changing an index here
        // means changing the matching cast as well.
        sViewsWithIds.put(R.id.rv, 1);
        sViewsWithIds.put(R.id.tv_total_price, 2);
        sViewsWithIds.put(R.id.tv_choose_yuanlu, 3);
        sViewsWithIds.put(R.id.tv_choose_xianxia, 4);
        sViewsWithIds.put(R.id.rv_yuanlu, 5);
        sViewsWithIds.put(R.id.ll_xianxia, 6);
        sViewsWithIds.put(R.id.tv_show_tips, 7);
        sViewsWithIds.put(R.id.check_xianjin, 8);
        sViewsWithIds.put(R.id.check_weixin, 9);
        sViewsWithIds.put(R.id.check_zhifubao, 10);
        sViewsWithIds.put(R.id.tv_cancel, 11);
        sViewsWithIds.put(R.id.tv_confirm, 12);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragStatementRefundBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 13 covers index 0 for the root plus the twelve indices 1 to 12 listed in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private FragStatementRefundBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's parameter order, not slot order: checkWeixin
        // comes from slot 9 while the next argument, checkXianjin, comes from slot 8. The 0 means
        // no observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[9]
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.CheckBox) bindings[10]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[1]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the plain tag on the root view, which mapBindings read while locating views.
        this.mboundView0.setTag(null);
        // Stores this binding on the root view so that DataBindingUtil can later return it for
        // that view.
        setRootTag(root);
        // Runs last so that the rebind request is made on a fully built object.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with a single bit; any nonzero value makes
                // hasPendingBindings report true.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock that invalidateAll and executeBindings use to write the flags.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Handles no variable id: nothing is stored, and true is returned whatever id is passed.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With zero local fields registered, no field change ever leads to a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Only resets the flags: no view takes a value from data, so views keep whatever the
            // layout or other code set.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
