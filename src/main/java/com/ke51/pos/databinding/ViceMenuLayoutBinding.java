/*
 * Holds the second screen's main layout as typed views, plus the nested binding of the included
 * right pane. It offers factories that inflate vice_menu_layout or bind an existing tree. The
 * constructor stores the views, then registers lRight as a contained binding so the two act as
 * one. The subclass forwards invalidation, pending checks, lifecycle owner and execution to
 * lRight. Public entry points end in the library's inflateInternal or bind with the layout id.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ke51.pos.R;

/**
 * Binding for the vice_menu_layout layout: the cart list, pay hint and QR code, with the included right pane.
 */
public abstract class ViceMenuLayoutBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivQrcode;

  @NonNull
  public final LayoutViceRightBinding lRight;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llPayHint;

  @NonNull
  public final RelativeLayout rlQrcode;

  @NonNull
  public final RecyclerView rvPro;

  /**
   * lRight is a binding, not a view; it must be non-null when passed, since setContainedBinding
   * below uses it.
   */
  protected ViceMenuLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivQrcode, LayoutViceRightBinding lRight, LinearLayout llContainer, LinearLayout llPayHint, RelativeLayout rlQrcode, RecyclerView rvPro) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivQrcode = ivQrcode;
    this.lRight = lRight;
    this.llContainer = llContainer;
    this.llPayHint = llPayHint;
    this.rlQrcode = rlQrcode;
    this.rvPro = rvPro;
    // Makes this binding lRight's container, so a rebind requested by lRight is scheduled through
    // this binding.
    setContainedBinding(this.lRight);
  }

  /**
   * Fills in DataBindingUtil's default component; see the four-argument form.
   */
  @NonNull
  public static ViceMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViceMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ViceMenuLayoutBinding>inflateInternal(inflater, R.layout.vice_menu_layout, root, attachToRoot, component);
  }

  @NonNull
  public static ViceMenuLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ViceMenuLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Detached inflate: no parent and not attached.
    return ViewDataBinding.<ViceMenuLayoutBinding>inflateInternal(inflater, R.layout.vice_menu_layout, null, false, component);
  }

  public static ViceMenuLayoutBinding bind(@NonNull View view) {
    // Wraps an existing tree; the nested right-pane binding is set up along with the outer views.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ViceMenuLayoutBinding bind(@NonNull View view, @Nullable Object component) {
    return (ViceMenuLayoutBinding)bind(component, view, R.layout.vice_menu_layout);
  }
}
