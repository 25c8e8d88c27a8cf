/*
 * Gives typed access to the web view of the frag_staff_set layout and holds a StaffVM for that
 * screen. The inflate and bind overloads all resolve to R.layout.frag_staff_set through
 * ViewDataBinding, and those without a component use DataBindingUtil's default. The subclass
 * passes the web view in through the protected constructor and implements setVm.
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
import com.ke51.pos.R;
import com.ke51.pos.vm.StaffVM;
import com.ke51.webview.X5WebView;

/**
 * Binding for frag_staff_set.
 */
public abstract class FragStaffSetBinding extends ViewDataBinding {
  @NonNull
  public final X5WebView wv;

  /**
   * Null until the subclass's setVm stores a model, and getVm returns it unchanged.
   */
  @Bindable
  protected StaffVM mVm;

  protected FragStaffSetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      X5WebView wv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wv = wv;
  }

  public abstract void setVm(@Nullable StaffVM vm);

  @Nullable
  public StaffVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragStaffSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragStaffSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Adds the inflated root to root only when attachToRoot is true.
    return ViewDataBinding.<FragStaffSetBinding>inflateInternal(inflater, R.layout.frag_staff_set, root, attachToRoot, component);
  }

  @NonNull
  public static FragStaffSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragStaffSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the returned root is not attached anywhere.
    return ViewDataBinding.<FragStaffSetBinding>inflateInternal(inflater, R.layout.frag_staff_set, null, false, component);
  }

  @NonNull
  public static FragStaffSetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragStaffSetBinding bind(@NonNull View view, @Nullable Object component) {
    // Valid only for a view inflated from frag_staff_set.
    return (FragStaffSetBinding)bind(component, view, R.layout.frag_staff_set);
  }
}
