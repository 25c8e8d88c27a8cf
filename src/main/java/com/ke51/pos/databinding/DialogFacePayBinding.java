/*
 * Declares the six public view fields of the face-pay dialog layout, plus the static factories
 * that create or attach a concrete binding for it. Every inflate and bind overload resolves to
 * R.layout.dialog_face_pay, and the shorter ones pass the default DataBindingComponent. There is
 * no data variable, so callers read and write these view fields directly.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

/**
 * Base binding for dialog_face_pay; the face-pay waiting dialog: amount, hint, countdown and close.
 */
public abstract class DialogFacePayBinding extends ViewDataBinding {
  @NonNull
  public final Button btnHide;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RelativeLayout rlWaitScan;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvTime;


  /**
   * Parameters are in alphabetical field order, not layout order. The subclass maps its binding
   * slots onto this order.
   */
  protected DialogFacePayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnHide,
      ImageView ivClose,
      RelativeLayout rlWaitScan,
      TextView tvHint,
      TextView tvPrice,
      TextView tvTime) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnHide = btnHide;
    this.ivClose = ivClose;
    this.rlWaitScan = rlWaitScan;
    this.tvHint = tvHint;
    this.tvPrice = tvPrice;
    this.tvTime = tvTime;
  }

  @NonNull
  public static DialogFacePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFacePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogFacePayBinding>inflateInternal(inflater, R.layout.dialog_face_pay, root, attachToRoot, component);
  }

  @NonNull
  public static DialogFacePayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogFacePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated root starts detached and gets no parent
    // layout params.
    return ViewDataBinding.<DialogFacePayBinding>inflateInternal(inflater, R.layout.dialog_face_pay, null, false, component);
  }

  public static DialogFacePayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogFacePayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view tree inflated from dialog_face_pay, because the layout id
    // decides which concrete binding is built.
    return (DialogFacePayBinding)bind(component, view, R.layout.dialog_face_pay);
  }
}
