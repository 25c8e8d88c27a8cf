/*
 * Declares the binding type for the frag_payset layout. It holds the X5WebView wv and a PaySetVM
 * variable, and a concrete subclass supplies setVm. The static inflate and bind methods use
 * DataBindingUtil's default component unless one is passed in. They resolve the binding for
 * R.layout.frag_payset through ViewDataBinding.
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
import com.ke51.pos.vm.PaySetVM;
import com.ke51.webview.X5WebView;

public abstract class FragPaysetBinding extends ViewDataBinding {
  @NonNull
  public final X5WebView wv;

  @Bindable
  protected PaySetVM mVm;

  /**
   * _localFieldCount is the number of observable slots the subclass uses. FragPaysetBindingImpl
   * passes 0.
   */
  protected FragPaysetBinding(Object _bindingComponent, View _root, int _localFieldCount,
      X5WebView wv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.wv = wv;
  }

  public abstract void setVm(@Nullable PaySetVM vm);

  @Nullable
  public PaySetVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragPaysetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragPaysetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true, the inflated view is added to root.
    return ViewDataBinding.<FragPaysetBinding>inflateInternal(inflater, R.layout.frag_payset, root, attachToRoot, component);
  }

  @NonNull
  public static FragPaysetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragPaysetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the caller must add getRoot() to a view
    // tree.
    return ViewDataBinding.<FragPaysetBinding>inflateInternal(inflater, R.layout.frag_payset, null, false, component);
  }

  /**
   * Binds a view that is already inflated from frag_payset, using the default component.
   */
  public static FragPaysetBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragPaysetBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast expects the binding that data binding maps to frag_payset.
    return (FragPaysetBinding)bind(component, view, R.layout.frag_payset);
  }
}
