/*
 * Holds typed references to the twelve id'd views of the frag_statement_refund layout: three check
 * boxes, one LinearLayout, two RecyclerViews and six text views. It also offers static factories
 * that inflate that layout or attach to an existing view of it. Each inflate or bind overload
 * without a component argument fetches DataBindingUtil.getDefaultComponent() and forwards to the
 * overload that takes one, which calls ViewDataBinding with R.layout.frag_statement_refund. A
 * subclass fills the views through the protected constructor, and no variable accessors are
 * declared.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;

/**
 * Abstract, because the subclass supplies executeBindings, setVariable and the other steps that
 * ViewDataBinding leaves open.
 */
public abstract class FragStatementRefundBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkWeixin;

  @NonNull
  public final CheckBox checkXianjin;

  @NonNull
  public final CheckBox checkZhifubao;

  @NonNull
  public final LinearLayout llXianxia;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RecyclerView rvYuanlu;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvChooseXianxia;

  @NonNull
  public final TextView tvChooseYuanlu;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvShowTips;

  @NonNull
  public final TextView tvTotalPrice;

  /**
   * Every view must be passed in because each field is final and non-null; _localFieldCount tells
   * the base class how many observable fields it may watch.
   */
  protected FragStatementRefundBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkWeixin, CheckBox checkXianjin, CheckBox checkZhifubao, LinearLayout llXianxia,
      RecyclerView rv, RecyclerView rvYuanlu, TextView tvCancel, TextView tvChooseXianxia,
      TextView tvChooseYuanlu, TextView tvConfirm, TextView tvShowTips, TextView tvTotalPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkWeixin = checkWeixin;
    this.checkXianjin = checkXianjin;
    this.checkZhifubao = checkZhifubao;
    this.llXianxia = llXianxia;
    this.rv = rv;
    this.rvYuanlu = rvYuanlu;
    this.tvCancel = tvCancel;
    this.tvChooseXianxia = tvChooseXianxia;
    this.tvChooseYuanlu = tvChooseYuanlu;
    this.tvConfirm = tvConfirm;
    this.tvShowTips = tvShowTips;
    this.tvTotalPrice = tvTotalPrice;
  }

  @NonNull
  public static FragStatementRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so callers need not pass one themselves.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.frag_statement_refund, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragStatementRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout into root, attaching only when attachToRoot is true, and
    // returns the binding created for the new view tree.
    return ViewDataBinding.<FragStatementRefundBinding>inflateInternal(inflater, R.layout.frag_statement_refund, root, attachToRoot, component);
  }

  @NonNull
  public static FragStatementRefundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.frag_statement_refund, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragStatementRefundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because root is null and attachToRoot is false, the root view comes back detached and the
    // caller must add it to a parent itself.
    return ViewDataBinding.<FragStatementRefundBinding>inflateInternal(inflater, R.layout.frag_statement_refund, null, false, component);
  }

  public static FragStatementRefundBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragStatementRefundBinding bind(@NonNull View view, @Nullable Object component) {
    // Delegates to ViewDataBinding.bind with this layout id; the cast hands the caller the typed
    // binding for the existing view.
    return (FragStatementRefundBinding)bind(component, view, R.layout.frag_statement_refund);
  }
}
