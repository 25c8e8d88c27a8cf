/*
 * Declares the binding type for the frag_price_printer layout. It exposes the RecyclerView rv and
 * the TextView tvSearch, and holds a PricePrinterVM variable whose setter a subclass supplies. The
 * static inflate and bind methods resolve the binding for R.layout.frag_price_printer through
 * ViewDataBinding, using DataBindingUtil's default component unless one is passed in.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.vm.device.PricePrinterVM;

public abstract class FragPricePrinterBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvSearch;

  @Bindable
  protected PricePrinterVM mVm;

  /**
   * Stores the two views that the subclass found in the inflated layout. _localFieldCount is how
   * many observable slots that subclass uses.
   */
  protected FragPricePrinterBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rv, TextView tvSearch) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rv = rv;
    this.tvSearch = tvSearch;
  }

  /**
   * An implementation stores vm in mVm, and getVm returns it, or null before any vm is set.
   */
  public abstract void setVm(@Nullable PricePrinterVM vm);

  @Nullable
  public PricePrinterVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragPricePrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragPricePrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root.
    return ViewDataBinding.<FragPricePrinterBinding>inflateInternal(inflater, R.layout.frag_price_printer, root, attachToRoot, component);
  }

  @NonNull
  public static FragPricePrinterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragPricePrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a view
    // tree.
    return ViewDataBinding.<FragPricePrinterBinding>inflateInternal(inflater, R.layout.frag_price_printer, null, false, component);
  }

  public static FragPricePrinterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragPricePrinterBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the binding that data binding maps to frag_price_printer for this view.
    return (FragPricePrinterBinding)bind(component, view, R.layout.frag_price_printer);
  }
}
