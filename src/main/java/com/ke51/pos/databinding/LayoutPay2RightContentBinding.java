/*
 * Declares typed view fields for the pay screen's right pane and the static ways to get a binding
 * for layout_pay2_right_content. The inflate overloads without a component fetch DataBindingUtil's
 * default and forward to the deprecated ones, which call inflateInternal with the layout id. bind
 * casts the library's result for a view tree that already exists. The fields are set once in the
 * constructor and never change.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import com.ke51.pos.view.widget.KeyboardViewV3;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

/**
 * Base binding for layout_pay2_right_content; the right pane of the pay screen: sale staff, close, the chosen pay method, the amount typed, the pay methods and the keyboard.
 */
public abstract class LayoutPay2RightContentBinding extends ViewDataBinding {
  @NonNull
  public final GridView gvPayItem;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final KeyboardViewV3 keyboard;

  @NonNull
  public final TextView tvCurPayMethod;

  @NonNull
  public final TextView tvInputPrice;

  @NonNull
  public final TextView tvSaleStaff;


  protected LayoutPay2RightContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      GridView gvPayItem,
      ImageView ivClose,
      KeyboardViewV3 keyboard,
      TextView tvCurPayMethod,
      TextView tvInputPrice,
      TextView tvSaleStaff) {
    // Each field is final and set once here; the concrete binding passes views cast from its slot
    // array.
    super(_bindingComponent, _root, _localFieldCount);
    this.gvPayItem = gvPayItem;
    this.ivClose = ivClose;
    this.keyboard = keyboard;
    this.tvCurPayMethod = tvCurPayMethod;
    this.tvInputPrice = tvInputPrice;
    this.tvSaleStaff = tvSaleStaff;
  }

  @NonNull
  public static LayoutPay2RightContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * component is passed through to inflateInternal unchanged.
   */
  @NonNull
  @Deprecated
  public static LayoutPay2RightContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutPay2RightContentBinding>inflateInternal(inflater, R.layout.layout_pay2_right_content, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add getRoot() to a view
   * tree itself.
   */
  @NonNull
  public static LayoutPay2RightContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutPay2RightContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<LayoutPay2RightContentBinding>inflateInternal(inflater, R.layout.layout_pay2_right_content, null, false, component);
  }

  /**
   * Wraps an already inflated view tree without inflating again.
   */
  public static LayoutPay2RightContentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutPay2RightContentBinding bind(@NonNull View view, @Nullable Object component) {
    return (LayoutPay2RightContentBinding)bind(component, view, R.layout.layout_pay2_right_content);
  }
}
