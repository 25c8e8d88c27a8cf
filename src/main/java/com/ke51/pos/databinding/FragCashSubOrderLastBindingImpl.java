/*
 * Keeps the order summary text views in step with OrderLastVM. setVm stores the model and marks it
 * dirty. Each of the model's seven LiveDataString values is observed in its own slot (0–6), and a
 * change to one value sets only that slot's bit in mDirtyFlags. requestRebind later runs
 * executeBindings, which takes and clears the flags, re-reads only the values whose bits are set,
 * re-registers their observers and writes the strings into the matching TextViews. Every read and
 * write of mDirtyFlags happens while holding the binding's own monitor.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

public class FragCashSubOrderLastBindingImpl extends FragCashSubOrderLastBinding {

  /**
   * There are no included layouts, so mapBindings resolves only this layout's own views.
   */
  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Places views that have ids but no bound expressions at slots 8–12 of the bindings array.
    // Slots 1–7 hold the text views that carry bound expressions, and slot 0 holds the root.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.iv_close, 8);
    sViewsWithIds.put(R.id.tv_name, 9);
    sViewsWithIds.put(R.id.rv_pay, 10);
    sViewsWithIds.put(R.id.tv_close, 11);
    sViewsWithIds.put(R.id.tv_order_print, 12);
  }

  @NonNull
  private final FrameLayout mboundView0;

  /**
   * Starts with every bit set, so the binding already counts as pending before the constructor's
   * invalidateAll narrows the flags to 0x100.
   */
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragCashSubOrderLastBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 13 is the size of the bindings array, covering slots 0 through 12.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
  }
  private FragCashSubOrderLastBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // 7 reserves one observer slot per LiveDataString field. Each array index must match
    // sViewsWithIds and the layout's tag numbering; a mismatch would pass the wrong view or throw
    // ClassCastException.
    super(bindingComponent, root, 7
        , (android.widget.ImageView) bindings[8]
        , (androidx.recyclerview.widget.RecyclerView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[6]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[3]
        );
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    // Clears the marker tags that let mapBindings find the bound views.
    this.mboundView0.setTag(null);
    this.tvGiveChange.setTag(null);
    this.tvNo.setTag(null);
    this.tvPriceActual.setTag(null);
    this.tvPricePreferential.setTag(null);
    this.tvPriceReceive.setTag(null);
    this.tvTimeCreate.setTag(null);
    this.tvTimeFinish.setTag(null);
    // Links the root view to this binding so the binding can be found from the view later.
    setRootTag(root);
    // Forces a complete first pass, because bit 0x100 appears in every mask that executeBindings
    // checks.
    invalidateAll();
  }

  /**
   * Overwrites the flags instead of OR-ing into them; 0x100 alone is enough because every update
   * mask in executeBindings includes it.
   */
  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x100L;
    }
    requestRebind();
  }

  /**
   * Any set bit counts as pending, including one left by a LiveData change that has not been
   * applied yet.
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

  /**
   * Sets a variable by numeric id. Id 3 is the only one accepted, the same id setVm reports
   * through notifyPropertyChanged. Any other id returns false and changes nothing.
   */
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (3 == variableId) {
      setVm((com.ke51.pos.vm.OrderLastVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Bit 0x80 appears in all seven masks, so a new model (or null) makes the next pass re-read and
   * re-register every field. The bit is set before requestRebind so the scheduled pass sees it.
   */
  public void setVm(@Nullable com.ke51.pos.vm.OrderLastVM Vm) {
    this.mVm = Vm;
    synchronized(this) {
      mDirtyFlags |= 0x80L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  /**
   * The base class calls this when an observed LiveData changes; returning true makes it schedule
   * a rebind. localFieldId matches the first argument of each updateLiveDataRegistration call in
   * executeBindings, and an unknown slot returns false.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onChangeVmGiveChange((com.ke51.pos.live.LiveDataString) object, fieldId);
      case 1 :
        return onChangeVmPriceActual((com.ke51.pos.live.LiveDataString) object, fieldId);
      case 2 :
        return onChangeVmPricePreferential((com.ke51.pos.live.LiveDataString) object, fieldId);
      case 3 :
        return onChangeVmOrderNo((com.ke51.pos.live.LiveDataString) object, fieldId);
      case 4 :
        return onChangeVmOrderTimeFinish((com.ke51.pos.live.LiveDataString) object, fieldId);
      case 5 :
        return onChangeVmOrderTimeCreate((com.ke51.pos.live.LiveDataString) object, fieldId);
      case 6 :
        return onChangeVmPriceReceive((com.ke51.pos.live.LiveDataString) object, fieldId);
    }
    return false;
  }
  /**
   * A LiveData observer reports a whole-value change as fieldId 0. Only then is bit 0x1 set, so
   * the next pass refreshes tvGiveChange alone. The handlers below follow the same pattern, each
   * with its own bit.
   */
  private boolean onChangeVmGiveChange(com.ke51.pos.live.LiveDataString VmGiveChange, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmPriceActual(com.ke51.pos.live.LiveDataString VmPriceActual, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmPricePreferential(com.ke51.pos.live.LiveDataString VmPricePreferential, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x4L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmOrderNo(com.ke51.pos.live.LiveDataString VmOrderNo, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x8L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmOrderTimeFinish(com.ke51.pos.live.LiveDataString VmOrderTimeFinish, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x10L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeVmOrderTimeCreate(com.ke51.pos.live.LiveDataString VmOrderTimeCreate, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x20L;
      }
      return true;
    }
    return false;
  }
  /**
   * 0x40 is the last per-field bit; 0x80 belongs to the model and 0x100 to full invalidation.
   */
  private boolean onChangeVmPriceReceive(com.ke51.pos.live.LiveDataString VmPriceReceive, int fieldId) {
    if (fieldId == 0) {
      synchronized(this) {
        mDirtyFlags |= 0x40L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears the flags under the lock, so a change that arrives during the pass sets
    // fresh bits for another pass instead of being lost.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.ke51.pos.live.LiveDataString vmGiveChange = null;
    java.lang.String vmOrderTimeCreateValue = null;
    java.lang.String vmPriceActualValue = null;
    java.lang.String vmOrderNoValue = null;
    com.ke51.pos.live.LiveDataString vmPriceActual = null;
    com.ke51.pos.live.LiveDataString vmOrderTimeCreate = null;
    java.lang.String vmPriceReceiveValue = null;
    java.lang.String vmPricePreferentialValue = null;
    java.lang.String vmGiveChangeValue = null;
    java.lang.String vmOrderTimeFinishValue = null;
    com.ke51.pos.live.LiveDataString vmPricePreferential = null;
    // Reads the model once into a local, so the whole pass uses a single model even if setVm runs
    // at the same time.
    com.ke51.pos.vm.OrderLastVM vm = mVm;
    com.ke51.pos.live.LiveDataString vmOrderTimeFinish = null;
    com.ke51.pos.live.LiveDataString vmPriceReceive = null;
    com.ke51.pos.live.LiveDataString vmOrderNo = null;

    // 0x1ff covers all nine bits; if none is set, no value is read.
    if ((dirtyFlags & 0x1ffL) != 0) {
    // 0x181 combines field bit 0x1, model bit 0x80 and full-invalidate bit 0x100. After setVm only
    // 0x80 is set, which matches all seven group masks, so every field is re-read. When only
    // giveChange changes, the flags are 0x1, so only this group and tvGiveChange run.
    if ((dirtyFlags & 0x181L) != 0) {

        if (vm != null) {
          // read vm.giveChange
          vmGiveChange = vm.getGiveChange();
        }
        // Runs even when vm is null; registering null drops any observer already in slot 0, so the
        // old model's LiveData no longer triggers rebinds.
        updateLiveDataRegistration(0, vmGiveChange);


        // If the LiveData or its value is null, the string stays null and tvGiveChange shows no
        // text.
        if (vmGiveChange != null) {
          // read vm.giveChange.value
          vmGiveChangeValue = vmGiveChange.getValue();
        }
    }
    if ((dirtyFlags & 0x182L) != 0) {

        if (vm != null) {
          // read vm.priceActual
          vmPriceActual = vm.getPriceActual();
        }
        updateLiveDataRegistration(1, vmPriceActual);


        if (vmPriceActual != null) {
          // read vm.priceActual.value
          vmPriceActualValue = vmPriceActual.getValue();
        }
    }
    if ((dirtyFlags & 0x184L) != 0) {

        if (vm != null) {
          // read vm.pricePreferential
          vmPricePreferential = vm.getPricePreferential();
        }
        updateLiveDataRegistration(2, vmPricePreferential);


        if (vmPricePreferential != null) {
          // read vm.pricePreferential.value
          vmPricePreferentialValue = vmPricePreferential.getValue();
        }
    }
    if ((dirtyFlags & 0x188L) != 0) {

        if (vm != null) {
          // read vm.orderNo
          vmOrderNo = vm.getOrderNo();
        }
        updateLiveDataRegistration(3, vmOrderNo);


        if (vmOrderNo != null) {
          // read vm.orderNo.value
          vmOrderNoValue = vmOrderNo.getValue();
        }
    }
    if ((dirtyFlags & 0x190L) != 0) {

        if (vm != null) {
          // read vm.orderTimeFinish
          vmOrderTimeFinish = vm.getOrderTimeFinish();
        }
        updateLiveDataRegistration(4, vmOrderTimeFinish);


        if (vmOrderTimeFinish != null) {
          // read vm.orderTimeFinish.value
          vmOrderTimeFinishValue = vmOrderTimeFinish.getValue();
        }
    }
    if ((dirtyFlags & 0x1a0L) != 0) {

        if (vm != null) {
          // read vm.orderTimeCreate
          vmOrderTimeCreate = vm.getOrderTimeCreate();
        }
        updateLiveDataRegistration(5, vmOrderTimeCreate);


        if (vmOrderTimeCreate != null) {
          // read vm.orderTimeCreate.value
          vmOrderTimeCreateValue = vmOrderTimeCreate.getValue();
        }
    }
    // 0x1c0 is 0x40 | 0x80 | 0x100, the same pattern as the groups above, using slot 6 for
    // priceReceive.
    if ((dirtyFlags & 0x1c0L) != 0) {

        if (vm != null) {
          // read vm.priceReceive
          vmPriceReceive = vm.getPriceReceive();
        }
        updateLiveDataRegistration(6, vmPriceReceive);


        if (vmPriceReceive != null) {
          // read vm.priceReceive.value
          vmPriceReceiveValue = vmPriceReceive.getValue();
        }
    }
    }
    // Each view is written only when its group mask matched, using the value read above.
    // TextViewBindingAdapter.setText skips the write when the text is unchanged.
    if ((dirtyFlags & 0x181L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvGiveChange, vmGiveChangeValue);
    }
    if ((dirtyFlags & 0x188L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvNo, vmOrderNoValue);
    }
    if ((dirtyFlags & 0x182L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPriceActual, vmPriceActualValue);
    }
    if ((dirtyFlags & 0x184L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPricePreferential, vmPricePreferentialValue);
    }
    if ((dirtyFlags & 0x1c0L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvPriceReceive, vmPriceReceiveValue);
    }
    if ((dirtyFlags & 0x1a0L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeCreate, vmOrderTimeCreateValue);
    }
    if ((dirtyFlags & 0x190L) != 0) {
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvTimeFinish, vmOrderTimeFinishValue);
    }
  }
  /* flag mapping
      flag 0 (0x1L): vmGiveChange.value
      flag 1 (0x2L): vmPriceActual.value
      flag 2 (0x4L): vmPricePreferential.value
      flag 3 (0x8L): vmOrderNo.value
      flag 4 (0x10L): vmOrderTimeFinish.value
      flag 5 (0x20L): vmOrderTimeCreate.value
      flag 6 (0x40L): vmPriceReceive.value
      flag 7 (0x80L): vm
      flag 8 (0x100L): null
    flag mapping end*/
}
