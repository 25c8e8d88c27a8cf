/*
 * Gives typed access to the seven views of the dialog_scan_code layout, held in final fields that
 * a subclass fills once through the protected constructor. Every static inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.dialog_scan_code, and the bind overloads wrap a
 * view that is already inflated. The overloads without a component argument pass DataBindingUtil's
 * default component on to the ones that take one.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ke51.pos.R;

/**
 * Binding for the dialog_scan_code layout: title, camera preview, hint, loading image and buttons.
 */
public abstract class DialogScanCodeBinding extends ViewDataBinding {
  /**
   * Each view field is final and is set once by the constructor, so it keeps pointing at the same
   * view for the binding's whole life.
   */
  @NonNull
  public final Button btnHide;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLoading;

  @NonNull
  public final RelativeLayout rlWaitScan;

  @NonNull
  public final SurfaceView surfaceView;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvTitle;

  /**
   * The views arrive in the same order as the fields. _localFieldCount goes to ViewDataBinding as
   * the number of observed local fields the subclass tracks.
   */
  protected DialogScanCodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnHide, ImageView ivClose, ImageView ivLoading, RelativeLayout rlWaitScan, SurfaceView surfaceView, TextView tvHint, TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnHide = btnHide;
    this.ivClose = ivClose;
    this.ivLoading = ivLoading;
    this.rlWaitScan = rlWaitScan;
    this.surfaceView = surfaceView;
    this.tvHint = tvHint;
    this.tvTitle = tvTitle;
  }

  @NonNull
  public static DialogScanCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Forwards to the four-argument overload with the default component, so both paths inflate the
    // same layout.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogScanCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // When root is null, LayoutInflater ignores attachToRoot and returns a detached tree.
    return ViewDataBinding.<DialogScanCodeBinding>inflateInternal(inflater, R.layout.dialog_scan_code, root, attachToRoot, component);
  }

  @NonNull
  public static DialogScanCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogScanCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Uses a null parent and false, so the returned tree is never attached and gets no layout
    // params from a parent.
    return ViewDataBinding.<DialogScanCodeBinding>inflateInternal(inflater, R.layout.dialog_scan_code, null, false, component);
  }

  public static DialogScanCodeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DialogScanCodeBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id passed here selects the binding class built for the view. The cast expects
    // that view to be the root of a dialog_scan_code layout.
    return (DialogScanCodeBinding)bind(component, view, R.layout.dialog_scan_code);
  }
}
