/*
 * Exposes the twenty id'd views of the frag_takeaway_sub_meituan layout: one Button, seven
 * ImageViews and twelve TextViews, including three numbered groups of text, description and image.
 * It also holds a bindable MeituanVM slot. The inflate and bind overloads that lack a component
 * fetch DataBindingUtil's default one and pass it on to the overloads that call ViewDataBinding
 * with R.layout.frag_takeaway_sub_meituan. A subclass passes the views to the protected
 * constructor and implements setVm, while getVm reads mVm directly.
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
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.vm.takeaway.MeituanVM;

/**
 * Abstract: the concrete subclass supplies setVm and the binding steps that ViewDataBinding leaves
 * open.
 */
public abstract class FragTakeawaySubMeituanBinding extends ViewDataBinding {
  @NonNull
  public final Button btnBind;

  @NonNull
  public final ImageView ivBinding;

  @NonNull
  public final ImageView ivFrameRight;

  @NonNull
  public final ImageView ivHome;

  @NonNull
  public final ImageView ivIndex1Img;

  @NonNull
  public final ImageView ivIndex2Img;

  @NonNull
  public final ImageView ivIndex3Img;

  @NonNull
  public final ImageView ivMeituan;

  @NonNull
  public final TextView tvBindState;

  @NonNull
  public final TextView tvBindTime;

  @NonNull
  public final TextView tvIndex1;

  @NonNull
  public final TextView tvIndex1Desc;

  @NonNull
  public final TextView tvIndex2;

  @NonNull
  public final TextView tvIndex2Desc;

  @NonNull
  public final TextView tvIndex3;

  @NonNull
  public final TextView tvIndex3Desc;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTitleDesc;

  @NonNull
  public final TextView tvUnbindTime;

  /**
   * Protected so that the subclass's setVm can assign it; it holds null until then.
   */
  @Bindable
  protected MeituanVM mVm;

  /**
   * The twenty views arrive in alphabetical field order, starting with btnBind and ending with
   * tvUnbindTime. Each must be non-null, since the fields are final and annotated so.
   */
  protected FragTakeawaySubMeituanBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btnBind, ImageView ivBinding, ImageView ivFrameRight,
      ImageView ivHome, ImageView ivIndex1Img, ImageView ivIndex2Img, ImageView ivIndex3Img,
      ImageView ivMeituan, TextView tvBindState, TextView tvBindTime, TextView tvIndex1,
      TextView tvIndex1Desc, TextView tvIndex2, TextView tvIndex2Desc, TextView tvIndex3,
      TextView tvIndex3Desc, TextView tvName, TextView tvTitle, TextView tvTitleDesc,
      TextView tvUnbindTime) {
    // The base constructor runs first and receives the component, the root and the count of
    // observed local fields.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnBind = btnBind;
    this.ivBinding = ivBinding;
    this.ivFrameRight = ivFrameRight;
    this.ivHome = ivHome;
    this.ivIndex1Img = ivIndex1Img;
    this.ivIndex2Img = ivIndex2Img;
    this.ivIndex3Img = ivIndex3Img;
    this.ivMeituan = ivMeituan;
    this.tvBindState = tvBindState;
    this.tvBindTime = tvBindTime;
    this.tvIndex1 = tvIndex1;
    this.tvIndex1Desc = tvIndex1Desc;
    this.tvIndex2 = tvIndex2;
    this.tvIndex2Desc = tvIndex2Desc;
    this.tvIndex3 = tvIndex3;
    this.tvIndex3Desc = tvIndex3Desc;
    this.tvName = tvName;
    this.tvTitle = tvTitle;
    this.tvTitleDesc = tvTitleDesc;
    this.tvUnbindTime = tvUnbindTime;
  }

  /**
   * Abstract, so whether setting the view model triggers a rebind is up to the implementing
   * subclass.
   */
  public abstract void setVm(@Nullable MeituanVM vm);

  @Nullable
  public MeituanVM getVm() {
    // Yields the view model last stored by setVm, or null if none was set.
    return mVm;
  }

  @NonNull
  public static FragTakeawaySubMeituanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and forwards to the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.frag_takeaway_sub_meituan, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragTakeawaySubMeituanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.frag_takeaway_sub_meituan under root, attaching only when attachToRoot is
    // true, and returns the binding for the new tree.
    return ViewDataBinding.<FragTakeawaySubMeituanBinding>inflateInternal(inflater, R.layout.frag_takeaway_sub_meituan, root, attachToRoot, component);
  }

  @NonNull
  public static FragTakeawaySubMeituanBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached inflation with the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.frag_takeaway_sub_meituan, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragTakeawaySubMeituanBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Because root is null and attachToRoot is false, the root view comes back with no parent and
    // the caller must attach it.
    return ViewDataBinding.<FragTakeawaySubMeituanBinding>inflateInternal(inflater, R.layout.frag_takeaway_sub_meituan, null, false, component);
  }

  public static FragTakeawaySubMeituanBinding bind(@NonNull View view) {
    // Binds an existing view using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragTakeawaySubMeituanBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up the binding for the view against R.layout.frag_takeaway_sub_meituan and casts it to
    // this type.
    return (FragTakeawaySubMeituanBinding)bind(component, view, R.layout.frag_takeaway_sub_meituan);
  }
}
