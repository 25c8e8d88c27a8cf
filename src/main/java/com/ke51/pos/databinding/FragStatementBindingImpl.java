/*
 * Builds the statement binding from its root LinearLayout. mapBindings fills a fifteen-slot array
 * by the ids in sViewsWithIds. The private constructor reorders those slots into the parent's
 * name-ordered parameters before invalidateAll schedules a first pass. With no variable at all,
 * setVariable refuses every id and executeBindings only clears the dirty flag.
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
 * Slot 0 is the root LinearLayout; slots 1 to 14 are the views with ids, in layout order.
 */
public class FragStatementBindingImpl extends FragStatementBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // The slot numbers follow the layout order, and the private constructor reads these same
    // indexes, so both places must change together.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_order_no, 1);
    sViewsWithIds.put(R.id.tv_order_type, 2);
    sViewsWithIds.put(R.id.tv_create_time, 3);
    sViewsWithIds.put(R.id.tv_finish_time, 4);
    sViewsWithIds.put(R.id.tv_staff, 5);
    sViewsWithIds.put(R.id.tv_order_price, 6);
    sViewsWithIds.put(R.id.tv_profit, 7);
    sViewsWithIds.put(R.id.tv_pay_money, 8);
    sViewsWithIds.put(R.id.tv_return, 9);
    sViewsWithIds.put(R.id.rv, 10);
    sViewsWithIds.put(R.id.rv_method, 11);
    sViewsWithIds.put(R.id.tv_print, 12);
    sViewsWithIds.put(R.id.tv_cancel_order, 13);
    sViewsWithIds.put(R.id.tv_refund, 14);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragStatementBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
  }
  private FragStatementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Parameters are in name order, so slots are read out of order: tvCancelOrder, third in the
    // list, gets bindings[13], the slot of tv_cancel_order, while tvOrderNo gets bindings[1].
    super(bindingComponent, root, 0
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        , (androidx.recyclerview.widget.RecyclerView) bindings[11]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[5]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x1 is the only flag because there is no variable to track, and it keeps
      // hasPendingBindings true until executeBindings runs.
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
    boolean variableSet = true;
    // Always false, because this layout has no variable to set.
    variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The field starts as all ones, and the constructor's invalidateAll sets it to 0x1 before
      // this clears it.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
