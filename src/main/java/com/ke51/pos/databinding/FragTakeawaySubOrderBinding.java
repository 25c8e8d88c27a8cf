/*
 * Declares the typed handle for the takeaway order-list layout, holding the ten views found in
 * that layout and the OrderVM that drives it. Each static inflate and bind method ends in a
 * ViewDataBinding library call keyed to R.layout.frag_takeaway_sub_order, and that call builds the
 * concrete binding. setVm is left to that subclass, while getVm returns the stored model.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.view.widget.SearchBar;
import com.ke51.pos.vm.takeaway.OrderVM;

public abstract class FragTakeawaySubOrderBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llBgCategory;

  @NonNull
  public final RadioButton rbConfirmIng;

  @NonNull
  public final RadioButton rbDeliveryIng;

  @NonNull
  public final RadioButton rbOrderAll;

  @NonNull
  public final RadioButton rbProductIng;

  @NonNull
  public final RadioGroup rgOrder;

  @NonNull
  public final RecyclerView rvOrder;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final TextView tvOrderState;

  @NonNull
  public final TextView tvReceiveAll;

  /**
   * Written by the subclass's setVm and read by getVm; stays null until a model is bound.
   */
  @Bindable
  protected OrderVM mVm;

  /**
   * The subclass passes views already found in the inflated layout; _localFieldCount tells the
   * parent how many observable slots to track.
   */
  protected FragTakeawaySubOrderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llBgCategory, RadioButton rbConfirmIng, RadioButton rbDeliveryIng,
      RadioButton rbOrderAll, RadioButton rbProductIng, RadioGroup rgOrder, RecyclerView rvOrder,
      SearchBar searchBar, TextView tvOrderState, TextView tvReceiveAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llBgCategory = llBgCategory;
    this.rbConfirmIng = rbConfirmIng;
    this.rbDeliveryIng = rbDeliveryIng;
    this.rbOrderAll = rbOrderAll;
    this.rbProductIng = rbProductIng;
    this.rgOrder = rgOrder;
    this.rvOrder = rvOrder;
    this.searchBar = searchBar;
    this.tvOrderState = tvOrderState;
    this.tvReceiveAll = tvReceiveAll;
  }

  public abstract void setVm(@Nullable OrderVM vm);

  @Nullable
  public OrderVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragTakeawaySubOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the component set through DataBindingUtil.setDefaultComponent, if any.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragTakeawaySubOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot false, root only supplies layout parameters and the inflated view is not
    // added to it.
    return ViewDataBinding.<FragTakeawaySubOrderBinding>inflateInternal(inflater, R.layout.frag_takeaway_sub_order, root, attachToRoot, component);
  }

  @NonNull
  public static FragTakeawaySubOrderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragTakeawaySubOrderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the root view gets no layout parameters from a container.
    return ViewDataBinding.<FragTakeawaySubOrderBinding>inflateInternal(inflater, R.layout.frag_takeaway_sub_order, null, false, component);
  }

  public static FragTakeawaySubOrderBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragTakeawaySubOrderBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id selects which binding is built, so view must be the root of
    // frag_takeaway_sub_order.
    return (FragTakeawaySubOrderBinding)bind(component, view, R.layout.frag_takeaway_sub_order);
  }
}
