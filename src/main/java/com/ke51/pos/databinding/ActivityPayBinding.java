/*
 * Typed binding for the activity_pay layout: the hide button, a mask frame and the bindings of the
 * included left and right pay content layouts. All static factories end in
 * ViewDataBinding.inflateInternal or bind with R.layout.activity_pay. The overloads without a
 * component pass DataBindingUtil's default component.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

public abstract class ActivityPayBinding extends ViewDataBinding {
  @NonNull
  public final Button btHide;

  @NonNull
  public final LayoutPay2LeftContentBinding layoutLeft;

  @NonNull
  public final LayoutPay2RightContentBinding layoutRight;

  @NonNull
  public final FrameLayout viewMask;

  /**
   * Callers supply the already located views and child bindings; _localFieldCount tells the base
   * class how many observed fields the subclass tracks.
   */
  protected ActivityPayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btHide, LayoutPay2LeftContentBinding layoutLeft,
      LayoutPay2RightContentBinding layoutRight, FrameLayout viewMask) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btHide = btHide;
    this.layoutLeft = layoutLeft;
    this.layoutRight = layoutRight;
    this.viewMask = viewMask;
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Same as the four-argument form but with the default component set through DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ActivityPayBinding>inflateInternal(inflater, R.layout.activity_pay, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ActivityPayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflated with no parent and not attached, so the caller must add the root view to a
    // hierarchy itself.
    return ViewDataBinding.<ActivityPayBinding>inflateInternal(inflater, R.layout.activity_pay, null, false, component);
  }

  public static ActivityPayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ActivityPayBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds to an existing view hierarchy that was inflated from activity_pay and casts the result
    // to this type.
    return (ActivityPayBinding)bind(component, view, R.layout.activity_pay);
  }
}
