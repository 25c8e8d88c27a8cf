/*
 * Turns the inflated frag_inventory_warn tree into a FragInventoryWarnBinding by collecting eight
 * views through mapBindings and passing them up to the superclass, then scheduling a first rebind.
 * Only the vm variable is accepted, and because no expression uses it, binding work reduces to
 * resetting mDirtyFlags.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.vm.inventory.InventoryWarnVm;

/**
 * Slot 0 is the root LinearLayout; slots 1 to 7 are the views with ids, in layout order.
 */
public class FragInventoryWarnBindingImpl extends FragInventoryWarnBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * The root takes slot 0 outside this table, so the ids start at 1.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.search_bar, 1);
    sViewsWithIds.put(R.id.btSearch, 2);
    sViewsWithIds.put(R.id.rv_inventory_search, 3);
    sViewsWithIds.put(R.id.tv_prev, 4);
    sViewsWithIds.put(R.id.tv_cur_page, 5);
    sViewsWithIds.put(R.id.tv_total_page, 6);
    sViewsWithIds.put(R.id.tv_next, 7);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragInventoryWarnBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragInventoryWarnBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts each slot to the superclass parameter type, in that parameter order; tvPrev is slot 4
    // yet the sixth argument.
    super(bindingComponent, root, 0
        , (android.widget.Button) bindings[2]
        , (androidx.recyclerview.widget.RecyclerView) bindings[3]
        , (com.ke51.pos.view.widget.SearchBar) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[6]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Drops the root's binding tag now that the views are mapped.
    this.mboundView0.setTag(null);
    // Lets bind and getBinding recover this object from the root view.
    setRootTag(root);
    // Forces a first executeBindings pass after construction.
    invalidateAll();
  }

  /**
   * Sets one fixed flag bit, then asks for a rebind.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  /**
   * The read is locked so a flag set on another thread is seen.
   */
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
    if (com.ke51.pos.BR.vm == variableId) {
      setVm((InventoryWarnVm) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Leaves mDirtyFlags untouched, so hasPendingBindings is unaffected.
   */
  public void setVm(@Nullable InventoryWarnVm Vm) {
    // Only stored; no view reads it.
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * Does no view work; it only marks the binding clean.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
