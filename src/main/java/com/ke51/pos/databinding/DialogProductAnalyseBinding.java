/*
 * Gives typed access to the eight views of the dialog_product_analyse layout: a picture, a close
 * image, a list of analysis rows, texts for bar code, name and suggestion, and cancel and confirm
 * texts. It also offers the static ways to build or attach a binding for that layout. The
 * overloads without a component take DataBindingUtil's default component and forward it. Inflate
 * ends in ViewDataBinding.inflateInternal with this layout id, and bind casts the result of
 * ViewDataBinding.bind for the same id.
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
import androidx.recyclerview.widget.RecyclerView;
import com.ke51.pos.R;

/**
 * Binding for dialog_product_analyse.
 */
public abstract class DialogProductAnalyseBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imgPic;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final RecyclerView rvAnalyse;

  @NonNull
  public final TextView tvBarcode;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSuggest;

  /**
   * The fields are listed and assigned in alphabetical order, not layout order, so a subclass must
   * pass each view into its matching parameter; a swap between two views of the same type would
   * not be caught by the casts.
   */
  protected DialogProductAnalyseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView imgPic,
      ImageView ivClose,
      RecyclerView rvAnalyse,
      TextView tvBarcode,
      TextView tvCancel,
      TextView tvConfirm,
      TextView tvName,
      TextView tvSuggest) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imgPic = imgPic;
    this.ivClose = ivClose;
    this.rvAnalyse = rvAnalyse;
    this.tvBarcode = tvBarcode;
    this.tvCancel = tvCancel;
    this.tvConfirm = tvConfirm;
    this.tvName = tvName;
    this.tvSuggest = tvSuggest;
  }

  @NonNull
  public static DialogProductAnalyseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // The root and attachToRoot values are passed unchanged to the deprecated overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogProductAnalyseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogProductAnalyseBinding>inflateInternal(inflater, R.layout.dialog_product_analyse, root, attachToRoot, component);
  }

  @NonNull
  public static DialogProductAnalyseBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the returned root is not attached, and layout params on the XML root have
    // no parent to apply to.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogProductAnalyseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogProductAnalyseBinding>inflateInternal(inflater, R.layout.dialog_product_analyse, null, false, component);
  }

  @NonNull
  public static DialogProductAnalyseBinding bind(@NonNull View view) {
    // The view must be the root of an inflated dialog_product_analyse.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogProductAnalyseBinding bind(@NonNull View view, @Nullable Object component) {
    // Throws ClassCastException if the binding found for the view is of another layout's type.
    return (DialogProductAnalyseBinding)bind(component, view, R.layout.dialog_product_analyse);
  }
}
