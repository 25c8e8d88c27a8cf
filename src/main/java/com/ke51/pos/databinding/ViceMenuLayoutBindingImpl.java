/*
 * Builds the second screen's main binding, together with the nested right-pane binding, from an
 * inflated tree. mapBindings fills a 7-slot array: the root, the container view, the
 * LayoutViceRightBinding built for the include, and four views with ids. The constructor casts
 * them into the base fields with one local field, the nested binding. From then on this binding
 * drives lRight: invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings also act
 * on it. onFieldChange marks this binding dirty when lRight reports a change.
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
 * Slot 0 is the root, slot 1 the container that holds the included layout_vice_right (its binding in slot 2); the views with ids follow; there is no variable.
 */
public class ViceMenuLayoutBindingImpl extends ViceMenuLayoutBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Sized 7 to match the length of the binding array.
    sIncludes = new ViewDataBinding.IncludedLayouts(7);
    // The view in slot 1 holds one include of layout_vice_right whose binding lands in slot 2; the
    // string is the include's tag name in the layout.
    sIncludes.setIncludes(1,
        new String[] {"layout_vice_right"},
        new int[] {2},
        new int[] {R.layout.layout_vice_right});
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_qrcode, 3);
    sViewsWithIds.put(R.id.ll_pay_hint, 4);
    sViewsWithIds.put(R.id.rl_qrcode, 5);
    sViewsWithIds.put(R.id.rv_pro, 6);
  }

  public ViceMenuLayoutBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 7 = root, container, nested binding, and four ids at slots 3 to 6.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private ViceMenuLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1: field 0 is lRight, the only thing whose changes are watched.
    super(bindingComponent, root, 1
        , (android.widget.ImageView) bindings[3]
        , (LayoutViceRightBinding) bindings[2]
        , (android.widget.LinearLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[4]
        , (android.widget.RelativeLayout) bindings[5]
        , (androidx.recyclerview.widget.RecyclerView) bindings[6]
        );
    ((View) bindings[0]).setTag(null);
    // llContainer holds the include and carried a layout tag too; it is cleared like the root's.
    this.llContainer.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      mDirtyFlags = 0x2L;
    }
    // Also invalidates the nested binding, so its pass is queued along with this one.
    lRight.invalidateAll();
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    // Pending if either this binding or lRight has work.
    if (lRight.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    return false;
  }

  @Override
  public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Keeps lRight on the same lifecycle owner as this binding.
    lRight.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Slot 0 is the included binding; a change there only marks this binding dirty.
    if (localFieldId == 0 && fieldId == com.ke51.pos.BR._all) {
      synchronized(this) {
        // Example: when lRight notifies with BR._all, bit 0x1 is ORed into the flags, and
        // returning true tells the library a rebind is needed.
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
    // Own flags are cleared first, then lRight's pending bindings run right away if it has any.
    executeBindingsOn(lRight);
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
}
