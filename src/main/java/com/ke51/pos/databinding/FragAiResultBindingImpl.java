/*
 * Keeps the AI result screen's weight text and an empty-state container in step with an
 * AiResultVM. setVm stores the model and sets bit 0x4. executeBindings then reads the model's
 * curWeighStr and isEmpty live values, registers them as observed local fields 0 and 1, and writes
 * them to tvWeight and mboundView2. Later changes arrive through onFieldChange, which sets bit 0x1
 * or 0x2, so the next pass refreshes only the affected view. Every flag update takes the binding's
 * own lock.
 */
package com.ke51.pos.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

import lib.base.adapters.ViewsBindingAdapterKt;

public class FragAiResultBindingImpl extends FragAiResultBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // Only views that have ids but no bound expression are listed. tvWeight (slot 1) and the
    // container at slot 2 are absent, and mapBindings reaches them through their layout tags.
    sViewsWithIds.put(R.id.ll_close, 3);
    sViewsWithIds.put(R.id.ll_no_code, 4);
    sViewsWithIds.put(R.id.ll_set, 5);
    sViewsWithIds.put(R.id.btn_zero, 6);
    sViewsWithIds.put(R.id.btn_tare, 7);
    sViewsWithIds.put(R.id.rv, 8);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  @NonNull
  private final android.widget.LinearLayout mboundView2;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragAiResultBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 9 slots: root at 0, expression-bound views at 1 and 2, and id-only views at 3 to 8.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }

  private FragAiResultBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Two local fields: 0 observes curWeighStr and 1 observes isEmpty, matching the switch in
    // onFieldChange.
    super(bindingComponent, root, 2
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[8]
            , (android.widget.TextView) bindings[1]
    );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView2 = (android.widget.LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.tvWeight.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x8 is the full-refresh bit. Both masks 0xd and 0xe include it, so both views are
      // rewritten.
      mDirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    // 3 is the same id that setVm passes to notifyPropertyChanged for vm. Any other id returns
    // false, telling the caller the variable was not taken.
    if (3 == variableId) {
      setVm((com.ke51.pos.vm.AiResultVM) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable com.ke51.pos.vm.AiResultVM Vm) {
    this.mVm = Vm;
    synchronized (this) {
      // Both masks include 0x4, so a new model causes both live values to be read again and their
      // observers re-registered.
      mDirtyFlags |= 0x4L;
    }
    // Notifies listeners on this binding that vm changed, then schedules a rebind instead of
    // binding immediately.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // localFieldId is the index passed to updateLiveDataRegistration in executeBindings.
    switch (localFieldId) {
      case 0:
        return onChangeVmCurWeighStr((com.ke51.pos.live.LiveDataString) object, fieldId);
      case 1:
        return onChangeVmIsEmpty((com.ke51.pos.live.LiveDataBoolean) object, fieldId);
    }
    return false;
  }

  private boolean onChangeVmCurWeighStr(com.ke51.pos.live.LiveDataString VmCurWeighStr,
      int fieldId) {
    // Only fieldId 0 marks the weight dirty; any other id returns false and leaves the flags
    // unchanged.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  private boolean onChangeVmIsEmpty(com.ke51.pos.live.LiveDataBoolean VmIsEmpty, int fieldId) {
    // Same rule as for the weight: fieldId 0 sets the isEmpty bit 0x2, and other ids are ignored.
    if (fieldId == 0) {
      synchronized (this) {
        mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // The flags are copied and cleared under the lock, so a change that arrives during this pass
      // sets fresh bits for the next pass rather than being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    com.ke51.pos.vm.AiResultVM vm = mVm;
    java.lang.String vmCurWeighStrGetValue = null;
    java.lang.Boolean vmIsEmptyGetValue = null;
    com.ke51.pos.live.LiveDataString vmCurWeighStrLiveDataString = null;
    com.ke51.pos.live.LiveDataBoolean vmIsEmptyLiveDataBoolean = null;

    // 0xf covers all four bits; if none is set, both view updates are skipped.
    if ((dirtyFlags & 0xfL) != 0) {

      // Example: after a weight change the flags are 0x1. Since 0x1 & 0xd is nonzero, the weight
      // is read again. Since 0x1 & 0xe is 0, the isEmpty block and the visibility update are
      // skipped.
      if ((dirtyFlags & 0xdL) != 0) {

        if (vm != null) {
          // read vm.curWeighStr
          vmCurWeighStrLiveDataString = vm.getCurWeighStr();
        }
        // Registering null when the model or its live value is missing drops the previous observer
        // in slot 0, so the old source no longer marks this binding dirty.
        updateLiveDataRegistration(0, vmCurWeighStrLiveDataString);

        if (vmCurWeighStrLiveDataString != null) {
          // read vm.curWeighStr.getValue()
          vmCurWeighStrGetValue = vmCurWeighStrLiveDataString.getValue();
        }
      }
      if ((dirtyFlags & 0xeL) != 0) {

        if (vm != null) {
          // read vm.isEmpty
          vmIsEmptyLiveDataBoolean = vm.isEmpty();
        }
        // Same rule as slot 0: passing null here releases the previous isEmpty observer.
        updateLiveDataRegistration(1, vmIsEmptyLiveDataBoolean);

        if (vmIsEmptyLiveDataBoolean != null) {
          // read vm.isEmpty.getValue()
          vmIsEmptyGetValue = vmIsEmptyLiveDataBoolean.getValue();
        }
      }
    }
    if ((dirtyFlags & 0xeL) != 0) {

      // Receives a Boolean that is null when the model or its live value is missing.
      ViewsBindingAdapterKt.bindVisible(this.mboundView2, vmIsEmptyGetValue);
    }
    if ((dirtyFlags & 0xdL) != 0) {

      // Runs only when the weight, vm or full-refresh bit was set, so an isEmpty change alone
      // leaves the text untouched.
      androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvWeight, vmCurWeighStrGetValue);
    }
  }
}
