/*
 * Declares the binding for the frag_reportform_statement layout: public references to its search
 * bar, spinners, list, paging texts and four date-range radio buttons, plus a bindable
 * StatementVM. The view references are set once in the constructor and are final.
 * FragReportformStatementBindingImpl supplies setVm, which stores the model and requests a rebind.
 * Every static inflate and bind method ends in ViewDataBinding.inflateInternal or bind with the
 * frag_reportform_statement layout id, and casts the result to this type.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.view.widget.SearchBar;
import com.ke51.pos.vm.reportform.StatementVM;

public abstract class FragReportformStatementBinding extends ViewDataBinding {
  @NonNull
  public final Button btSearch;

  @NonNull
  public final LinearLayout layoutShowDateFinish;

  @NonNull
  public final LinearLayout layoutShowDateStart;

  @NonNull
  public final LinearLayout llUser;

  @NonNull
  public final RadioButton rbMonth;

  @NonNull
  public final RadioButton rbToday;

  @NonNull
  public final RadioButton rbWeek;

  @NonNull
  public final RadioButton rbYesterday;

  @NonNull
  public final RadioGroup rgAll;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final Spinner spPaymethod;

  @NonNull
  public final Spinner spType;

  @NonNull
  public final Spinner spUser;

  @NonNull
  public final TextView tvCurPage;

  @NonNull
  public final TextView tvDateFinish;

  @NonNull
  public final TextView tvDateStart;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPrev;

  @NonNull
  public final TextView tvRefresh;

  @NonNull
  public final TextView tvTotalPage;

  @Bindable
  protected StatementVM mVm;

  /**
   * Receives each view already cast by the subclass, in this parameter order. _localFieldCount
   * tells the base class how many observable fields it will track.
   */
  protected FragReportformStatementBinding(Object _bindingComponent, View _root,
      int _localFieldCount, Button btSearch, LinearLayout layoutShowDateFinish,
      LinearLayout layoutShowDateStart, LinearLayout llUser, RadioButton rbMonth,
      RadioButton rbToday, RadioButton rbWeek, RadioButton rbYesterday, RadioGroup rgAll,
      RecyclerView rv, SearchBar searchBar, Spinner spPaymethod, Spinner spType, Spinner spUser,
      TextView tvCurPage, TextView tvDateFinish, TextView tvDateStart, TextView tvNext,
      TextView tvPrev, TextView tvRefresh, TextView tvTotalPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btSearch = btSearch;
    this.layoutShowDateFinish = layoutShowDateFinish;
    this.layoutShowDateStart = layoutShowDateStart;
    this.llUser = llUser;
    this.rbMonth = rbMonth;
    this.rbToday = rbToday;
    this.rbWeek = rbWeek;
    this.rbYesterday = rbYesterday;
    this.rgAll = rgAll;
    this.rv = rv;
    this.searchBar = searchBar;
    this.spPaymethod = spPaymethod;
    this.spType = spType;
    this.spUser = spUser;
    this.tvCurPage = tvCurPage;
    this.tvDateFinish = tvDateFinish;
    this.tvDateStart = tvDateStart;
    this.tvNext = tvNext;
    this.tvPrev = tvPrev;
    this.tvRefresh = tvRefresh;
    this.tvTotalPage = tvTotalPage;
  }

  /**
   * The implementation in this document stores the model in mVm, sets a dirty bit and schedules a
   * rebind.
   */
  public abstract void setVm(@Nullable StatementVM Vm);

  @Nullable
  public StatementVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragReportformStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the application-wide default DataBindingComponent, which is null when none has been
    // set.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragReportformStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // attachToRoot decides whether the inflated layout is added to root. When it is not attached,
    // root still supplies the layout params.
    return (FragReportformStatementBinding) ViewDataBinding.inflateInternal(inflater, R.layout.frag_reportform_statement, root, attachToRoot, component);
  }

  @NonNull
  public static FragReportformStatementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragReportformStatementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // No parent is given, so the inflated view is detached and its top-level layout attributes
    // have no parent to apply to.
    return (FragReportformStatementBinding) ViewDataBinding.inflateInternal(inflater, R.layout.frag_reportform_statement, null, false, component);
  }

  public static FragReportformStatementBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragReportformStatementBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view that is already inflated; the layout id decides which binding class is built
    // for it.
    return (FragReportformStatementBinding)bind(component, view, R.layout.frag_reportform_statement);
  }
}
