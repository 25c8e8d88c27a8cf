/*
 * Wires the frag_ai_set views into the parent's fields and stores an AiSetVM, but binds no
 * expressions. The 20 id entries plus the root fill a 21-slot array, and the constructor casts
 * each slot into the parent constructor's argument order. The dirty flags only track whether a
 * rebind is pending. setVm stores the model without touching the flags, and executeBindings writes
 * nothing to the views.
 */
package com.ke51.pos.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

public class FragAiSetBindingImpl extends FragAiSetBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new android.util.SparseIntArray();
    // The value is the view's slot in the array that mapBindings fills; slot 0 is the root
    // LinearLayout.
    sViewsWithIds.put(R.id.iv_lock, 1);
    sViewsWithIds.put(R.id.tv_active_status, 2);
    sViewsWithIds.put(R.id.et_store_no, 3);
    sViewsWithIds.put(R.id.et_code, 4);
    sViewsWithIds.put(R.id.tv_action, 5);
    sViewsWithIds.put(R.id.tv_active_scan, 6);
    sViewsWithIds.put(R.id.tv_clear_learn_data, 7);
    sViewsWithIds.put(R.id.ll_choose_camera, 8);
    sViewsWithIds.put(R.id.tv_camera_id, 9);
    sViewsWithIds.put(R.id.tv_reset_range, 10);
    sViewsWithIds.put(R.id.fl_camera, 11);
    sViewsWithIds.put(R.id.sf_camera_view, 12);
    sViewsWithIds.put(R.id.sf_camera_point_crop_view, 13);
    sViewsWithIds.put(R.id.cb_ai_enable, 14);
    sViewsWithIds.put(R.id.cb_ai_match_keep, 15);
    sViewsWithIds.put(R.id.cb_ai_beep, 16);
    sViewsWithIds.put(R.id.cb_ai_standard_goods, 17);
    sViewsWithIds.put(R.id.cb_ai_auto_confirm, 18);
    sViewsWithIds.put(R.id.cb_ai_check, 19);
    sViewsWithIds.put(R.id.tv_save, 20);
  }

  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  // dirty flag
  private long mDirtyFlags = 0xffffffffffffffffL;

  public FragAiSetBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent,
      @NonNull View root) {
    // 21 slots: the root plus the 20 views listed in sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
  }

  private FragAiSetBindingImpl(
      androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // A local field count of 0 means nothing is observed. For example, the first argument,
    // cbAiAutoConfirm, is slot 18 (cb_ai_auto_confirm), and tvActiveStatus is slot 2.
    super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[18]
            , (android.widget.CheckBox) bindings[16]
            , (android.widget.CheckBox) bindings[19]
            , (android.widget.CheckBox) bindings[14]
            , (android.widget.CheckBox) bindings[15]
            , (android.widget.CheckBox) bindings[17]
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[3]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[8]
            , (com.mitator.cameralibrary.camera.view.SFCameraPointCropView) bindings[13]
            , (com.mitator.cameralibrary.camera.view.SFCameraServicePreviewView) bindings[12]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[20]
    );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's layout tag; setRootTag then stores this binding on root so bind can find
    // it later.
    this.mboundView0.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // Any nonzero value makes hasPendingBindings return true until executeBindings clears it.
      mDirtyFlags = 0x2L;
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
    // Id 3 is accepted as vm; any other id returns false so the caller knows it was not consumed.
    if (3 == variableId) {
      setVm((com.ke51.pos.vm.AiSetVM) variable);
    } else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setVm(@Nullable com.ke51.pos.vm.AiSetVM Vm) {
    // Only stores the reference for getVm. No dirty bit is set and no rebind is requested, so
    // hasPendingBindings is unaffected by this call.
    this.mVm = Vm;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // With no observed fields, every change notification returns false.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized (this) {
      // Clearing the flags is the whole binding pass; no view is written.
      mDirtyFlags = 0;
    }
  }
}
