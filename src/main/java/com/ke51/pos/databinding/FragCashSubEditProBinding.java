/*
 * Declares the views and the EditProVM variable of the frag_cash_sub_edit_pro layout, including a
 * KeyboardViewForNum, a gift switch, confirm and cancel labels, and four unit labels. Static
 * factories inflate the layout or bind an existing view. Every short overload adds the default
 * component and delegates to a longer one. The longer ones pass the layout id to ViewDataBinding,
 * which creates the concrete binding. A subclass must supply each view, in parameter order,
 * through the protected constructor and must implement setVm.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.view.widget.KeyboardViewForNum;
import com.ke51.pos.vm.EditProVM;
import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;

public abstract class FragCashSubEditProBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  /**
   * Uses the app's own numeric keyboard widget type, so the layout must hold a KeyboardViewForNum
   * at this id.
   */
  @NonNull
  public final KeyboardViewForNum keyboard;

  @NonNull
  public final RelativeLayout rlGift;

  /**
   * A SwitchButton, so a subclass constructor must cast its slot to this type.
   */
  @NonNull
  public final SwitchButton sbGift;

  @NonNull
  public final TextView tvBarcode;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvDiscountRate;

  @NonNull
  public final TextView tvGift;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvSinglePrice;

  /**
   * One of four unit label fields, together with tvUnitJin, tvUnitKg and tvUnitName.
   */
  @NonNull
  public final TextView tvUnitJian;

  @NonNull
  public final TextView tvUnitJin;

  @NonNull
  public final TextView tvUnitKg;

  @NonNull
  public final TextView tvUnitName;

  /**
   * Holds the vm that getVm returns; subclasses set it in setVm.
   */
  @Bindable
  protected EditProVM mVm;

  /**
   * Takes sixteen views in a fixed order that subclass constructors must follow when casting their
   * binding slots. _localFieldCount reserves the observable slots in the base class.
   */
  protected FragCashSubEditProBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, KeyboardViewForNum keyboard, RelativeLayout rlGift, SwitchButton sbGift,
      TextView tvBarcode, TextView tvCancel, TextView tvConfirm, TextView tvDiscountRate,
      TextView tvGift, TextView tvName, TextView tvNum, TextView tvSinglePrice, TextView tvUnitJian,
      TextView tvUnitJin, TextView tvUnitKg, TextView tvUnitName) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.keyboard = keyboard;
    this.rlGift = rlGift;
    this.sbGift = sbGift;
    this.tvBarcode = tvBarcode;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvDiscountRate = tvDiscountRate;
    this.tvGift = tvGift;
    this.tvName = tvName;
    this.tvNum = tvNum;
    this.tvSinglePrice = tvSinglePrice;
    this.tvUnitJian = tvUnitJian;
    this.tvUnitJin = tvUnitJin;
    this.tvUnitKg = tvUnitKg;
    this.tvUnitName = tvUnitName;
  }

  /**
   * Subclasses decide whether setting the vm marks anything dirty or rebinds.
   */
  public abstract void setVm(@Nullable EditProVM vm);

  @Nullable
  public EditProVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragCashSubEditProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragCashSubEditProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the new view to root; false only uses root for layout parameters.
    return ViewDataBinding.<FragCashSubEditProBinding>inflateInternal(inflater, R.layout.frag_cash_sub_edit_pro, root, attachToRoot, component);
  }

  @NonNull
  public static FragCashSubEditProBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragCashSubEditProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragCashSubEditProBinding>inflateInternal(inflater, R.layout.frag_cash_sub_edit_pro, null, false, component);
  }

  public static FragCashSubEditProBinding bind(@NonNull View view) {
    // For a view already inflated from frag_cash_sub_edit_pro.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragCashSubEditProBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view comes from frag_cash_sub_edit_pro.
    return (FragCashSubEditProBinding)bind(component, view, R.layout.frag_cash_sub_edit_pro);
  }
}
