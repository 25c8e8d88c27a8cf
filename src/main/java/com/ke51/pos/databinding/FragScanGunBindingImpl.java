/*
 * Builds the scan gun binding from an inflated root. mapBindings fills a three-slot array, slots 1
 * and 2 go to the parent as the two TextViews, and invalidateAll schedules a first pass.
 * setVariable accepts only BR.vm and setVm just stores the model. executeBindings only resets the
 * flags, so no pass writes to a view.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.vm.device.ScanGunVM;

/**
 * Slot 0 is the root; the views with ids follow; the only variable is vm, which no view reads.
 */
public class FragScanGunBindingImpl extends FragScanGunBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_hand_type, 1);
    sViewsWithIds.put(R.id.tv_platform_type, 2);
  }

  public FragScanGunBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private FragScanGunBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Only slots 1 and 2 go to the parent, and the root in slot 0 is kept in no field; it is used
    // only to clear its tag before setRootTag links it to this binding.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[2]
        );
    ((View) bindings[0]).setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // 0x2 is the flag not tied to vm, and it keeps hasPendingBindings true until the scheduled
      // pass clears it.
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
      setVm((ScanGunVM) variable);
    }
    else {
      // A false result tells the caller this layout has no variable with that id.
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable ScanGunVM Vm) {
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }

  private long mDirtyFlags = 0xffffffffffffffffL;
}
