/*
 * Declares the binding for frag_reportform_store_inifo, whose id-bearing views are a RadioGroup,
 * four RadioButtons, two LinearLayouts, a PieChart and a LineChart from the charting library, a
 * RecyclerView and many TextViews. Each of the 35 views is a public final field filled once by the
 * constructor, and a StoreInfoVM can be attached as vm. The static inflate and bind methods
 * resolve the layout id to the concrete subclass through ViewDataBinding, and the shorter
 * overloads fill in DataBindingUtil's default component.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.ke51.pos.R;
import com.ke51.pos.vm.reportform.StoreInfoVM;

/**
 * Binding for frag_reportform_store_inifo.
 */
public abstract class FragReportformStoreInifoBinding extends ViewDataBinding {
  /**
   * None of these TextViews has a bound expression, so their text must be set from code.
   */
  @NonNull
  public final TextView cardAdd;

  @NonNull
  public final TextView cardChargeSum;

  @NonNull
  public final TextView cardSum;

  @NonNull
  public final TextView cardWalletPay;

  @NonNull
  public final TextView cardWalletSum;

  @NonNull
  public final PieChart chart;

  @NonNull
  public final TextView chartNone;

  @NonNull
  public final LinearLayout layoutShowDateFinish;

  @NonNull
  public final LinearLayout layoutShowDateStart;

  /**
   * Like chart, typed from the charting library; the layout must declare a matching class, or the
   * subclass's cast throws.
   */
  @NonNull
  public final LineChart lineChart;

  @NonNull
  public final TextView lineNone;

  @NonNull
  public final RadioButton rbMonth;

  @NonNull
  public final RadioButton rbToday;

  @NonNull
  public final RadioButton rbWeek;

  @NonNull
  public final RadioButton rbYesterday;

  /**
   * This binding attaches no listener to it, so selection changes must be observed in code.
   */
  @NonNull
  public final RadioGroup rgDate;

  @NonNull
  public final RecyclerView rvStat;

  @NonNull
  public final TextView tvCardCharge;

  @NonNull
  public final TextView tvCompareNum;

  @NonNull
  public final TextView tvComparePersonPay;

  @NonNull
  public final TextView tvCompareRate;

  @NonNull
  public final TextView tvCompareTurnover;

  @NonNull
  public final TextView tvDateFinish;

  @NonNull
  public final TextView tvDateStart;

  @NonNull
  public final TextView tvNum;

  @NonNull
  public final TextView tvPersonPay;

  @NonNull
  public final TextView tvRate;

  @NonNull
  public final TextView tvRefreshTime;

  @NonNull
  public final TextView tvTurnover;

  @NonNull
  public final TextView vipAdd;

  @NonNull
  public final TextView vipCharge;

  @NonNull
  public final TextView vipChargeSum;

  @NonNull
  public final TextView vipSum;

  @NonNull
  public final TextView vipWalletPay;

  @NonNull
  public final TextView vipWalletSum;

  /**
   * The BR.vm id comes from this annotation; the value is null until setVm is called.
   */
  @Bindable
  protected StoreInfoVM mVm;

  /**
   * Takes all 35 views in field-name order; adding a view to the layout means adding a parameter
   * here and an argument in the subclass.
   */
  protected FragReportformStoreInifoBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView cardAdd,
      TextView cardChargeSum,
      TextView cardSum,
      TextView cardWalletPay,
      TextView cardWalletSum,
      PieChart chart,
      TextView chartNone,
      LinearLayout layoutShowDateFinish,
      LinearLayout layoutShowDateStart,
      LineChart lineChart,
      TextView lineNone,
      RadioButton rbMonth,
      RadioButton rbToday,
      RadioButton rbWeek,
      RadioButton rbYesterday,
      RadioGroup rgDate,
      RecyclerView rvStat,
      TextView tvCardCharge,
      TextView tvCompareNum,
      TextView tvComparePersonPay,
      TextView tvCompareRate,
      TextView tvCompareTurnover,
      TextView tvDateFinish,
      TextView tvDateStart,
      TextView tvNum,
      TextView tvPersonPay,
      TextView tvRate,
      TextView tvRefreshTime,
      TextView tvTurnover,
      TextView vipAdd,
      TextView vipCharge,
      TextView vipChargeSum,
      TextView vipSum,
      TextView vipWalletPay,
      TextView vipWalletSum) {
    // _localFieldCount is the number of observable fields the subclass watches; the subclass
    // passes 0.
    super(_bindingComponent, _root, _localFieldCount);
    this.cardAdd = cardAdd;
    this.cardChargeSum = cardChargeSum;
    this.cardSum = cardSum;
    this.cardWalletPay = cardWalletPay;
    this.cardWalletSum = cardWalletSum;
    this.chart = chart;
    this.chartNone = chartNone;
    this.layoutShowDateFinish = layoutShowDateFinish;
    this.layoutShowDateStart = layoutShowDateStart;
    this.lineChart = lineChart;
    this.lineNone = lineNone;
    this.rbMonth = rbMonth;
    this.rbToday = rbToday;
    this.rbWeek = rbWeek;
    this.rbYesterday = rbYesterday;
    this.rgDate = rgDate;
    this.rvStat = rvStat;
    this.tvCardCharge = tvCardCharge;
    this.tvCompareNum = tvCompareNum;
    this.tvComparePersonPay = tvComparePersonPay;
    this.tvCompareRate = tvCompareRate;
    this.tvCompareTurnover = tvCompareTurnover;
    this.tvDateFinish = tvDateFinish;
    this.tvDateStart = tvDateStart;
    this.tvNum = tvNum;
    this.tvPersonPay = tvPersonPay;
    this.tvRate = tvRate;
    this.tvRefreshTime = tvRefreshTime;
    this.tvTurnover = tvTurnover;
    this.vipAdd = vipAdd;
    this.vipCharge = vipCharge;
    this.vipChargeSum = vipChargeSum;
    this.vipSum = vipSum;
    this.vipWalletPay = vipWalletPay;
    this.vipWalletSum = vipWalletSum;
  }

  /**
   * The subclass stores the value without triggering a rebind.
   */
  public abstract void setVm(@Nullable StoreInfoVM vm);

  @Nullable
  public StoreInfoVM getVm() {
    // Returns the StoreInfoVM last set, or null if none was set.
    return mVm;
  }

  @NonNull
  public static FragReportformStoreInifoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Overload with DataBindingUtil's default component; root is the parent used for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragReportformStoreInifoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The returned binding's root is the inflated LinearLayout, not root, even when attachToRoot
    // is true.
    return ViewDataBinding.<FragReportformStoreInifoBinding>inflateInternal(inflater, R.layout.frag_reportform_store_inifo, root, attachToRoot, component);
  }

  @NonNull
  public static FragReportformStoreInifoBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with a null parent and attachToRoot false.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragReportformStoreInifoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view is returned unattached.
    return ViewDataBinding.<FragReportformStoreInifoBinding>inflateInternal(inflater, R.layout.frag_reportform_store_inifo, null, false, component);
  }

  @NonNull
  public static FragReportformStoreInifoBinding bind(@NonNull View view) {
    // Binds a view that is already inflated rather than creating one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragReportformStoreInifoBinding bind(@NonNull View view, @Nullable Object component) {
    // view should be the root of this layout; the cast assumes the mapper answered with this
    // binding type.
    return (FragReportformStoreInifoBinding)bind(component, view, R.layout.frag_reportform_store_inifo);
  }
}
