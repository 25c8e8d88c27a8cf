/*
 * Builds the staff settings binding from its root FrameLayout. mapBindings fills a two-slot array,
 * slot 1 (wv) goes to the parent, and invalidateAll schedules the first pass. setVariable takes
 * only BR.vm, and setVm stores the model without marking anything dirty. executeBindings only
 * clears mDirtyFlags, so binding never writes to the web view.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.vm.StaffVM;

/**
 * Slot 0 is the root FrameLayout; slots 1 to 1 are the views with ids, in layout order.
 */
public class FragStaffSetBindingImpl extends FragStaffSetBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.wv, 1);
  }
  // views
  @NonNull
  private final android.widget.FrameLayout mboundView0;

  public FragStaffSetBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 slots: the root and the one view with an id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private FragStaffSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (com.ke51.webview.X5WebView) bindings[1]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Flag 0x2 is not the vm flag, and a nonzero value keeps hasPendingBindings true until the
      // pass runs.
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
    if (com.ke51.pos.BR.vm == variableId) {
      setVm((StaffVM) variable);
    }
    else {
      // Other ids are refused, so setVariable returns false for them.
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable StaffVM Vm) {
    // Only stored; no view reads it.
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // The field starts as all ones, and invalidateAll in the constructor replaces it with 0x2
      // before this first clears it.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
