/*
 * Declares the views and the ActivityDetailVM variable of the frag_cash_sub_activity_detail
 * layout, with static factories that inflate that layout or bind an existing view to it. Each
 * two-argument inflate and the one-argument bind pass the default component on to a longer
 * overload. The longer overloads hand the layout id to ViewDataBinding, which creates the concrete
 * binding. Subclasses fill the view fields through the protected constructor and decide what setVm
 * does.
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
import com.ke51.pos.vm.ActivityDetailVM;

public abstract class FragCashSubActivityDetailBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvList;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvToday;

  @NonNull
  public final TextView tvTotal;

  /**
   * Holds the vm. getVm reads it back, and subclasses write it through setVm.
   */
  @Bindable
  protected ActivityDetailVM mVm;

  /**
   * Each view is passed in already cast. _localFieldCount tells the base class how many observable
   * slots to reserve.
   */
  protected FragCashSubActivityDetailBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, RecyclerView rvList, TextView tvClose,
      TextView tvToday, TextView tvTotal) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.rvList = rvList;
    this.tvClose = tvClose;
    this.tvToday = tvToday;
    this.tvTotal = tvTotal;
  }

  /**
   * Subclasses decide whether setting the vm also triggers a rebind.
   */
  public abstract void setVm(@Nullable ActivityDetailVM vm);

  @Nullable
  public ActivityDetailVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragCashSubActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; the same as calling the four-argument form with it.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragCashSubActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // A null root with attachToRoot false gives a view that is not attached to any parent.
    return ViewDataBinding.<FragCashSubActivityDetailBinding>inflateInternal(inflater, R.layout.frag_cash_sub_activity_detail, root, attachToRoot, component);
  }

  @NonNull
  public static FragCashSubActivityDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragCashSubActivityDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and no attach.
    return ViewDataBinding.<FragCashSubActivityDetailBinding>inflateInternal(inflater, R.layout.frag_cash_sub_activity_detail, null, false, component);
  }

  public static FragCashSubActivityDetailBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragCashSubActivityDetailBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast only holds if view was inflated from frag_cash_sub_activity_detail.
    return (FragCashSubActivityDetailBinding)bind(component, view, R.layout.frag_cash_sub_activity_detail);
  }
}
