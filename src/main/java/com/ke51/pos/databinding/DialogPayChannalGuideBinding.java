/*
 * Gives typed access to the views of the dialog_pay_channal_guide layout: a close image and two
 * guide text lines. It also offers the static ways to build or attach a binding for that layout.
 * The three-argument inflate and the one-argument inflate fill in DataBindingUtil's default
 * component and pass on to the deprecated overloads. Those overloads call
 * ViewDataBinding.inflateInternal with R.layout.dialog_pay_channal_guide. bind casts the result of
 * ViewDataBinding.bind for the same layout id.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

/**
 * Base binding for dialog_pay_channal_guide; the pay-channel guide: two lines of guidance and close.
 */
public abstract class DialogPayChannalGuideBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final TextView tvGuide1;

  @NonNull
  public final TextView tvGuide2;


  /**
   * Only the concrete subclass calls this, passing the views it mapped. Each reference is final
   * once stored.
   */
  protected DialogPayChannalGuideBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivClose,
      TextView tvGuide1,
      TextView tvGuide2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.tvGuide1 = tvGuide1;
    this.tvGuide2 = tvGuide2;
  }

  @NonNull
  public static DialogPayChannalGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The attachToRoot flag is passed through unchanged, so with true the inflated root is added
    // to root.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPayChannalGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogPayChannalGuideBinding>inflateInternal(inflater, R.layout.dialog_pay_channal_guide, root, attachToRoot, component);
  }

  @NonNull
  public static DialogPayChannalGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the caller must place the returned root view itself, for example as a
    // dialog's content.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogPayChannalGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogPayChannalGuideBinding>inflateInternal(inflater, R.layout.dialog_pay_channal_guide, null, false, component);
  }

  public static DialogPayChannalGuideBinding bind(@NonNull View view) {
    // The same default component is used here as in inflate, so a binding from either path is
    // built the same way.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogPayChannalGuideBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when the view's layout is dialog_pay_channal_guide.
    return (DialogPayChannalGuideBinding)bind(component, view, R.layout.dialog_pay_channal_guide);
  }
}
