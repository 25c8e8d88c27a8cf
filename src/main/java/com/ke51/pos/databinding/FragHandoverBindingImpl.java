/*
 * Concrete binding for frag_handover that finds the root FrameLayout and the X5WebView and stores
 * a HandoverVM without binding it to any view. The dirty flag only tracks whether a pass is
 * pending. invalidateAll sets it, executeBindings clears it and writes nothing, and setVm touches
 * neither.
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
import com.ke51.pos.vm.HandoverVM;
import com.ke51.webview.X5WebView;

public class FragHandoverBindingImpl extends FragHandoverBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    // Web view at slot 1; the root takes slot 0.
    sViewsWithIds.put(R.id.wv, 1);
  }
  // views
  @NonNull
  private final FrameLayout rootFrame;

  public FragHandoverBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 2 is the bindings array size: the root plus the web view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private FragHandoverBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0, so nothing observable is tracked and onFieldChange always returns
    // false.
    super(bindingComponent, root, 0
        , (X5WebView) bindings[1]
        );
    this.rootFrame = (FrameLayout) bindings[0];
    this.rootFrame.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x2 marks a pending pass. executeBindings has nothing to write, so this only drives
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
    // Id 3 is vm; other ids return false and are ignored.
    if (3 == variableId) {
      setVm((HandoverVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setVm(@Nullable HandoverVM Vm) {
    // Stores the reference only, with no flag set and no rebind requested.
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
