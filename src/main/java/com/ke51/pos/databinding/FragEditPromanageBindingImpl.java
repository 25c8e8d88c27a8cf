/*
 * Concrete binding for frag_edit_promanage that locates the root LinearLayout and eight id-mapped
 * child views and hands them to the base class. It has no variables and binds no expressions.
 * invalidateAll and executeBindings only set and clear mDirtyFlags, which hasPendingBindings
 * reports.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.view.widget.KeyboardViewForNum;

public class FragEditPromanageBindingImpl extends FragEditPromanageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slots 1 to 8 for the child views. The constructor reads them back by these numbers, so any
    // change here needs matching casts below.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_name, 1);
    sViewsWithIds.put(R.id.tv_barcode, 2);
    sViewsWithIds.put(R.id.tv_sale_price, 3);
    sViewsWithIds.put(R.id.tv_purchase_price, 4);
    sViewsWithIds.put(R.id.tv_inventory_num, 5);
    sViewsWithIds.put(R.id.keyboard, 6);
    sViewsWithIds.put(R.id.tv_cancel, 7);
    sViewsWithIds.put(R.id.tv_confirm, 8);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  public FragEditPromanageBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 is the bindings array size: the root at slot 0 plus the eight mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private FragEditPromanageBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the base constructor's parameter order, not slot order; for example,
    // keyboard comes first but is slot 6.
    super(bindingComponent, root, 0
        , (KeyboardViewForNum) bindings[6]
        , (TextView) bindings[2]
        , (TextView) bindings[7]
        , (TextView) bindings[8]
        , (TextView) bindings[5]
        , (TextView) bindings[1]
        , (TextView) bindings[4]
        , (TextView) bindings[3]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x1 is the only flag; it just marks a pending pass.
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
      // With no variables to store, every id and value is accepted and ignored.
      return true;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // There is nothing to write, so binding only clears the flag.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
