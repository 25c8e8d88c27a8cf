/*
 * Concrete binding for frag_device_set that locates the root LinearLayout, the TabLayout and the
 * ViewPager2 and stores a DeviceVM, but binds no expressions to any view. Its dirty flag only
 * answers hasPendingBindings: invalidateAll sets it and executeBindings clears it. setVm neither
 * sets the flag nor requests a rebind.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ke51.pos.R;
import com.ke51.pos.vm.device.DeviceVM;

public class FragDeviceSetBindingImpl extends FragDeviceSetBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Tab layout and pager take slots 1 and 2; slot 0 is the root.
    sViewsWithIds.put(R.id.tab_layout, 1);
    sViewsWithIds.put(R.id.vp, 2);
  }
  // views
  @NonNull
  private final LinearLayout rootLayout;

  public FragDeviceSetBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 3 is the bindings array size: the root plus two id-mapped views.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private FragDeviceSetBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0: no observable fields are tracked, so onFieldChange always returns
    // false.
    super(bindingComponent, root, 0
        , (TabLayout) bindings[1]
        , (ViewPager2) bindings[2]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Only bit 0x2 is set. Because executeBindings writes nothing, the value matters only for
        // hasPendingBindings.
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
    // Variable id 3 is vm; other ids return false.
    if (3 == variableId) {
      setVm((DeviceVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable DeviceVM Vm) {
    // Only stores the reference; no flag or rebind follows, so nothing in the layout reacts to it.
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Clearing the flag is the whole of binding, so hasPendingBindings stays false until the
      // next invalidateAll.
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm
    flag mapping end*/
}
