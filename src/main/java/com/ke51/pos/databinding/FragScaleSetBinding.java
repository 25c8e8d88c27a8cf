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
import com.xuexiang.xui.widget.spinner.materialspinner.MaterialSpinner;

import com.ke51.pos.R;
import com.ke51.pos.vm.device.ScaleSetVM;

/**
 * Base type for the pricing-scale settings fragment layout; the port and brand spinners, the guide
 * link and the save-and-restart button are exposed for code to drive.
 */
public abstract class FragScaleSetBinding extends ViewDataBinding {
  /**
   * Assigned once in the constructor. spBrand comes from slot 2 and spPort from slot 1, so field
   * order differs from layout order.
   */
  @NonNull
  public final MaterialSpinner spBrand;

  @NonNull
  public final MaterialSpinner spPort;

  @NonNull
  public final TextView tvGuide;

  @NonNull
  public final TextView tvSaveReset;

  /**
   * Written through the subclass setVm; reading it before setVm returns null.
   */
  @Bindable
  protected ScaleSetVM mVm;

  /**
   * The subclass passes views in this order.
   */
  protected FragScaleSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      MaterialSpinner spBrand, MaterialSpinner spPort, TextView tvGuide, TextView tvSaveReset) {
    super(_bindingComponent, _root, _localFieldCount);
    this.spBrand = spBrand;
    this.spPort = spPort;
    this.tvGuide = tvGuide;
    this.tvSaveReset = tvSaveReset;
  }

  /**
   * The subclass stores the value without marking anything dirty.
   */
  public abstract void setVm(@Nullable ScaleSetVM vm);

  @Nullable
  public ScaleSetVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragScaleSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so binding adapters resolve as they would through
    // DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragScaleSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates frag_scale_set and attaches it to root only when attachToRoot is true.
    return ViewDataBinding.<FragScaleSetBinding>inflateInternal(inflater, R.layout.frag_scale_set, root, attachToRoot, component);
  }

  @NonNull
  public static FragScaleSetBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates to the parentless overload, so the result is not attached anywhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragScaleSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated without a parent, so the caller has to attach the view.
    return ViewDataBinding.<FragScaleSetBinding>inflateInternal(inflater, R.layout.frag_scale_set, null, false, component);
  }

  /**
   * The view must be the root of a frag_scale_set layout.
   */
  public static FragScaleSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragScaleSetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast fails unless the view was inflated from frag_scale_set.
    return (FragScaleSetBinding)bind(component, view, R.layout.frag_scale_set);
  }
}
