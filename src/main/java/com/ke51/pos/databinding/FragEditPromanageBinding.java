/*
 * Abstract binding for the frag_edit_promanage layout. It exposes a KeyboardViewForNum, cancel and
 * confirm text views, and text views named for name, barcode, sale price, purchase price and
 * inventory count. It declares no binding variable, so callers fill these views directly. Every
 * static inflate or bind overload ends in ViewDataBinding.inflateInternal or bind with
 * R.layout.frag_edit_promanage, and the ones without a component argument pass
 * DataBindingUtil.getDefaultComponent().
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

import com.ke51.pos.R;
import com.ke51.pos.view.widget.KeyboardViewForNum;

public abstract class FragEditPromanageBinding extends ViewDataBinding {
  @NonNull
  public final KeyboardViewForNum keyboard;

  @NonNull
  public final TextView tvBarcode;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvInventoryNum;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPurchasePrice;

  @NonNull
  public final TextView tvSalePrice;

  /**
   * The subclass passes the views already cast, in the order of this parameter list, which differs
   * from their slot order in its bindings array.
   */
  protected FragEditPromanageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      KeyboardViewForNum keyboard, TextView tvBarcode, TextView tvCancel, TextView tvConfirm,
      TextView tvInventoryNum, TextView tvName, TextView tvPurchasePrice, TextView tvSalePrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.keyboard = keyboard;
    this.tvBarcode = tvBarcode;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvInventoryNum = tvInventoryNum;
    this.tvName = tvName;
    this.tvPurchasePrice = tvPurchasePrice;
    this.tvSalePrice = tvSalePrice;
  }

  @NonNull
  public static FragEditPromanageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragEditPromanageBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the view is added to root or root only supplies layout params.
    return ViewDataBinding.<FragEditPromanageBinding>inflateInternal(inflater, R.layout.frag_edit_promanage, root, attachToRoot, component);
  }

  @NonNull
  public static FragEditPromanageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragEditPromanageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false, so the view is returned unattached.
    return ViewDataBinding.<FragEditPromanageBinding>inflateInternal(inflater, R.layout.frag_edit_promanage, null, false, component);
  }

  public static FragEditPromanageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragEditPromanageBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds an already inflated frag_edit_promanage view; the cast relies on the layout id mapping
    // to this class.
    return (FragEditPromanageBinding)bind(component, view, R.layout.frag_edit_promanage);
  }
}
