/*
 * Copies four LiveData-backed strings from a DevStatusVM into four private text views. Setting vm,
 * or a change in any tracked LiveData, sets bits in mDirtyFlags and leads to a rebind.
 * executeBindings then takes and zeroes the flags under the lock, reads only the values whose bits
 * are set, re-registers the observed LiveData and writes the text. The LiveData are local fields 0
 * to 3, matching flag bits 0x1 to 0x8, with 0x10 for vm itself and 0x20 for a full invalidate.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.ke51.pos.R;
import com.ke51.pos.live.LiveDataBool2String;
import com.ke51.pos.live.LiveDataString;
import com.ke51.pos.vm.DevStatusVM;

public class FragDevStatusBindingImpl extends FragDevStatusBinding {

  /**
   * No included layouts, so mapBindings has no nested bindings to resolve.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Maps view ids to slots in the bindings array. Slot 0 is the root, and the text views in
    // slots 1 to 4 are located by the tags they carry in the layout, which the constructor then
    // clears.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.tv_load_core, 5);
    sViewsWithIds.put(R.id.tv_clear_wv_cache, 6);
    sViewsWithIds.put(R.id.btn_upgrade_version, 7);
  }
  // views
  @NonNull
  private final TextView tvX5CoreVer;
  @NonNull
  private final TextView tvX5Core;
  @NonNull
  private final TextView tvCacheSize;
  @NonNull
  private final TextView tvSkuNum;

  public FragDevStatusBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the size of the bindings array: root at index 0, tagged text views at 1 to 4, and
    // id-mapped views at 5 to 7.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private FragDevStatusBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 4 passed here is the local field count, one slot per LiveData registered in
    // executeBindings.
    super(bindingComponent, root, 4
        , (Button) bindings[7]
        , (NestedScrollView) bindings[0]
        , (TextView) bindings[6]
        , (TextView) bindings[5]
        );
    this.tvX5CoreVer = (TextView) bindings[1];
    // Tags are cleared once the views have been located, so they carry no binding marker
    // afterwards.
    this.tvX5CoreVer.setTag(null);
    this.tvX5Core = (TextView) bindings[2];
    this.tvX5Core.setTag(null);
    this.tvCacheSize = (TextView) bindings[3];
    this.tvCacheSize.setTag(null);
    this.tvSkuNum = (TextView) bindings[4];
    this.tvSkuNum.setTag(null);
    this.scrollView.setTag(null);
    // Links the root view to this binding so a later lookup on that view finds this instance.
    setRootTag(root);
    // Forces the first executeBindings to fill every text view, even before any vm is set.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x20 is contained in each of the masks 0x31, 0x32, 0x34 and 0x38, so this single bit
        // refreshes all four text views.
        mDirtyFlags = 0x20L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any bit still set means changes not yet written to the views; the field starts as all
        // ones, so a new instance reports pending until its first executeBindings.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // 3 is the variable id used for vm; any other id is ignored and reported as false.
    if (3 == variableId) {
      setVm((DevStatusVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable DevStatusVM Vm) {
    this.mVm = Vm;
    synchronized(this) {
      // 0x10 is in every per-view mask (for example 0x31 = 0x20 | 0x10 | 0x1), so a new vm
      // re-reads all four LiveData and moves the observers to the new instances.
      mDirtyFlags |= 0x10L;
    }
    // Tells property listeners that variable 3 changed, then schedules executeBindings.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the slot given to updateLiveDataRegistration in executeBindings, so these
    // case numbers must match those calls.
    switch (localFieldId) {
      case 0 :
        return onChangeVmSkuNumStr((LiveDataString) object, fieldId);
      case 1 :
        return onChangeVmCacheSize((LiveDataString) object, fieldId);
      case 2 :
        return onChangeVmX5CoreVer((LiveDataString) object, fieldId);
      case 3 :
        return onChangeVmIsX5Core((LiveDataBool2String) object, fieldId);
    }
    return false;
  }
  private boolean onChangeVmSkuNumStr(LiveDataString VmSkuNumStr, int fieldId) {
    // fieldId 0 means the LiveData value itself changed. Only then is bit 0x1 set and true
    // returned, which lets the base class schedule a rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmCacheSize(LiveDataString VmCacheSize, int fieldId) {
    // Same pattern, with bit 0x2 for cacheSize.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmX5CoreVer(LiveDataString VmX5CoreVer, int fieldId) {
    // Same pattern, with bit 0x4 for x5CoreVer.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmIsX5Core(LiveDataBool2String VmIsX5Core, int fieldId) {
    // Same pattern, with bit 0x8 for isX5Core.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Taking and zeroing the flags under the lock means a change arriving during binding sets
      // fresh bits and gets its own pass rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String vmSkuNumStrGetValue = null;
    String vmIsX5CoreGetValue = null;
    LiveDataBool2String vmIsX5Core = null;
    String vmX5CoreVerGetValue = null;
    LiveDataString vmSkuNumStr = null;
    LiveDataString vmX5CoreVer = null;
    LiveDataString vmCacheSize = null;
    DevStatusVM vm = mVm;
    String vmCacheSizeGetValue = null;

    // 0x3f covers all six flags; if none is set, nothing is read or written.
    if ((dirtyFlags & 0x3fL) != 0) {
        // Example: if only skuNumStr changed, the flags are 0x1, which hits 0x31 but not 0x32,
        // 0x34 or 0x38, so only tvSkuNum is refreshed.
        if ((dirtyFlags & 0x31L) != 0) {
            if (vm != null) {
                // read vm.skuNumStr
                vmSkuNumStr = vm.getSkuNumStr();
            }
            // Called even when vm is null so the previous LiveData in slot 0 is unregistered; a
            // non-null one is observed, and its changes reach onFieldChange as local field 0.
            updateLiveDataRegistration(0, vmSkuNumStr);
            // A null LiveData or value leaves the string null, and the view is still updated with
            // it below.
            if (vmSkuNumStr != null) {
                // read vm.skuNumStr.getValue()
                vmSkuNumStrGetValue = vmSkuNumStr.getValue();
            }
        }
        if ((dirtyFlags & 0x32L) != 0) {
            if (vm != null) {
                // read vm.cacheSize
                vmCacheSize = vm.getCacheSize();
            }
            updateLiveDataRegistration(1, vmCacheSize);
            if (vmCacheSize != null) {
                // read vm.cacheSize.getValue()
                vmCacheSizeGetValue = vmCacheSize.getValue();
            }
        }
        if ((dirtyFlags & 0x34L) != 0) {
            if (vm != null) {
                // read vm.x5CoreVer
                vmX5CoreVer = vm.getX5CoreVer();
            }
            updateLiveDataRegistration(2, vmX5CoreVer);
            if (vmX5CoreVer != null) {
                // read vm.x5CoreVer.getValue()
                vmX5CoreVerGetValue = vmX5CoreVer.getValue();
            }
        }
        if ((dirtyFlags & 0x38L) != 0) {
            if (vm != null) {
                // read vm.isX5Core
                vmIsX5Core = vm.isX5Core();
            }
            updateLiveDataRegistration(3, vmIsX5Core);
            if (vmIsX5Core != null) {
                // read vm.isX5Core.getValue()
                vmIsX5CoreGetValue = vmIsX5Core.getValue();
            }
        }
    }
    // The write masks match the read masks above, so a view is only set in a pass where its value
    // was read.
    if ((dirtyFlags & 0x34L) != 0) {
        TextViewBindingAdapter.setText(this.tvX5CoreVer, vmX5CoreVerGetValue);
    }
    if ((dirtyFlags & 0x38L) != 0) {
        TextViewBindingAdapter.setText(this.tvX5Core, vmIsX5CoreGetValue);
    }
    if ((dirtyFlags & 0x32L) != 0) {
        TextViewBindingAdapter.setText(this.tvCacheSize, vmCacheSizeGetValue);
    }
    if ((dirtyFlags & 0x31L) != 0) {
        TextViewBindingAdapter.setText(this.tvSkuNum, vmSkuNumStrGetValue);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): vm.skuNumStr
      flag 1 (0x2L): vm.cacheSize
      flag 2 (0x4L): vm.x5CoreVer
      flag 3 (0x8L): vm.isX5Core
      flag 4 (0x10L): vm
      flag 5 (0x20L): invalidate all
    flag mapping end*/
}
