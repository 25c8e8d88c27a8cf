/*
 * Holds typed handles to the frag_cash_set layout's nineteen views, a CashSetVM variable, and the
 * static inflate and bind factories for that layout. Callers get an instance through those
 * factories, which route to ViewDataBinding with R.layout.frag_cash_set so the library can create
 * the concrete subclass. That subclass passes the views to the protected constructor and
 * implements setVm.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.vm.CashSetVM;
import com.xuexiang.xui.widget.button.switchbutton.SwitchButton;

public abstract class FragCashSetBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llEraseContainer;

  @NonNull
  public final LinearLayout llEraseDown;

  @NonNull
  public final LinearLayout llEraseRound;

  @NonNull
  public final RelativeLayout rlEraseAfterDiscount;

  @NonNull
  public final RelativeLayout rlEraseEnable;

  @NonNull
  public final RelativeLayout rlEraseOnlyCash;

  @NonNull
  public final RelativeLayout rlQuickCreate;

  @NonNull
  public final RelativeLayout rlSplitPro;

  @NonNull
  public final RecyclerView rvDefPay;

  @NonNull
  public final RecyclerView rvSetCash;

  @NonNull
  public final SwitchButton sbEraseAfterDiscount;

  @NonNull
  public final SwitchButton sbEraseEnable;

  @NonNull
  public final SwitchButton sbEraseOnlyCash;

  @NonNull
  public final SwitchButton sbQuickCreate;

  @NonNull
  public final SwitchButton sbSplitPro;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvUnitFen;

  @NonNull
  public final TextView tvUnitJiao;

  @NonNull
  public final TextView tvUnitYuan;

  /**
   * Null until setVm is called on the concrete binding; getVm returns this field directly.
   */
  @Bindable
  protected CashSetVM mVm;

  /**
   * The argument order matches the subclass's casts from its bindings array. Reordering one side
   * without the other would assign views to the wrong fields, and the casts only catch mismatched
   * types, not two views of the same type swapped.
   */
  protected FragCashSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llEraseContainer, LinearLayout llEraseDown, LinearLayout llEraseRound,
      RelativeLayout rlEraseAfterDiscount, RelativeLayout rlEraseEnable,
      RelativeLayout rlEraseOnlyCash, RelativeLayout rlQuickCreate, RelativeLayout rlSplitPro,
      RecyclerView rvDefPay, RecyclerView rvSetCash, SwitchButton sbEraseAfterDiscount,
      SwitchButton sbEraseEnable, SwitchButton sbEraseOnlyCash, SwitchButton sbQuickCreate,
      SwitchButton sbSplitPro, NestedScrollView scrollView, TextView tvUnitFen, TextView tvUnitJiao,
      TextView tvUnitYuan) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llEraseContainer = llEraseContainer;
    this.llEraseDown = llEraseDown;
    this.llEraseRound = llEraseRound;
    this.rlEraseAfterDiscount = rlEraseAfterDiscount;
    this.rlEraseEnable = rlEraseEnable;
    this.rlEraseOnlyCash = rlEraseOnlyCash;
    this.rlQuickCreate = rlQuickCreate;
    this.rlSplitPro = rlSplitPro;
    this.rvDefPay = rvDefPay;
    this.rvSetCash = rvSetCash;
    this.sbEraseAfterDiscount = sbEraseAfterDiscount;
    this.sbEraseEnable = sbEraseEnable;
    this.sbEraseOnlyCash = sbEraseOnlyCash;
    this.sbQuickCreate = sbQuickCreate;
    this.sbSplitPro = sbSplitPro;
    this.scrollView = scrollView;
    this.tvUnitFen = tvUnitFen;
    this.tvUnitJiao = tvUnitJiao;
    this.tvUnitYuan = tvUnitYuan;
  }

  public abstract void setVm(@Nullable CashSetVM vm);

  /**
   * Returns null until a view model has been set.
   */
  public CashSetVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragCashSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes DataBindingUtil's default component, which is null unless the app set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragCashSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout params.
    return ViewDataBinding.<FragCashSetBinding>inflateInternal(inflater, R.layout.frag_cash_set, root, attachToRoot, component);
  }

  @NonNull
  public static FragCashSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragCashSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attachment, so no container layout params apply.
    return ViewDataBinding.<FragCashSetBinding>inflateInternal(inflater, R.layout.frag_cash_set, null, false, component);
  }

  @NonNull
  public static FragCashSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragCashSetBinding bind(@NonNull View view, @Nullable Object component) {
    // For a view already inflated from frag_cash_set; the result is cast to this type, so the view
    // must come from that layout.
    return (FragCashSetBinding)bind(component, view, R.layout.frag_cash_set);
  }
}
