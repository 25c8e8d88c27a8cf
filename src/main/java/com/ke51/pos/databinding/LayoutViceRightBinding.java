/*
 * Exposes the views of the second screen's right pane (shop, member and price views) as final
 * fields, plus static factories for layout_vice_right. The inflate overloads differ only in parent
 * handling and in whether the default component is filled in; all end in inflateInternal with the
 * layout id. bind wraps a tree that already exists. The subclass supplies the views through the
 * constructor.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ke51.pos.R;

/**
 * Binding for the layout_vice_right layout: shop, member and order totals on the second screen.
 */
public abstract class LayoutViceRightBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivShopLogo;

  @NonNull
  public final LinearLayout llMemberInfo;

  @NonNull
  public final RelativeLayout rlNotLogin;

  @NonNull
  public final TextView tvBonus;

  @NonNull
  public final TextView tvDiscountPrice;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvProCount;

  @NonNull
  public final TextView tvRealPrice;

  @NonNull
  public final TextView tvShopName;

  @NonNull
  public final TextView tvTel;

  @NonNull
  public final TextView tvTotalPrice;

  @NonNull
  public final TextView tvWallet;

  /**
   * Parameters come in alphabetical order of field name, and the subclass must pass views in this
   * same order; swapping two TextViews still compiles but puts data in the wrong label.
   */
  protected LayoutViceRightBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivShopLogo, LinearLayout llMemberInfo, RelativeLayout rlNotLogin, TextView tvBonus, TextView tvDiscountPrice, TextView tvName, TextView tvProCount, TextView tvRealPrice, TextView tvShopName, TextView tvTel, TextView tvTotalPrice, TextView tvWallet) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivShopLogo = ivShopLogo;
    this.llMemberInfo = llMemberInfo;
    this.rlNotLogin = rlNotLogin;
    this.tvBonus = tvBonus;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvName = tvName;
    this.tvProCount = tvProCount;
    this.tvRealPrice = tvRealPrice;
    this.tvShopName = tvShopName;
    this.tvTel = tvTel;
    this.tvTotalPrice = tvTotalPrice;
    this.tvWallet = tvWallet;
  }

  /**
   * Fills in DataBindingUtil's default component; see the four-argument form.
   */
  @NonNull
  public static LayoutViceRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutViceRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LayoutViceRightBinding>inflateInternal(inflater, R.layout.layout_vice_right, root, attachToRoot, component);
  }

  @NonNull
  public static LayoutViceRightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutViceRightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Same as the four-argument form with a null parent and attachToRoot false; the caller
    // attaches the root.
    return ViewDataBinding.<LayoutViceRightBinding>inflateInternal(inflater, R.layout.layout_vice_right, null, false, component);
  }

  public static LayoutViceRightBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LayoutViceRightBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the binder for layout_vice_right returning a subclass of this type, such
    // as LayoutViceRightBindingImpl.
    return (LayoutViceRightBinding)bind(component, view, R.layout.layout_vice_right);
  }
}
