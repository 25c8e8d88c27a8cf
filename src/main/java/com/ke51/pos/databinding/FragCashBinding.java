/*
 * Declares typed handles to the frag_cash layout's views, a CashVM variable, and the static
 * factories that create the binding. Each inflate or bind overload funnels into
 * ViewDataBinding.inflateInternal or bind with R.layout.frag_cash. The library then returns the
 * concrete subclass, which fills every field through the protected constructor. The view fields
 * are final and set once at construction; the vm starts null and changes only through the abstract
 * setVm.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.ke51.pos.R;
import com.ke51.pos.view.widget.HangupController;
import com.ke51.pos.view.widget.SearchBar;
import com.ke51.pos.vm.CashVM;
import com.mitator.cameralibrary.camera.view.SFCameraPointCropView;
import com.mitator.cameralibrary.camera.view.SFCameraServicePreviewView;

public abstract class FragCashBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flCamera;

  @NonNull
  public final FrameLayout flRight;

  @NonNull
  public final HangupController hc;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final LinearLayout llMember;

  @NonNull
  public final LinearLayout llPay;

  @NonNull
  public final LinearLayout llQuickPayScan;

  @NonNull
  public final LinearLayout llWeigh;

  @NonNull
  public final RelativeLayout rlAccountQuick;

  @NonNull
  public final RecyclerView rvPro;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final SFCameraPointCropView sfCameraPointCropView;

  @NonNull
  public final SFCameraServicePreviewView sfCameraView;

  @NonNull
  public final TextView tvAccountQuick;

  @NonNull
  public final TextView tvAccountQuick2;

  @NonNull
  public final TextView tvCashier;

  @NonNull
  public final TextView tvClear;

  @NonNull
  public final TextView tvCodeless;

  @NonNull
  public final TextView tvCurWeigh;

  @NonNull
  public final TextView tvMemberInfo;

  @NonNull
  public final TextView tvPayStyle;

  @NonNull
  public final TextView tvTotalPrice;

  @NonNull
  public final ViewPager2 vpRight;

  /**
   * Written by the subclass's setVm and null until a view model is supplied; getVm returns it as
   * it is.
   */
  @Bindable
  protected CashVM mVm;

  /**
   * _localFieldCount tells the base class how many observable fields the subclass watches. The
   * view arguments arrive in the order the subclass casts them from its bindings array, so the
   * parameter order here must match that call.
   */
  protected FragCashBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flCamera, FrameLayout flRight, HangupController hc, ImageView ivArrow,
      LinearLayout llMember, LinearLayout llPay, LinearLayout llQuickPayScan, LinearLayout llWeigh,
      RelativeLayout rlAccountQuick, RecyclerView rvPro, SearchBar searchBar,
      SFCameraPointCropView sfCameraPointCropView, SFCameraServicePreviewView sfCameraView,
      TextView tvAccountQuick, TextView tvAccountQuick2, TextView tvCashier, TextView tvClear,
      TextView tvCodeless, TextView tvCurWeigh, TextView tvMemberInfo, TextView tvPayStyle,
      TextView tvTotalPrice, ViewPager2 vpRight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flCamera = flCamera;
    this.flRight = flRight;
    this.hc = hc;
    this.ivArrow = ivArrow;
    this.llMember = llMember;
    this.llPay = llPay;
    this.llQuickPayScan = llQuickPayScan;
    this.llWeigh = llWeigh;
    this.rlAccountQuick = rlAccountQuick;
    this.rvPro = rvPro;
    this.searchBar = searchBar;
    this.sfCameraPointCropView = sfCameraPointCropView;
    this.sfCameraView = sfCameraView;
    this.tvAccountQuick = tvAccountQuick;
    this.tvAccountQuick2 = tvAccountQuick2;
    this.tvCashier = tvCashier;
    this.tvClear = tvClear;
    this.tvCodeless = tvCodeless;
    this.tvCurWeigh = tvCurWeigh;
    this.tvMemberInfo = tvMemberInfo;
    this.tvPayStyle = tvPayStyle;
    this.tvTotalPrice = tvTotalPrice;
    this.vpRight = vpRight;
  }

  /**
   * Left to the subclass, which decides whether storing vm also marks bindings dirty and schedules
   * a rebind.
   */
  public abstract void setVm(@Nullable CashVM vm);

  @Nullable
  public CashVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragCashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the app-wide default component from DataBindingUtil, which stays null unless one was
    // set there.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragCashBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // Inflates frag_cash; with attachToRoot false, root only supplies layout params and the view
    // is not added to it.
    return ViewDataBinding.<FragCashBinding>inflateInternal(inflater, R.layout.frag_cash, root, attachToRoot, component);
  }

  @NonNull
  public static FragCashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragCashBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Inflates with no parent, so the view is detached and gets no layout params from a container.
    return ViewDataBinding.<FragCashBinding>inflateInternal(inflater, R.layout.frag_cash, null, false, component);
  }

  @NonNull
  public static FragCashBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragCashBinding bind(@NonNull View view, @Nullable Object component) {
    // Binds a view already inflated from frag_cash; the result is cast to this type, so the view
    // must come from that layout.
    return (FragCashBinding)bind(component, view, R.layout.frag_cash);
  }
}
