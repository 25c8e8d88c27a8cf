/*
 * Abstract binding for the frag_device_set layout that exposes its TabLayout and ViewPager2 and
 * holds the DeviceVM variable, whose setter the subclass implements. Every static inflate or bind
 * overload resolves to ViewDataBinding.inflateInternal or bind with R.layout.frag_device_set. The
 * overloads without a component argument supply DataBindingUtil.getDefaultComponent().
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.ke51.pos.R;
import com.ke51.pos.vm.device.DeviceVM;

public abstract class FragDeviceSetBinding extends ViewDataBinding {
  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final ViewPager2 vp;

  /**
   * Holds whatever setVm last stored; getVm returns null until then.
   */
  @Bindable
  protected DeviceVM mVm;

  /**
   * The views arrive already cast by the subclass, which takes them from its bindings array.
   */
  protected FragDeviceSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TabLayout tabLayout, ViewPager2 vp) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.vp = vp;
  }

  public abstract void setVm(@Nullable DeviceVM vm);

  @Nullable
  public DeviceVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragDeviceSetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragDeviceSetBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated view is added to root; with false root only supplies
    // layout params.
    return ViewDataBinding.<FragDeviceSetBinding>inflateInternal(inflater, R.layout.frag_device_set, root, attachToRoot, component);
  }

  @NonNull
  public static FragDeviceSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragDeviceSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false, so the view is returned unattached.
    return ViewDataBinding.<FragDeviceSetBinding>inflateInternal(inflater, R.layout.frag_device_set, null, false, component);
  }

  public static FragDeviceSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragDeviceSetBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from frag_device_set; the cast relies on the layout id mapping
    // to this class.
    return (FragDeviceSetBinding)bind(component, view, R.layout.frag_device_set);
  }
}
