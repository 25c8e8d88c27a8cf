/*
 * Exposes the RecyclerView and FrameLayout container of the frag_setting layout and keeps a
 * SettingVM for the screen. Callers obtain it from an inflate overload, or from bind on an already
 * inflated root. Each ends in ViewDataBinding with R.layout.frag_setting, and the overloads
 * without a component pass DataBindingUtil's default one. The subclass fills the final view fields
 * once, through the protected constructor.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ke51.pos.R;
import com.ke51.pos.vm.SettingVM;

/**
 * Binding for frag_setting.
 */
public abstract class FragSettingBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final RecyclerView rv;

  @Bindable
  protected SettingVM mVm;

  /**
   * The subclass shown passes 0 for _localFieldCount, and its onFieldChange handles nothing.
   */
  protected FragSettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer,
      RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.rv = rv;
  }

  public abstract void setVm(@Nullable SettingVM vm);

  /**
   * Returns the stored model, which is null until setVm is called.
   */
  @Nullable
  public SettingVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragSettingBinding>inflateInternal(inflater, R.layout.frag_setting, root, attachToRoot, component);
  }

  @NonNull
  public static FragSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Returns an unattached root, which the caller must add to a container.
    return ViewDataBinding.<FragSettingBinding>inflateInternal(inflater, R.layout.frag_setting, null, false, component);
  }

  @NonNull
  public static FragSettingBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragSettingBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view is the root of a frag_setting layout.
    return (FragSettingBinding)bind(component, view, R.layout.frag_setting);
  }
}
