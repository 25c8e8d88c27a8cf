/*
 * Builds the concrete binding for frag_reportform_store_inifo. mapBindings walks the inflated tree
 * once and files each view into the slot that sViewsWithIds assigns, and the private constructor
 * then casts the 36 slots and passes 35 of them up in the superclass's parameter order. After
 * tagging the root it requests a first rebind; since no expression reads vm, each rebind just
 * clears the dirty flags.
 */
package com.ke51.pos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.vm.reportform.StoreInfoVM;

/**
 * Slot 0 is the root LinearLayout; slots 1 to 35 are the views with ids, in layout order.
 */
public class FragReportformStoreInifoBindingImpl extends FragReportformStoreInifoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Every slot number here is reused as an array index in the private constructor, so the two must
   * change together.
   */
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rg_date, 1);
    sViewsWithIds.put(R.id.rb_today, 2);
    sViewsWithIds.put(R.id.rb_yesterday, 3);
    sViewsWithIds.put(R.id.rb_week, 4);
    sViewsWithIds.put(R.id.rb_month, 5);
    sViewsWithIds.put(R.id.layout_show_date_start, 6);
    sViewsWithIds.put(R.id.tv_date_start, 7);
    sViewsWithIds.put(R.id.layout_show_date_finish, 8);
    sViewsWithIds.put(R.id.tv_date_finish, 9);
    sViewsWithIds.put(R.id.tv_refresh_time, 10);
    sViewsWithIds.put(R.id.tv_turnover, 11);
    sViewsWithIds.put(R.id.tv_compare_turnover, 12);
    sViewsWithIds.put(R.id.tv_num, 13);
    sViewsWithIds.put(R.id.tv_compare_num, 14);
    sViewsWithIds.put(R.id.tv_person_pay, 15);
    sViewsWithIds.put(R.id.tv_compare_person_pay, 16);
    sViewsWithIds.put(R.id.tv_rate, 17);
    sViewsWithIds.put(R.id.tv_compare_rate, 18);
    sViewsWithIds.put(R.id.vip_sum, 19);
    sViewsWithIds.put(R.id.vip_add, 20);
    sViewsWithIds.put(R.id.vip_charge, 21);
    sViewsWithIds.put(R.id.card_sum, 22);
    sViewsWithIds.put(R.id.card_add, 23);
    sViewsWithIds.put(R.id.tv_card_charge, 24);
    sViewsWithIds.put(R.id.vip_charge_sum, 25);
    sViewsWithIds.put(R.id.vip_wallet_pay, 26);
    sViewsWithIds.put(R.id.vip_wallet_sum, 27);
    sViewsWithIds.put(R.id.card_charge_sum, 28);
    sViewsWithIds.put(R.id.card_wallet_pay, 29);
    sViewsWithIds.put(R.id.card_wallet_sum, 30);
    sViewsWithIds.put(R.id.chart_none, 31);
    sViewsWithIds.put(R.id.chart, 32);
    sViewsWithIds.put(R.id.rv_stat, 33);
    sViewsWithIds.put(R.id.line_none, 34);
    sViewsWithIds.put(R.id.line_chart, 35);
  }
  // views
  @NonNull
  private final android.widget.LinearLayout mboundView0;

  public FragReportformStoreInifoBindingImpl(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
    // 36 is the root slot plus the 35 ids above; it must stay one more than the highest slot.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 36, sIncludes, sViewsWithIds));
  }
  private FragReportformStoreInifoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The arguments follow the superclass's alphabetical parameter order, not slot order: cardAdd
    // comes first from slot 23 and vipWalletSum last from slot 27. Each cast must match the view
    // class in the layout, so slot 32 must hold a PieChart and slot 35 a LineChart.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[23]
        , (android.widget.TextView) bindings[28]
        , (android.widget.TextView) bindings[22]
        , (android.widget.TextView) bindings[29]
        , (android.widget.TextView) bindings[30]
        , (com.github.mikephil.charting.charts.PieChart) bindings[32]
        , (android.widget.TextView) bindings[31]
        , (android.widget.LinearLayout) bindings[8]
        , (android.widget.LinearLayout) bindings[6]
        , (com.github.mikephil.charting.charts.LineChart) bindings[35]
        , (android.widget.TextView) bindings[34]
        , (android.widget.RadioButton) bindings[5]
        , (android.widget.RadioButton) bindings[2]
        , (android.widget.RadioButton) bindings[4]
        , (android.widget.RadioButton) bindings[3]
        , (android.widget.RadioGroup) bindings[1]
        , (androidx.recyclerview.widget.RecyclerView) bindings[33]
        , (android.widget.TextView) bindings[24]
        , (android.widget.TextView) bindings[14]
        , (android.widget.TextView) bindings[16]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[12]
        , (android.widget.TextView) bindings[9]
        , (android.widget.TextView) bindings[7]
        , (android.widget.TextView) bindings[13]
        , (android.widget.TextView) bindings[15]
        , (android.widget.TextView) bindings[17]
        , (android.widget.TextView) bindings[10]
        , (android.widget.TextView) bindings[11]
        , (android.widget.TextView) bindings[20]
        , (android.widget.TextView) bindings[21]
        , (android.widget.TextView) bindings[25]
        , (android.widget.TextView) bindings[19]
        , (android.widget.TextView) bindings[26]
        , (android.widget.TextView) bindings[27]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    // Clears the root's layout tag once its views are mapped.
    this.mboundView0.setTag(null);
    // Records this binding on the root view for later getBinding lookups.
    setRootTag(root);
    // Called last, after every field is assigned, to schedule the first executeBindings.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Any nonzero value makes hasPendingBindings true until executeBindings zeroes it.
      mDirtyFlags = 0x2L;
    }
    // Schedules the rebind rather than running it now.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  /**
   * Accepts only BR.vm and returns false otherwise; a value that is not a StoreInfoVM throws
   * ClassCastException at the cast.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (com.ke51.pos.BR.vm == variableId) {
      setVm((StoreInfoVM) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  /**
   * Does not mark the binding dirty, so a new value updates no view and schedules no rebind.
   */
  public void setVm(@Nullable StoreInfoVM Vm) {
    // Only stored; no view reads it.
    this.mVm = Vm;
  }

  /**
   * No observable field was registered, since 0 local fields were passed up, so this always
   * reports no change.
   */
  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  /**
   * With no expressions, clearing mDirtyFlags under the lock is the whole rebind.
   */
  @Override
  protected void executeBindings() {
    synchronized(this) {
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
}
