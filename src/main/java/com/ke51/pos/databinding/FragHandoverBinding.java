/*
 * Abstract binding for the frag_handover layout that exposes its X5WebView and holds a HandoverVM
 * whose setter the subclass implements. Every static inflate and bind overload passes
 * R.layout.frag_handover to ViewDataBinding.inflateInternal or bind. Those without a component
 * argument use DataBindingUtil.getDefaultComponent().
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
import com.ke51.pos.vm.HandoverVM;
import com.ke51.webview.X5WebView;

public abstract class FragHandoverBinding extends ViewDataBinding {
  @NonNull
  public final X5WebView wv;

  /**
   * Null until setVm stores a value; getVm only returns it.
   */
  @Bindable
  protected HandoverVM mVm;

  /**
   * wv arrives already cast from the subclass's bindings array.
   */
  protected FragHandoverBinding(Object _bindingComponent, View _root, int _localFieldCount,
      X5WebView wv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wv = wv;
  }

  public abstract void setVm(@Nullable HandoverVM vm);

  @Nullable
  public HandoverVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragHandoverBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot) {
    // Delegates with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragHandoverBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot chooses between adding the view to root and using root only for layout params.
    return ViewDataBinding.<FragHandoverBinding>inflateInternal(inflater, R.layout.frag_handover, root, attachToRoot, component);
  }

  @NonNull
  public static FragHandoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragHandoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Null parent and false, so the view is returned unattached.
    return ViewDataBinding.<FragHandoverBinding>inflateInternal(inflater, R.layout.frag_handover, null, false, component);
  }

  public static FragHandoverBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragHandoverBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the view having been inflated from frag_handover.
    return (FragHandoverBinding)bind(component, view, R.layout.frag_handover);
  }
}
