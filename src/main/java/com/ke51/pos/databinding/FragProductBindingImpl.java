/*
 * Builds FragProductBinding from the frag_product layout, whose root is a RelativeLayout. The
 * static block numbers 28 view ids from 1 to 28, and mapBindings fills a 29-entry array by those
 * numbers. The constructor casts each entry and passes it in the parent's parameter order. With no
 * variables, binding comes down to dirty-flag bookkeeping: invalidateAll sets bit 0x1 and
 * executeBindings clears it.
 */
package com.ke51.pos.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

public class FragProductBindingImpl extends FragProductBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final @Nullable android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // These slot numbers are what the constructor indexes into, so changing one here means
        // changing the matching bindings[...] cast as well.
        sViewsWithIds.put(R.id.expandableListView, 1);
        sViewsWithIds.put(R.id.rg_all, 2);
        sViewsWithIds.put(R.id.rb_all, 3);
        sViewsWithIds.put(R.id.rb_common, 4);
        sViewsWithIds.put(R.id.rb_loose, 5);
        sViewsWithIds.put(R.id.rb_noStandard, 6);
        sViewsWithIds.put(R.id.bt_addProduct, 7);
        sViewsWithIds.put(R.id.bt_import, 8);
        sViewsWithIds.put(R.id.bt_prePackaged, 9);
        sViewsWithIds.put(R.id.bt_refresh, 10);
        sViewsWithIds.put(R.id.search_bar, 11);
        sViewsWithIds.put(R.id.btSearch, 12);
        sViewsWithIds.put(R.id.check_all, 13);
        sViewsWithIds.put(R.id.tv_name, 14);
        sViewsWithIds.put(R.id.tv_cate_name, 15);
        sViewsWithIds.put(R.id.tv_supplier_name, 16);
        sViewsWithIds.put(R.id.tv_cost_price, 17);
        sViewsWithIds.put(R.id.tv_sale_price, 18);
        sViewsWithIds.put(R.id.tv_vip_price, 19);
        sViewsWithIds.put(R.id.rv_product, 20);
        sViewsWithIds.put(R.id.bt_printAll, 21);
        sViewsWithIds.put(R.id.bt_printMany, 22);
        sViewsWithIds.put(R.id.bt_setNocode, 23);
        sViewsWithIds.put(R.id.bt_delete, 24);
        sViewsWithIds.put(R.id.tv_prev, 25);
        sViewsWithIds.put(R.id.tv_cur_page, 26);
        sViewsWithIds.put(R.id.tv_total_page, 27);
        sViewsWithIds.put(R.id.tv_next, 28);
    }
    @NonNull
    private final android.widget.RelativeLayout mboundView0;

    public FragProductBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 29 is the array size: slot 0 for the root plus the highest registered slot, 28.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 29, sIncludes, sViewsWithIds));
    }
    private FragProductBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the parent's alphabetical parameter order, not slot order. For example,
        // bt_delete at slot 24 goes second, right after btAddProduct from slot 7.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[24]
            , (android.widget.Button) bindings[8]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[21]
            , (android.widget.Button) bindings[22]
            , (android.widget.Button) bindings[10]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[23]
            , (android.widget.CheckBox) bindings[13]
            , (android.widget.ExpandableListView) bindings[1]
            , (android.widget.RadioButton) bindings[3]
            , (android.widget.RadioButton) bindings[4]
            , (android.widget.RadioButton) bindings[5]
            , (android.widget.RadioButton) bindings[6]
            , (android.widget.RadioGroup) bindings[2]
            , (androidx.recyclerview.widget.RecyclerView) bindings[20]
            , (com.ke51.pos.view.widget.SearchBar) bindings[11]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[19]
            );
        // The root is taken from slot 0, which has no id registered in the static block.
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This layout has only one flag (0x1), so the all-ones start value becomes 1.
                // hasPendingBindings then reports true until executeBindings sets 0.
                mDirtyFlags = 0x1L;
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
        // No variables are declared, so nothing is stored and the result is true for any id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, because the field count is 0, so there is never a
        // change to report.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // There is nothing to copy into the views; clearing the flags is the whole pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
