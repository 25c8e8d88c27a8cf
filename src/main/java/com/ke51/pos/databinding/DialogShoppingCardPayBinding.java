/*
 * Holds the seven views of dialog_shopping_card_pay: the close, loading and card-read images, the
 * hint container and the hint, input-code and title texts. All are final fields set once by the
 * protected constructor. The static inflate overloads pass R.layout.dialog_shopping_card_pay to
 * ViewDataBinding.inflateInternal, and the bind overloads wrap an existing view. Overloads without
 * a component argument use DataBindingUtil's default component.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

/**
 * Base binding for dialog_shopping_card_pay; the shopping-card read dialog: title, reading state, hint and manual input.
 */
public abstract class DialogShoppingCardPayBinding extends ViewDataBinding {
  /**
   * Every view field is final and annotated non-null; it is assigned only in the constructor
   * below.
   */
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final ImageView ivReadCard;

  @NonNull
  public final LinearLayout llHint;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvInputCode;

  @NonNull
  public final TextView tvTitle;


  /**
   * Parameters after _localFieldCount follow the field order. A subclass must pass them in exactly
   * this order, since several share a type and a swap would not fail to compile.
   */
  protected DialogShoppingCardPayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose,
      ImageView ivLoading,
      ImageView ivReadCard,
      LinearLayout llHint,
      TextView tvHint,
      TextView tvInputCode,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivLoading = ivLoading;
    this.ivReadCard = ivReadCard;
    this.llHint = llHint;
    this.tvHint = tvHint;
    this.tvInputCode = tvInputCode;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogShoppingCardPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogShoppingCardPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is null, attachToRoot has no effect and the returned view is detached.
    return ViewDataBinding.<DialogShoppingCardPayBinding>inflateInternal(inflater, R.layout.dialog_shopping_card_pay, root, attachToRoot, component);
  }

  @NonNull
  public static DialogShoppingCardPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogShoppingCardPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and attachToRoot false, so the caller must add the returned root to
    // a container itself.
    return ViewDataBinding.<DialogShoppingCardPayBinding>inflateInternal(inflater, R.layout.dialog_shopping_card_pay, null, false, component);
  }

  public static DialogShoppingCardPayBinding bind(@NonNull View view) {
    // Wraps an already inflated view instead of inflating a new one, using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogShoppingCardPayBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding class is built for the view. The cast assumes the view's
    // layout is dialog_shopping_card_pay.
    return (DialogShoppingCardPayBinding)bind(component, view, R.layout.dialog_shopping_card_pay);
  }
}
