/*
 * Declares the typed handle for the takeaway settings layout, holding six buttons and four text
 * views found in R.layout.frag_takeaway_sub_set and the SetTakeawayVM that drives them. The
 * inflate and bind factories route through ViewDataBinding library calls for that layout, and
 * those calls create the concrete binding. The subclass must implement setVm, and getVm returns
 * whatever it stored.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.vm.takeaway.SetTakeawayVM;

public abstract class FragTakeawaySubSetBinding extends ViewDataBinding {
  @NonNull
  public final Button btnReceiveAuto;

  @NonNull
  public final Button btnReceiveHand;

  @NonNull
  public final Button btnSyncInventoryOff;

  @NonNull
  public final Button btnSyncInventoryOn;

  @NonNull
  public final Button btnSyncPriceOff;

  @NonNull
  public final Button btnSyncPriceOn;

  @NonNull
  public final TextView tvReceive;

  @NonNull
  public final TextView tvSyncInventory;

  @NonNull
  public final TextView tvSyncPrice;

  @NonNull
  public final TextView tvTitle;

  /**
   * Null until the concrete setVm stores a model.
   */
  @Bindable
  protected SetTakeawayVM mVm;

  /**
   * Views arrive already located in the inflated layout, in the order the concrete binding passes
   * them.
   */
  protected FragTakeawaySubSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnReceiveAuto, Button btnReceiveHand, Button btnSyncInventoryOff,
      Button btnSyncInventoryOn, Button btnSyncPriceOff, Button btnSyncPriceOn,
      TextView tvReceive, TextView tvSyncInventory, TextView tvSyncPrice, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnReceiveAuto = btnReceiveAuto;
    this.btnReceiveHand = btnReceiveHand;
    this.btnSyncInventoryOff = btnSyncInventoryOff;
    this.btnSyncInventoryOn = btnSyncInventoryOn;
    this.btnSyncPriceOff = btnSyncPriceOff;
    this.btnSyncPriceOn = btnSyncPriceOn;
    this.tvReceive = tvReceive;
    this.tvSyncInventory = tvSyncInventory;
    this.tvSyncPrice = tvSyncPrice;
    this.tvTitle = tvTitle;
  }

  public abstract void setVm(@Nullable SetTakeawayVM vm);

  @Nullable
  public SetTakeawayVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragTakeawaySubSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls back to the component set through DataBindingUtil.setDefaultComponent, if any.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragTakeawaySubSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return ViewDataBinding.<FragTakeawaySubSetBinding>inflateInternal(inflater, R.layout.frag_takeaway_sub_set, root, attachToRoot, component);
  }

  @NonNull
  public static FragTakeawaySubSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragTakeawaySubSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates detached and without a parent, so no container supplies layout parameters.
    return ViewDataBinding.<FragTakeawaySubSetBinding>inflateInternal(inflater, R.layout.frag_takeaway_sub_set, null, false, component);
  }

  public static FragTakeawaySubSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragTakeawaySubSetBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding is built, so view must be the root of
    // frag_takeaway_sub_set.
    return (FragTakeawaySubSetBinding)bind(component, view, R.layout.frag_takeaway_sub_set);
  }
}
