/*
 * Declares the ActivityRuleVM variable and three views (two images and a close label) for the
 * frag_cash_sub_activity_rule layout. Static factories inflate that layout or bind an existing
 * view to it. Each short overload fills in the default component and delegates to a longer one,
 * which hands the layout id to ViewDataBinding to build the concrete binding.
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

import com.ke51.pos.R;
import com.ke51.pos.vm.ActivityRuleVM;

public abstract class FragCashSubActivityRuleBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivRuleContent;

  @NonNull
  public final TextView tvClose;

  /**
   * Stores the vm for getVm; subclasses write it in setVm.
   */
  @Bindable
  protected ActivityRuleVM mVm;

  /**
   * Views arrive already cast. _localFieldCount sets how many observable slots the base class
   * keeps.
   */
  protected FragCashSubActivityRuleBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, ImageView ivRuleContent, TextView tvClose) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.ivRuleContent = ivRuleContent;
    this.tvClose = tvClose;
  }

  /**
   * Subclasses choose whether a new vm triggers a rebind.
   */
  public abstract void setVm(@Nullable ActivityRuleVM vm);

  @Nullable
  public ActivityRuleVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragCashSubActivityRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragCashSubActivityRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflation goes through ViewDataBinding so the concrete binding for this layout id is built.
    return ViewDataBinding.<FragCashSubActivityRuleBinding>inflateInternal(inflater, R.layout.frag_cash_sub_activity_rule, root, attachToRoot, component);
  }

  @NonNull
  public static FragCashSubActivityRuleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, using the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragCashSubActivityRuleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragCashSubActivityRuleBinding>inflateInternal(inflater, R.layout.frag_cash_sub_activity_rule, null, false, component);
  }

  /**
   * Binds a view that was already inflated from frag_cash_sub_activity_rule.
   */
  public static FragCashSubActivityRuleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragCashSubActivityRuleBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast fails unless view comes from frag_cash_sub_activity_rule.
    return (FragCashSubActivityRuleBinding)bind(component, view, R.layout.frag_cash_sub_activity_rule);
  }
}
