/*
 * Declares typed handles for the AI settings layout frag_ai_set, plus an AiSetVM variable. The
 * handles cover checkboxes, two text inputs, a camera preview and crop overlay from the camera
 * library, and several action labels. Bindings are created only through the static inflate and
 * bind methods, each of which passes R.layout.frag_ai_set to ViewDataBinding. A subclass assigns
 * every final field once in its constructor and implements setVm.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.vm.AiSetVM;
import com.mitator.cameralibrary.camera.view.SFCameraPointCropView;
import com.mitator.cameralibrary.camera.view.SFCameraServicePreviewView;

public abstract class FragAiSetBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox cbAiAutoConfirm;

  @NonNull
  public final CheckBox cbAiBeep;

  @NonNull
  public final CheckBox cbAiCheck;

  @NonNull
  public final CheckBox cbAiEnable;

  @NonNull
  public final CheckBox cbAiMatchKeep;

  @NonNull
  public final CheckBox cbAiStandardGoods;

  @NonNull
  public final EditText etCode;

  @NonNull
  public final EditText etStoreNo;

  @NonNull
  public final FrameLayout flCamera;

  @NonNull
  public final ImageView ivLock;

  @NonNull
  public final LinearLayout llChooseCamera;

  /**
   * Both camera views use library types. The cast in the subclass constructor requires the layout
   * to declare exactly these classes, otherwise binding fails with a ClassCastException.
   */
  @NonNull
  public final SFCameraPointCropView sfCameraPointCropView;

  @NonNull
  public final SFCameraServicePreviewView sfCameraView;

  @NonNull
  public final TextView tvAction;

  @NonNull
  public final TextView tvActiveScan;

  @NonNull
  public final TextView tvActiveStatus;

  @NonNull
  public final TextView tvCameraId;

  @NonNull
  public final TextView tvClearLearnData;

  @NonNull
  public final TextView tvResetRange;

  @NonNull
  public final TextView tvSave;

  /**
   * The bound settings model, null until setVm stores one; getVm returns it unchanged.
   */
  @Bindable
  protected AiSetVM mVm;

  /**
   * Parameters are sorted by field name, not by their position in the layout. The subclass maps
   * each one to its slot; for example, cbAiAutoConfirm comes from slot 18 and tvSave from slot 20.
   */
  protected FragAiSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbAiAutoConfirm, CheckBox cbAiBeep, CheckBox cbAiCheck, CheckBox cbAiEnable,
      CheckBox cbAiMatchKeep, CheckBox cbAiStandardGoods, EditText etCode, EditText etStoreNo,
      FrameLayout flCamera, ImageView ivLock, LinearLayout llChooseCamera,
      SFCameraPointCropView sfCameraPointCropView, SFCameraServicePreviewView sfCameraView,
      TextView tvAction, TextView tvActiveScan, TextView tvActiveStatus, TextView tvCameraId,
      TextView tvClearLearnData, TextView tvResetRange, TextView tvSave) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbAiAutoConfirm = cbAiAutoConfirm;
    this.cbAiBeep = cbAiBeep;
    this.cbAiCheck = cbAiCheck;
    this.cbAiEnable = cbAiEnable;
    this.cbAiMatchKeep = cbAiMatchKeep;
    this.cbAiStandardGoods = cbAiStandardGoods;
    this.etCode = etCode;
    this.etStoreNo = etStoreNo;
    this.flCamera = flCamera;
    this.ivLock = ivLock;
    this.llChooseCamera = llChooseCamera;
    this.sfCameraPointCropView = sfCameraPointCropView;
    this.sfCameraView = sfCameraView;
    this.tvAction = tvAction;
    this.tvActiveScan = tvActiveScan;
    this.tvActiveStatus = tvActiveStatus;
    this.tvCameraId = tvCameraId;
    this.tvClearLearnData = tvClearLearnData;
    this.tvResetRange = tvResetRange;
    this.tvSave = tvSave;
  }

  /**
   * Implemented by the subclass, which decides whether setting the model schedules a rebind.
   */
  public abstract void setVm(@Nullable AiSetVM vm);

  @Nullable
  public AiSetVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragAiSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses DataBindingUtil's default component; root and attachToRoot behave as in
    // LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragAiSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates frag_ai_set and returns its binding, typed here as
    // FragAiSetBinding.
    return ViewDataBinding.<FragAiSetBinding>inflateInternal(inflater, R.layout.frag_ai_set, root, attachToRoot, component);
  }

  @NonNull
  public static FragAiSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragAiSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent and no attachment, so the caller must add the returned root view to a container.
    return ViewDataBinding.<FragAiSetBinding>inflateInternal(inflater, R.layout.frag_ai_set, null, false, component);
  }

  public static FragAiSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragAiSetBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view inflated from frag_ai_set; the cast relies on that layout id.
    return (FragAiSetBinding)bind(component, view, R.layout.frag_ai_set);
  }
}
