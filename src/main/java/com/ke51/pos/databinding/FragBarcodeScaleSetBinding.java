/*
 * Declares the typed view handles for the frag_barcode_scale_set layout, plus a BarcodeScaleVM
 * variable. The handles cover three guide panels, a refresh row, a RecyclerView, and guide and
 * sync-progress labels. Inflate overloads without a component delegate to ones using
 * DataBindingUtil's default component, which inflate R.layout.frag_barcode_scale_set through
 * ViewDataBinding.inflateInternal. bind attaches to a view already inflated from that layout.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.vm.device.BarcodeScaleVM;

public abstract class FragBarcodeScaleSetBinding extends ViewDataBinding {
  @NonNull
  public final RelativeLayout llGuide1;

  @NonNull
  public final RelativeLayout llGuide2;

  @NonNull
  public final RelativeLayout llGuide3;

  @NonNull
  public final LinearLayout llRefresh;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final TextView tvSyncProgress;

  /**
   * The bound model, null until a subclass's setVm stores one; getVm returns it as is.
   */
  @Bindable
  protected BarcodeScaleVM mVm;

  /**
   * Each view handle is assigned once here. _localFieldCount tells the base class how many
   * observed slots the subclass registers.
   */
  protected FragBarcodeScaleSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout llGuide1, RelativeLayout llGuide2, RelativeLayout llGuide3,
      LinearLayout llRefresh, RecyclerView rv, TextView tvGuide, TextView tvSyncProgress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llGuide1 = llGuide1;
    this.llGuide2 = llGuide2;
    this.llGuide3 = llGuide3;
    this.llRefresh = llRefresh;
    this.rv = rv;
    this.tvGuide = tvGuide;
    this.tvSyncProgress = tvSyncProgress;
  }

  /**
   * Implemented by the subclass, which decides what setting the model marks dirty.
   */
  public abstract void setVm(@Nullable BarcodeScaleVM vm);

  @Nullable
  public BarcodeScaleVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragBarcodeScaleSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component; root and attachToRoot follow LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragBarcodeScaleSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates frag_barcode_scale_set and returns the binding created for it.
    return ViewDataBinding.<FragBarcodeScaleSetBinding>inflateInternal(inflater, R.layout.frag_barcode_scale_set, root, attachToRoot, component);
  }

  @NonNull
  public static FragBarcodeScaleSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragBarcodeScaleSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching; the caller must place the root view in a
    // container.
    return ViewDataBinding.<FragBarcodeScaleSetBinding>inflateInternal(inflater, R.layout.frag_barcode_scale_set, null, false, component);
  }

  public static FragBarcodeScaleSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragBarcodeScaleSetBinding bind(@NonNull View view, @Nullable Object component) {
    // Returns the binding for a view inflated from frag_barcode_scale_set; the cast relies on that
    // layout id.
    return (FragBarcodeScaleSetBinding)bind(component, view, R.layout.frag_barcode_scale_set);
  }
}
