/*
 * Declares the eighteen typed view fields of the coupon code dialog: text fields, buttons, a
 * KeyboardViewForPay, a SurfaceView, a RecyclerView, layout containers and title TextViews. It
 * also provides the static factories that create or attach its concrete binding. Every inflate and
 * bind path uses R.layout.dialog_input_coupon_code, and the shorter overloads add the default
 * DataBindingComponent. There is no data variable, so the dialog code works on these views
 * directly.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ke51.pos.view.widget.KeyboardViewForPay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

/**
 * Base binding for dialog_input_coupon_code; the coupon dialog: a common coupon code tab and the Douyin/Meituan group-buy tabs.
 */
public abstract class DialogInputCouponCodeBinding extends ViewDataBinding {
  @NonNull
  public final Button btVerify;

  @NonNull
  public final EditText etCouponCode;

  @NonNull
  public final EditText etInputNo;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ImageView ivClose;

  /**
   * Typed as the app's own keypad widget, so callers use its methods without a cast.
   */
  @NonNull
  public final KeyboardViewForPay keyboard;

  @NonNull
  public final LinearLayout llCommon;

  @NonNull
  public final LinearLayout llDialogContent;

  @NonNull
  public final LinearLayout llDouyin;

  @NonNull
  public final RelativeLayout rlBackground;

  @NonNull
  public final RecyclerView rvInf;

  /**
   * A SurfaceView renders on its own surface behind the window, not through normal view drawing,
   * which matters when changing visibility or stacking it with other views.
   */
  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitleCommon;

  @NonNull
  public final TextView tvTitleDouyin;

  @NonNull
  public final TextView tvTitleMeituan;

  @NonNull
  public final TextView tvVerf;


  /**
   * Arguments arrive in alphabetical field order, not layout order. The subclass must pass its
   * binding slots in exactly this order. A slip between same-typed neighbours, such as the three
   * tvTitle fields, would swap them silently with no exception.
   */
  protected DialogInputCouponCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btVerify,
      EditText etCouponCode,
      EditText etInputNo,
      ImageView image,
      ImageView ivClose,
      KeyboardViewForPay keyboard,
      LinearLayout llCommon,
      LinearLayout llDialogContent,
      LinearLayout llDouyin,
      RelativeLayout rlBackground,
      RecyclerView rvInf,
      SurfaceView surfaceView,
      TextView tvConfirm,
      TextView tvTips,
      TextView tvTitleCommon,
      TextView tvTitleDouyin,
      TextView tvTitleMeituan,
      TextView tvVerf) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btVerify = btVerify;
    this.etCouponCode = etCouponCode;
    this.etInputNo = etInputNo;
    this.image = image;
    this.ivClose = ivClose;
    this.keyboard = keyboard;
    this.llCommon = llCommon;
    this.llDialogContent = llDialogContent;
    this.llDouyin = llDouyin;
    this.rlBackground = rlBackground;
    this.rvInf = rvInf;
    this.surfaceView = surfaceView;
    this.tvConfirm = tvConfirm;
    this.tvTips = tvTips;
    this.tvTitleCommon = tvTitleCommon;
    this.tvTitleDouyin = tvTitleDouyin;
    this.tvTitleMeituan = tvTitleMeituan;
    this.tvVerf = tvVerf;
  }

  @NonNull
  public static DialogInputCouponCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInputCouponCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogInputCouponCodeBinding>inflateInternal(inflater, R.layout.dialog_input_coupon_code, root, attachToRoot, component);
  }

  @NonNull
  public static DialogInputCouponCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInputCouponCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the inflated root is not attached to anything.
    return ViewDataBinding.<DialogInputCouponCodeBinding>inflateInternal(inflater, R.layout.dialog_input_coupon_code, null, false, component);
  }

  public static DialogInputCouponCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogInputCouponCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a tree inflated from dialog_input_coupon_code, because the layout id
    // selects which concrete binding is built.
    return (DialogInputCouponCodeBinding)bind(component, view, R.layout.dialog_input_coupon_code);
  }
}
