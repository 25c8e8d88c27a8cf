/*
 * Abstract binding for the frag_dev_status layout. It holds the four views that callers reach
 * directly: a button, the scroll view and two text views. It also holds the bound DevStatusVM,
 * while the concrete subclass fills in the views and implements setVm. Every static inflate and
 * bind overload ends in ViewDataBinding.inflateInternal or bind with R.layout.frag_dev_status, and
 * the short forms pass DataBindingUtil.getDefaultComponent().
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.vm.DevStatusVM;

public abstract class FragDevStatusBinding extends ViewDataBinding {
  @NonNull
  public final Button btnUpgradeVersion;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final TextView tvClearWvCache;

  @NonNull
  public final TextView tvLoadCore;

  @Bindable
  protected DevStatusVM mVm;

  /**
   * _localFieldCount is the number of observable fields the subclass tracks; the views arrive
   * already cast from the subclass's bindings array.
   */
  protected FragDevStatusBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnUpgradeVersion, NestedScrollView scrollView, TextView tvClearWvCache,
      TextView tvLoadCore) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnUpgradeVersion = btnUpgradeVersion;
    this.scrollView = scrollView;
    this.tvClearWvCache = tvClearWvCache;
    this.tvLoadCore = tvLoadCore;
  }

  public abstract void setVm(@Nullable DevStatusVM vm);

  @Nullable
  public DevStatusVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragDevStatusBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Short form: delegates to the four-argument overload with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragDevStatusBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false root only supplies
    // layout params.
    return ViewDataBinding.<FragDevStatusBinding>inflateInternal(inflater, R.layout.frag_dev_status, root, attachToRoot, component);
  }

  @NonNull
  public static FragDevStatusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragDevStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Passes a null parent and false, so the returned binding's root view is not attached
    // anywhere.
    return ViewDataBinding.<FragDevStatusBinding>inflateInternal(inflater, R.layout.frag_dev_status, null, false, component);
  }

  public static FragDevStatusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragDevStatusBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from frag_dev_status; the cast relies on that layout id
    // resolving to this binding type.
    return (FragDevStatusBinding)bind(component, view, R.layout.frag_dev_status);
  }
}
