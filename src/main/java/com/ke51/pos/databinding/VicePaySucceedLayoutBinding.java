/*
 * Gives typed access to the eight views of the vice_pay_succeed_layout screen and ways to obtain
 * that access. Callers either inflate the layout through one of four inflate overloads or wrap an
 * already inflated root with bind. The plain overloads forward to their deprecated counterparts,
 * passing DataBindingUtil's default component, and those call into ViewDataBinding. The class is
 * abstract: VicePaySucceedLayoutBindingImpl finds the views and passes them to the protected
 * constructor, which stores them in final fields.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ke51.pos.R;

/**
 * Binding for the vice_pay_succeed_layout layout: the paid amount and pay lines on the second screen.
 */
public abstract class VicePaySucceedLayoutBinding extends ViewDataBinding {
  /**
   * Each view field is assigned once, in the constructor, from the view the subclass found under
   * the matching id; rvPay is the only field that is not a TextView.
   */
  @NonNull
  public final TextView cbCountDown;

  @NonNull
  public final RecyclerView rvPay;

  @NonNull
  public final TextView tvChangePrice;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvRealPrice;

  @NonNull
  public final TextView tvRealPriceTitle;

  @NonNull
  public final TextView tvSavePrice;

  @NonNull
  public final TextView tvTotalPrice;

  /**
   * _localFieldCount goes straight to ViewDataBinding; the subclass passes 0 because this layout
   * observes no fields.
   */
  protected VicePaySucceedLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cbCountDown, RecyclerView rvPay, TextView tvChangePrice, TextView tvConfirm, TextView tvRealPrice, TextView tvRealPriceTitle, TextView tvSavePrice, TextView tvTotalPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbCountDown = cbCountDown;
    this.rvPay = rvPay;
    this.tvChangePrice = tvChangePrice;
    this.tvConfirm = tvConfirm;
    this.tvRealPrice = tvRealPrice;
    this.tvRealPriceTitle = tvRealPriceTitle;
    this.tvSavePrice = tvSavePrice;
    this.tvTotalPrice = tvTotalPrice;
  }

  @NonNull
  public static VicePaySucceedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Adds the default component and lets the deprecated overload below do the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VicePaySucceedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.vice_pay_succeed_layout into root, attaching it when
    // attachToRoot is true, and returns the binding created for that layout.
    return ViewDataBinding.<VicePaySucceedLayoutBinding>inflateInternal(inflater, R.layout.vice_pay_succeed_layout, root, attachToRoot, component);
  }

  @NonNull
  public static VicePaySucceedLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static VicePaySucceedLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root with false leaves the inflated views without a parent, so the caller must add
    // getRoot() to a container itself.
    return ViewDataBinding.<VicePaySucceedLayoutBinding>inflateInternal(inflater, R.layout.vice_pay_succeed_layout, null, false, component);
  }

  public static VicePaySucceedLayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static VicePaySucceedLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The static bind looks up the binding by this layout id, and the cast assumes view is the
    // root of a vice_pay_succeed_layout.
    return (VicePaySucceedLayoutBinding)bind(component, view, R.layout.vice_pay_succeed_layout);
  }
}
