/*
 * Gives typed access to the ten views of the dialog_qrcode_pay layout: a title, an amount, a
 * waiting area with its loading image and hint, a support hint, a face-pay image, a countdown
 * text, a hide button and a close image. It also offers the static ways to inflate or attach a
 * binding for that layout. The overloads without a component take DataBindingUtil's default
 * component and forward it. ViewDataBinding.inflateInternal and ViewDataBinding.bind both receive
 * R.layout.dialog_qrcode_pay, and bind casts the result to this type.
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
 * Base binding for dialog_qrcode_pay; the scan-pay dialog: title, amount, waiting state with its loading icon, hint and countdown.
 */
public abstract class DialogQrcodePayBinding extends ViewDataBinding {
  @NonNull
  public final Button btnHide;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivFacePay;

  @NonNull
  public final ImageView ivLoading;

  /**
   * Typed as a RelativeLayout, so the view with the rl_wait_scan id must be one, or the subclass's
   * cast fails.
   */
  @NonNull
  public final RelativeLayout rlWaitScan;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvSec;

  @NonNull
  public final TextView tvSupportHint;

  @NonNull
  public final TextView tvTitle;


  /**
   * The parameters are in alphabetical order of field name, not in layout order; the concrete
   * subclass maps each slot of its view array to the matching parameter.
   */
  protected DialogQrcodePayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnHide,
      ImageView ivClose,
      ImageView ivFacePay,
      ImageView ivLoading,
      RelativeLayout rlWaitScan,
      TextView tvHint,
      TextView tvPrice,
      TextView tvSec,
      TextView tvSupportHint,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnHide = btnHide;
    this.ivClose = ivClose;
    this.ivFacePay = ivFacePay;
    this.ivLoading = ivLoading;
    this.rlWaitScan = rlWaitScan;
    this.tvHint = tvHint;
    this.tvPrice = tvPrice;
    this.tvSec = tvSec;
    this.tvSupportHint = tvSupportHint;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogQrcodePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // root and attachToRoot pass through unchanged; with true, the inflated root is added as a
    // child of root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogQrcodePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogQrcodePayBinding>inflateInternal(inflater, R.layout.dialog_qrcode_pay, root, attachToRoot, component);
  }

  @NonNull
  public static DialogQrcodePayBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller decides where the root view
    // goes.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogQrcodePayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogQrcodePayBinding>inflateInternal(inflater, R.layout.dialog_qrcode_pay, null, false, component);
  }

  public static DialogQrcodePayBinding bind(@NonNull View view) {
    // The view must be the root of a dialog_qrcode_pay layout.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogQrcodePayBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails if the view's existing binding belongs to a different layout.
    return (DialogQrcodePayBinding)bind(component, view, R.layout.dialog_qrcode_pay);
  }
}
