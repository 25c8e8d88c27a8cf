/*
 * Declares the typed handle for the frag_cash_sub_order_last layout and the OrderLastVM it
 * displays. It keeps a final reference to each view that code needs: a close icon, a payment
 * RecyclerView and ten text views. The static inflate and bind methods create a binding or attach
 * one through ViewDataBinding. FragCashSubOrderLastBindingImpl implements setVm and fills the text
 * views from the model.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.vm.OrderLastVM;

/**
 * Abstract so that the view fields and factory methods stay fixed here, while
 * FragCashSubOrderLastBindingImpl holds setVm and the logic that refreshes the views.
 */
public abstract class FragCashSubOrderLastBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvPay;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvGiveChange;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TextView tvOrderPrint;

  @NonNull
  public final TextView tvPriceActual;

  @NonNull
  public final TextView tvPricePreferential;

  @NonNull
  public final TextView tvPriceReceive;

  @NonNull
  public final TextView tvTimeCreate;

  @NonNull
  public final TextView tvTimeFinish;

  @Bindable
  protected OrderLastVM mVm;

  /**
   * Receives views already found in the inflated hierarchy; _localFieldCount is the number of
   * observer slots the base class reserves for the model's live values.
   */
  protected FragCashSubOrderLastBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose, RecyclerView rvPay, TextView tvClose, TextView tvGiveChange,
      TextView tvName, TextView tvNo, TextView tvOrderPrint, TextView tvPriceActual,
      TextView tvPricePreferential, TextView tvPriceReceive, TextView tvTimeCreate,
      TextView tvTimeFinish) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.rvPay = rvPay;
    this.tvClose = tvClose;
    this.tvGiveChange = tvGiveChange;
    this.tvName = tvName;
    this.tvNo = tvNo;
    this.tvOrderPrint = tvOrderPrint;
    this.tvPriceActual = tvPriceActual;
    this.tvPricePreferential = tvPricePreferential;
    this.tvPriceReceive = tvPriceReceive;
    this.tvTimeCreate = tvTimeCreate;
    this.tvTimeFinish = tvTimeFinish;
  }

  public abstract void setVm(@Nullable OrderLastVM vm);

  @Nullable
  public OrderLastVM getVm() {
    return mVm;
  }

  /**
   * Uses the default DataBindingComponent. With attachToRoot true the inflated layout is added to
   * root; with false, root only supplies layout parameters.
   */
  @NonNull
  public static FragCashSubOrderLastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragCashSubOrderLastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragCashSubOrderLastBinding>inflateInternal(inflater, R.layout.frag_cash_sub_order_last, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root view is unattached and has no parent-supplied
   * layout parameters.
   */
  @NonNull
  public static FragCashSubOrderLastBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragCashSubOrderLastBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragCashSubOrderLastBinding>inflateInternal(inflater, R.layout.frag_cash_sub_order_last, null, false, component);
  }

  /**
   * Wraps a view that is already the root of an inflated frag_cash_sub_order_last layout, instead
   * of inflating a new one.
   */
  public static FragCashSubOrderLastBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragCashSubOrderLastBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragCashSubOrderLastBinding)bind(component, view, R.layout.frag_cash_sub_order_last);
  }
}
