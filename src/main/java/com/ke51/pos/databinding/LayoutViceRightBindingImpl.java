/*
 * Fills the second screen's right-pane binding from its inflated tree. The static table gives
 * twelve view ids the slots 1 to 12, and mapBindings walks the tree into a 13-slot array. The
 * private constructor casts those slots into the base fields and marks the binding invalid. Having
 * no expressions, executeBindings only clears mDirtyFlags, which invalidateAll, hasPendingBindings
 * and executeBindings touch under the binding's monitor.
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
public class LayoutViceRightBindingImpl extends LayoutViceRightBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // No include tags, so no nested binding is created.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_shop_logo, 1);
    sViewsWithIds.put(R.id.ll_member_info, 2);
    sViewsWithIds.put(R.id.rl_not_login, 3);
    sViewsWithIds.put(R.id.tv_bonus, 4);
    sViewsWithIds.put(R.id.tv_discount_price, 5);
    sViewsWithIds.put(R.id.tv_name, 6);
    sViewsWithIds.put(R.id.tv_pro_count, 7);
    sViewsWithIds.put(R.id.tv_real_price, 8);
    sViewsWithIds.put(R.id.tv_shop_name, 9);
    sViewsWithIds.put(R.id.tv_tel, 10);
    sViewsWithIds.put(R.id.tv_total_price, 11);
    sViewsWithIds.put(R.id.tv_wallet, 12);
  }

  public LayoutViceRightBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 13 = root slot 0 plus twelve ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }

  private LayoutViceRightBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot n goes to the nth view parameter, since the ids above are numbered in the base
    // constructor's order.
    super(bindingComponent, root, 0
        , (android.widget.ImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.RelativeLayout) bindings[3]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[8]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[12]
        );
    ((View) bindings[0]).setTag(null);
    // Stores this binding on the root view for later lookup.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Narrows the all-ones initial flags to 0x2; only zero versus nonzero is ever tested.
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
    // The layout has no variables; false tells the caller the id was not taken.
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    // No view is touched; the pass only marks the binding clean.
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
}
