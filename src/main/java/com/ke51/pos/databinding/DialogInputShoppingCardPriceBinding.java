/*
 * Defines the view holder for the shopping card amount dialog: fourteen views kept as final public
 * fields, with static inflate and bind entry points. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated ones. Those hand
 * R.layout.dialog_input_shopping_card_price to ViewDataBinding, which builds the concrete binding
 * and fills every field once in the constructor. Callers then read the fields directly to set text
 * and listeners.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.ke51.pos.view.widget.KeyboardViewForPay;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

/**
 * Base binding for dialog_input_shopping_card_price; the amount entry of a shopping card payment: card details, amount, keyboard, continue and confirm.
 */
public abstract class DialogInputShoppingCardPriceBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final KeyboardViewForPay keyboard;

  @NonNull
  public final LinearLayout llDialogContent;

  @NonNull
  public final LinearLayout llGiftPrice;

  @NonNull
  public final RelativeLayout rlBackground;

  @NonNull
  public final TextView tvCardNo;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvContinue;

  @NonNull
  public final TextView tvGiftPrice;

  @NonNull
  public final TextView tvLimitTime;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  @NonNull
  public final TextView tvReducePrice;

  @NonNull
  public final TextView tvWallet;


  /**
   * Parameters are sorted by field name, from ivClose to tvWallet. The concrete class must pass
   * its casts in this order, so adding a view to the layout changes both constructors.
   * _localFieldCount is how many observable fields the base class tracks.
   */
  protected DialogInputShoppingCardPriceBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose,
      KeyboardViewForPay keyboard,
      LinearLayout llDialogContent,
      LinearLayout llGiftPrice,
      RelativeLayout rlBackground,
      TextView tvCardNo,
      TextView tvConfirm,
      TextView tvContinue,
      TextView tvGiftPrice,
      TextView tvLimitTime,
      TextView tvName,
      TextView tvPrice,
      TextView tvReducePrice,
      TextView tvWallet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.keyboard = keyboard;
    this.llDialogContent = llDialogContent;
    this.llGiftPrice = llGiftPrice;
    this.rlBackground = rlBackground;
    this.tvCardNo = tvCardNo;
    this.tvConfirm = tvConfirm;
    this.tvContinue = tvContinue;
    this.tvGiftPrice = tvGiftPrice;
    this.tvLimitTime = tvLimitTime;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
    this.tvReducePrice = tvReducePrice;
    this.tvWallet = tvWallet;
  }

  @NonNull
  public static DialogInputShoppingCardPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the default component, which is the path most callers use.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInputShoppingCardPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When attachToRoot is false, root only supplies layout params; when it is true, the inflated
    // view is also added to root.
    return ViewDataBinding.<DialogInputShoppingCardPriceBinding>inflateInternal(inflater, R.layout.dialog_input_shopping_card_price, root, attachToRoot, component);
  }

  @NonNull
  public static DialogInputShoppingCardPriceBinding inflate(@NonNull LayoutInflater inflater) {
    // Single-argument form for a dialog that has no parent container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogInputShoppingCardPriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passing a null parent and false means the root comes back detached, with no parent layout
    // params.
    return ViewDataBinding.<DialogInputShoppingCardPriceBinding>inflateInternal(inflater, R.layout.dialog_input_shopping_card_price, null, false, component);
  }

  public static DialogInputShoppingCardPriceBinding bind(@NonNull View view) {
    // Binds a view that already exists, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogInputShoppingCardPriceBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class ViewDataBinding builds, so the returned object has
    // this type; a view inflated from another layout cannot be bound here.
    return (DialogInputShoppingCardPriceBinding)bind(component, view, R.layout.dialog_input_shopping_card_price);
  }
}
