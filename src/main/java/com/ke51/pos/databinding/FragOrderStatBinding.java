/*
 * Declares the typed binding for the frag_order_stat layout: it keeps a reference to each view
 * with an id, seven ItemActivityInfoBinding objects, and the OrderStatVM variable. The static
 * inflate and bind methods build or wrap the view tree and return the concrete subclass. Code that
 * uses it reaches the chart, the lists and the labels through these fields, and hands the model
 * over with setVm.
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
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.ke51.pos.R;
import com.ke51.pos.vm.OrderStatVM;

public abstract class FragOrderStatBinding extends ViewDataBinding {
  @NonNull
  public final CardView btnNonstandardPro;

  @NonNull
  public final PieChart chart;

  /**
   * Each itemN field is the binding of an included layout, not a raw view, so its own fields and
   * variables are reached through it.
   */
  @NonNull
  public final ItemActivityInfoBinding item1;

  @NonNull
  public final ItemActivityInfoBinding item2;

  @NonNull
  public final ItemActivityInfoBinding item3;

  @NonNull
  public final ItemActivityInfoBinding item4;

  @NonNull
  public final ItemActivityInfoBinding item5;

  @NonNull
  public final ItemActivityInfoBinding item6;

  @NonNull
  public final ItemActivityInfoBinding item7;

  @NonNull
  public final ImageView iv1000;

  /**
   * Held as a TextView, not an ImageView, like ivActivityIncome and ivActivityRule below.
   */
  @NonNull
  public final TextView ivActivityDetail;

  @NonNull
  public final TextView ivActivityIncome;

  @NonNull
  public final TextView ivActivityRule;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivCloseDetail;

  @NonNull
  public final ImageView ivHongbao;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final LinearLayout llCash;

  @NonNull
  public final LinearLayout llDetailList;

  @NonNull
  public final LinearLayout llFaceSwiping;

  @NonNull
  public final LinearLayout llOrderLast;

  @NonNull
  public final LinearLayout llRedPacket;

  @NonNull
  public final RelativeLayout rlActivity;

  @NonNull
  public final RelativeLayout rlActivityDetail;

  /**
   * The RecyclerView gets no adapter here; the code using the binding must attach one.
   */
  @NonNull
  public final RecyclerView rvStat;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tvChangePrice;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvDiscountPrice;

  /**
   * Held as an ImageView, so text calls do not apply to it.
   */
  @NonNull
  public final ImageView tvEnter;

  @NonNull
  public final TextView tvFinishTime;

  @NonNull
  public final TextView tvGainIncome;

  @NonNull
  public final TextView tvGainIncomeContinue;

  @NonNull
  public final TextView tvMouthCount;

  @NonNull
  public final TextView tvRule;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvTodayCount;

  @NonNull
  public final TextView tvTotalPrice;

  /**
   * Null until setVm runs in the subclass; getVm returns whatever was last stored.
   */
  @Bindable
  protected OrderStatVM mVm;

  /**
   * The parameters come in alphabetical order of field name, and each must match the field type,
   * since every argument is stored directly.
   */
  protected FragOrderStatBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView btnNonstandardPro, PieChart chart, ItemActivityInfoBinding item1,
      ItemActivityInfoBinding item2, ItemActivityInfoBinding item3, ItemActivityInfoBinding item4,
      ItemActivityInfoBinding item5, ItemActivityInfoBinding item6, ItemActivityInfoBinding item7,
      ImageView iv1000, TextView ivActivityDetail, TextView ivActivityIncome,
      TextView ivActivityRule, ImageView ivBg, ImageView ivClose, ImageView ivCloseDetail,
      ImageView ivHongbao, ImageView ivTitle, LinearLayout llCash, LinearLayout llDetailList,
      LinearLayout llFaceSwiping, LinearLayout llOrderLast, LinearLayout llRedPacket,
      RelativeLayout rlActivity, RelativeLayout rlActivityDetail, RecyclerView rvStat, TextView tv1,
      TextView tvChangePrice, TextView tvCount, TextView tvDiscountPrice, ImageView tvEnter,
      TextView tvFinishTime, TextView tvGainIncome, TextView tvGainIncomeContinue,
      TextView tvMouthCount, TextView tvRule, TextView tvTip, TextView tvTodayCount,
      TextView tvTotalPrice) {
    // The base class uses _localFieldCount to size its table of observed values before any view
    // field is set.
    super(_bindingComponent, _root, _localFieldCount);
    this.btnNonstandardPro = btnNonstandardPro;
    this.chart = chart;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.item5 = item5;
    this.item6 = item6;
    this.item7 = item7;
    this.iv1000 = iv1000;
    this.ivActivityDetail = ivActivityDetail;
    this.ivActivityIncome = ivActivityIncome;
    this.ivActivityRule = ivActivityRule;
    this.ivBg = ivBg;
    this.ivClose = ivClose;
    this.ivCloseDetail = ivCloseDetail;
    this.ivHongbao = ivHongbao;
    this.ivTitle = ivTitle;
    this.llCash = llCash;
    this.llDetailList = llDetailList;
    this.llFaceSwiping = llFaceSwiping;
    this.llOrderLast = llOrderLast;
    this.llRedPacket = llRedPacket;
    this.rlActivity = rlActivity;
    this.rlActivityDetail = rlActivityDetail;
    this.rvStat = rvStat;
    this.tv1 = tv1;
    this.tvChangePrice = tvChangePrice;
    this.tvCount = tvCount;
    this.tvDiscountPrice = tvDiscountPrice;
    this.tvEnter = tvEnter;
    this.tvFinishTime = tvFinishTime;
    this.tvGainIncome = tvGainIncome;
    this.tvGainIncomeContinue = tvGainIncomeContinue;
    this.tvMouthCount = tvMouthCount;
    this.tvRule = tvRule;
    this.tvTip = tvTip;
    this.tvTodayCount = tvTodayCount;
    this.tvTotalPrice = tvTotalPrice;
  }

  /**
   * The subclass is expected to store the model and schedule a rebind; this class declares no rule
   * against null.
   */
  public abstract void setVm(@Nullable OrderStatVM vm);

  @Nullable
  public OrderStatVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragOrderStatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so that global binding adapters apply.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragOrderStatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated; the inflated root joins root only when
    // attachToRoot is true.
    return ViewDataBinding.<FragOrderStatBinding>inflateInternal(inflater, R.layout.frag_order_stat, root, attachToRoot, component);
  }

  @NonNull
  public static FragOrderStatBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the caller must attach the returned root view.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragOrderStatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean the inflated root gets no layout params from a parent.
    return ViewDataBinding.<FragOrderStatBinding>inflateInternal(inflater, R.layout.frag_order_stat, null, false, component);
  }

  public static FragOrderStatBinding bind(@NonNull View view) {
    // Wraps views that are already inflated, which suits a view created elsewhere.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragOrderStatBinding bind(@NonNull View view, @Nullable Object component) {
    // The result is cast to this type, so the view must come from frag_order_stat.
    return (FragOrderStatBinding)bind(component, view, R.layout.frag_order_stat);
  }
}
