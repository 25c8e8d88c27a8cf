/*
 * Holds typed references to the hand and platform type TextViews of frag_scan_gun, plus a
 * ScanGunVM. Every inflate and bind overload resolves to R.layout.frag_scan_gun through
 * ViewDataBinding, and those without a component use DataBindingUtil's default. The concrete
 * subclass supplies the views through the protected constructor and implements setVm.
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
import com.ke51.pos.R;
import com.ke51.pos.vm.device.ScanGunVM;

/**
 * Binding for the frag_scan_gun layout: the two scan gun type tabs, and the screen's view model.
 */
public abstract class FragScanGunBinding extends ViewDataBinding {
  @NonNull
  public final TextView tvHandType;

  @NonNull
  public final TextView tvPlatformType;

  /**
   * Null until a subclass's setVm stores a model, and getVm returns it as is.
   */
  @Bindable
  protected ScanGunVM mVm;

  protected FragScanGunBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView tvHandType, TextView tvPlatformType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvHandType = tvHandType;
    this.tvPlatformType = tvPlatformType;
  }

  public abstract void setVm(@Nullable ScanGunVM vm);

  @Nullable
  public ScanGunVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragScanGunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragScanGunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates under root and adds the view to it only when attachToRoot is true, and the result
    // is already bound to the new views.
    return ViewDataBinding.<FragScanGunBinding>inflateInternal(inflater, R.layout.frag_scan_gun, root, attachToRoot, component);
  }

  @NonNull
  public static FragScanGunBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragScanGunBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent and no attaching, the caller must add the returned root to a container
    // itself.
    return ViewDataBinding.<FragScanGunBinding>inflateInternal(inflater, R.layout.frag_scan_gun, null, false, component);
  }

  public static FragScanGunBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragScanGunBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view is the root of a frag_scan_gun layout.
    return (FragScanGunBinding)bind(component, view, R.layout.frag_scan_gun);
  }
}
