/*
 * Builds the concrete binding for vice_pay_succeed_layout. A static table maps each view id to a
 * slot, mapBindings fills a 9-slot array from the inflated tree, and the private constructor
 * passes slots 1 to 8 to the parent in parameter order. The layout has no variables and no
 * observed fields, so a rebind only clears the dirty flags and never writes to the views.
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
 * Slot 0 is the root; the views with ids follow; there is no variable.
 */
public class VicePaySucceedLayoutBindingImpl extends VicePaySucceedLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers must match the bindings[] indexes cast in the private constructor; for example,
    // tv_confirm is slot 4 and becomes the fourth view argument, tvConfirm.
    sViewsWithIds.put(R.id.cb_count_down, 1);
    sViewsWithIds.put(R.id.rv_pay, 2);
    sViewsWithIds.put(R.id.tv_change_price, 3);
    sViewsWithIds.put(R.id.tv_confirm, 4);
    sViewsWithIds.put(R.id.tv_real_price, 5);
    sViewsWithIds.put(R.id.tv_real_price_title, 6);
    sViewsWithIds.put(R.id.tv_save_price, 7);
    sViewsWithIds.put(R.id.tv_total_price, 8);
  }

  public VicePaySucceedLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 9 is the root in slot 0 plus the eight views with ids; adding an id to the table also means
    // raising this count.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private VicePaySucceedLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[2]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        );
    ((View) bindings[0]).setTag(null);
    // The root's tag is cleared first, then setRootTag stores this binding on the root so that a
    // later bind of the same view finds it.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value counts as pending, so hasPendingBindings reports true until
      // executeBindings resets the flags.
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
    // With no variables, every id is rejected.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Running bindings only resets the flags that hasPendingBindings reads; there are no
      // expressions to evaluate.
      mDirtyFlags = 0;
    }
  }

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces this with 0x2L before
   * any rebind runs.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;
}
