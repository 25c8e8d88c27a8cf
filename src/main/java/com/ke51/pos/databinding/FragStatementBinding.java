/*
 * Gives typed access to the views of the frag_statement layout: two RecyclerViews and twelve
 * TextViews. It declares no variable and no model field, so callers fill the views themselves
 * after getting a binding from inflate or bind. Each of those overloads resolves to
 * R.layout.frag_statement through ViewDataBinding, and those without a component pass
 * DataBindingUtil's default. The subclass hands over the views once, through the protected
 * constructor.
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
 * Binding for frag_statement.
 */
public abstract class FragStatementBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final RecyclerView rvMethod;

  @NonNull
  public final TextView tvCancelOrder;

  @NonNull
  public final TextView tvCreateTime;

  @NonNull
  public final TextView tvFinishTime;

  @NonNull
  public final TextView tvOrderNo;

  @NonNull
  public final TextView tvOrderPrice;

  @NonNull
  public final TextView tvOrderType;

  @NonNull
  public final TextView tvPayMoney;

  @NonNull
  public final TextView tvPrint;

  @NonNull
  public final TextView tvProfit;

  @NonNull
  public final TextView tvRefund;

  @NonNull
  public final TextView tvReturn;

  @NonNull
  public final TextView tvStaff;

  /**
   * Parameters are in field name order, not layout order, and the subclass picks each from its
   * layout slot, so adding a view means changing both lists in step.
   */
  protected FragStatementBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rv,
      RecyclerView rvMethod,
      TextView tvCancelOrder,
      TextView tvCreateTime,
      TextView tvFinishTime,
      TextView tvOrderNo,
      TextView tvOrderPrice,
      TextView tvOrderType,
      TextView tvPayMoney,
      TextView tvPrint,
      TextView tvProfit,
      TextView tvRefund,
      TextView tvReturn,
      TextView tvStaff) {
    // The subclass passes 0 for _localFieldCount, as it watches no observable field.
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
    this.rvMethod = rvMethod;
    this.tvCancelOrder = tvCancelOrder;
    this.tvCreateTime = tvCreateTime;
    this.tvFinishTime = tvFinishTime;
    this.tvOrderNo = tvOrderNo;
    this.tvOrderPrice = tvOrderPrice;
    this.tvOrderType = tvOrderType;
    this.tvPayMoney = tvPayMoney;
    this.tvPrint = tvPrint;
    this.tvProfit = tvProfit;
    this.tvRefund = tvRefund;
    this.tvReturn = tvReturn;
    this.tvStaff = tvStaff;
  }

  @NonNull
  public static FragStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the inflated root to root only when attachToRoot is true.
    return ViewDataBinding.<FragStatementBinding>inflateInternal(inflater, R.layout.frag_statement, root, attachToRoot, component);
  }

  @NonNull
  public static FragStatementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes no parent, so the caller must attach the returned root itself.
    return ViewDataBinding.<FragStatementBinding>inflateInternal(inflater, R.layout.frag_statement, null, false, component);
  }

  @NonNull
  public static FragStatementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragStatementBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a frag_statement layout.
    return (FragStatementBinding)bind(component, view, R.layout.frag_statement);
  }
}
