/*
 * Gives code typed access to thirteen views of layout_pay2_left_content and provides factories
 * that inflate or bind that layout. The views are six LinearLayout containers, one RecyclerView
 * and six TextViews, all assigned once in the constructor. The overloads without a component pass
 * DataBindingUtil's default component to the deprecated ones, which call ViewDataBinding to create
 * the layout's binding subclass.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

/**
 * Base binding for layout_pay2_left_content; the left pane of the pay screen: totals, member, discount and erase buttons and the list of payments.
 */
public abstract class LayoutPay2LeftContentBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llBonus;

  @NonNull
  public final LinearLayout llCoupon;

  @NonNull
  public final LinearLayout llDiscount;

  @NonNull
  public final LinearLayout llErase;

  @NonNull
  public final LinearLayout llEraseFen;

  @NonNull
  public final LinearLayout llQueryPay;

  /**
   * The only list in this pane; this binding does not set its adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvPayMethod;

  @NonNull
  public final TextView tvChangePrice;

  @NonNull
  public final TextView tvDiscountPrice;

  @NonNull
  public final TextView tvMember;

  @NonNull
  public final TextView tvPaidPrice;

  @NonNull
  public final TextView tvTotalPrice;

  @NonNull
  public final TextView tvUnpaidPrice;


  /**
   * Parameters are in alphabetical field order; since six share the LinearLayout type and six the
   * TextView type, a misordered call still compiles but puts the wrong view in a field.
   */
  protected LayoutPay2LeftContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llBonus,
      LinearLayout llCoupon,
      LinearLayout llDiscount,
      LinearLayout llErase,
      LinearLayout llEraseFen,
      LinearLayout llQueryPay,
      RecyclerView rvPayMethod,
      TextView tvChangePrice,
      TextView tvDiscountPrice,
      TextView tvMember,
      TextView tvPaidPrice,
      TextView tvTotalPrice,
      TextView tvUnpaidPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llBonus = llBonus;
    this.llCoupon = llCoupon;
    this.llDiscount = llDiscount;
    this.llErase = llErase;
    this.llEraseFen = llEraseFen;
    this.llQueryPay = llQueryPay;
    this.rvPayMethod = rvPayMethod;
    this.tvChangePrice = tvChangePrice;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvMember = tvMember;
    this.tvPaidPrice = tvPaidPrice;
    this.tvTotalPrice = tvTotalPrice;
    this.tvUnpaidPrice = tvUnpaidPrice;
  }

  @NonNull
  public static LayoutPay2LeftContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPay2LeftContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses the layout id to pick the binding subclass, so this class works only with
    // layout_pay2_left_content.
    return ViewDataBinding.<LayoutPay2LeftContentBinding>inflateInternal(inflater, R.layout.layout_pay2_left_content, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutPay2LeftContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPay2LeftContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates without a parent and without attaching, so the caller adds the root view.
    return ViewDataBinding.<LayoutPay2LeftContentBinding>inflateInternal(inflater, R.layout.layout_pay2_left_content, null, false, component);
  }

  public static LayoutPay2LeftContentBinding bind(@NonNull View view) {
    // Passes the default component, which may be null if none was set.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPay2LeftContentBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts whatever binding the library makes for this layout id, so the view must be the root of
    // that layout.
    return (LayoutPay2LeftContentBinding)bind(component, view, R.layout.layout_pay2_left_content);
  }
}
