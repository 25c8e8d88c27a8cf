/*
 * Gives typed access to the three views of the dialog_pay_channal_guide_2 layout: a close button,
 * a close image and a settings text. It also offers the static entry points that create a binding
 * for that layout or attach one to it. Each inflate overload ends in
 * ViewDataBinding.inflateInternal with this layout id, and each bind overload ends in
 * ViewDataBinding.bind with it. The views can be read from the public final fields as soon as one
 * of those calls returns.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

/**
 * Base binding for dialog_pay_channal_guide_2; the pay-channel setup prompt: go to settings, close.
 */
public abstract class DialogPayChannalGuide2Binding extends ViewDataBinding {
  @NonNull
  public final Button btnClose;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvSetting;


  /**
   * The concrete subclass calls this once it has found the views, so the fields are set before any
   * caller can see the binding and never change after that.
   */
  protected DialogPayChannalGuide2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnClose,
      ImageView ivClose,
      TextView tvSetting) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnClose = btnClose;
    this.ivClose = ivClose;
    this.tvSetting = tvSetting;
  }

  @NonNull
  public static DialogPayChannalGuide2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component held by DataBindingUtil, which is null unless the app has set
    // one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPayChannalGuide2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPayChannalGuide2Binding>inflateInternal(inflater, R.layout.dialog_pay_channal_guide_2, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPayChannalGuide2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so layout params declared on the XML root are
    // not given a parent to apply to.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPayChannalGuide2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogPayChannalGuide2Binding>inflateInternal(inflater, R.layout.dialog_pay_channal_guide_2, null, false, component);
  }

  public static DialogPayChannalGuide2Binding bind(@NonNull View view) {
    // The view must be the root of an inflated dialog_pay_channal_guide_2, or the cast in the
    // overload below fails.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPayChannalGuide2Binding bind(@NonNull View view, @Nullable Object component) {
    return (DialogPayChannalGuide2Binding)bind(component, view, R.layout.dialog_pay_channal_guide_2);
  }
}
