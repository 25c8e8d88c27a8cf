/*
 * Concrete binding for the edit-inventory dialog layout, which has no data variables. mapBindings
 * fills 26 slots from the root by id, and the private constructor passes slots 1 to 25 to the base
 * class in that class's parameter order, which differs from slot order. The dirty-flag methods
 * keep the normal rebind cycle working although executeBindings has nothing to write, so
 * hasPendingBindings and executePendingBindings behave as for any binding.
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
 * Slot 0 is the root LinearLayout; slots 1 to 25 are the views with ids, in layout order.
 */
public class DialogEditInventoryBindingImpl extends DialogEditInventoryBinding {

  /**
   * Null because the layout includes no other binding layouts.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Each value is an index into the bindings array. Changing one means changing the matching
    // cast in the private constructor too.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_name, 1);
    sViewsWithIds.put(R.id.tv_barcode, 2);
    sViewsWithIds.put(R.id.tv_specs, 3);
    sViewsWithIds.put(R.id.tv_price, 4);
    sViewsWithIds.put(R.id.tv_suppliers, 5);
    sViewsWithIds.put(R.id.tv_inventory_num, 6);
    sViewsWithIds.put(R.id.rg_all, 7);
    sViewsWithIds.put(R.id.rb_storage, 8);
    sViewsWithIds.put(R.id.rb_adjust, 9);
    sViewsWithIds.put(R.id.rb_count, 10);
    sViewsWithIds.put(R.id.ll_storage, 11);
    sViewsWithIds.put(R.id.rb_adjust_storage, 12);
    sViewsWithIds.put(R.id.rb_adjust_type, 13);
    sViewsWithIds.put(R.id.tv_total_price, 14);
    sViewsWithIds.put(R.id.ll_adjust, 15);
    sViewsWithIds.put(R.id.sp_adjust_cause, 16);
    sViewsWithIds.put(R.id.tv_adjust_inventory, 17);
    sViewsWithIds.put(R.id.tv_adjust_num, 18);
    sViewsWithIds.put(R.id.tv_adjust_price, 19);
    sViewsWithIds.put(R.id.ll_count, 20);
    sViewsWithIds.put(R.id.tv_count_inventory, 21);
    sViewsWithIds.put(R.id.tv_count_num, 22);
    sViewsWithIds.put(R.id.keyboard, 23);
    sViewsWithIds.put(R.id.tv_cancel, 24);
    sViewsWithIds.put(R.id.tv_confirm, 25);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public DialogEditInventoryBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 26 is one root slot plus the 25 id entries above. A smaller count would leave some indexes
    // outside the array.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
  }
  private DialogEditInventoryBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Casts follow the base constructor's parameter order, so bindings[23], the keyboard, comes
    // first. Swapping two TextView indexes would throw nothing and would silently attach the wrong
    // view to a field.
    super(bindingComponent, root, 0
        , (com.ke51.pos.view.widget.KeyboardViewForNum) bindings[23]
        , (android.widget.LinearLayout) bindings[15]
        , (android.widget.LinearLayout) bindings[20]
        , (android.widget.LinearLayout) bindings[11]
        , (android.widget.RadioButton) bindings[9]
        , (android.widget.RadioButton) bindings[12]
        , (android.widget.RadioButton) bindings[13]
        , (android.widget.RadioButton) bindings[10]
        , (android.widget.RadioButton) bindings[8]
        , (android.widget.RadioGroup) bindings[7]
        , (android.widget.Spinner) bindings[16]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[24]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[14]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the tag left on the root view. setRootTag then stores this binding on the root, so a
    // later lookup on that view returns this object.
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty so the first pass runs executeBindings once.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Bit 0x1 is the only flag this layout uses, and any non-zero value reports pending work.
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
    // The layout declares no variable, so every id is rejected with false.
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
      // Only clears the flag: with no variables there are no expressions to evaluate and no views
      // to update.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
