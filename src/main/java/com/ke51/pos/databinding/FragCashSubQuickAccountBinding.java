/*
 * Declares the typed handle for the frag_cash_sub_quick_account layout and the AccountQuickVM it
 * displays. It keeps final references to a close icon, a numeric keypad widget, three payment
 * radio buttons inside their RadioGroup, and three text views. The static inflate and bind methods
 * create a binding or attach one through ViewDataBinding. FragCashSubQuickAccountBindingImpl
 * implements setVm and sets each radio button's background from the model's pay style.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.view.widget.KeyboardViewForNum;
import com.ke51.pos.vm.AccountQuickVM;

public abstract class FragCashSubQuickAccountBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final KeyboardViewForNum keyboard;

  @NonNull
  public final RadioButton rbPayCash;

  @NonNull
  public final RadioButton rbPayWeixin;

  @NonNull
  public final RadioButton rbPayZhifubao;

  @NonNull
  public final RadioGroup rgPayStyle;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvPrice;

  /**
   * Holds the model last passed to setVm; it is null until setVm is called.
   */
  @Bindable
  protected AccountQuickVM mVm;

  /**
   * _localFieldCount is the number of LiveData observer slots the subclass uses.
   */
  protected FragCashSubQuickAccountBinding(Object _bindingComponent, View _root,
      int _localFieldCount, ImageView ivClose, KeyboardViewForNum keyboard, RadioButton rbPayCash,
      RadioButton rbPayWeixin, RadioButton rbPayZhifubao, RadioGroup rgPayStyle,
      TextView tvConfirm, TextView tvName, TextView tvPrice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivClose = ivClose;
    this.keyboard = keyboard;
    this.rbPayCash = rbPayCash;
    this.rbPayWeixin = rbPayWeixin;
    this.rbPayZhifubao = rbPayZhifubao;
    this.rgPayStyle = rgPayStyle;
    this.tvConfirm = tvConfirm;
    this.tvName = tvName;
    this.tvPrice = tvPrice;
  }

  public abstract void setVm(@Nullable AccountQuickVM vm);

  @Nullable
  public AccountQuickVM getVm() {
    return mVm;
  }

  /**
   * Delegates to the overload below with the default DataBindingComponent; attachToRoot decides
   * whether the inflated root is added to root.
   */
  @NonNull
  public static FragCashSubQuickAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Takes an explicit binding component; the non-deprecated overload above passes the default
   * component.
   */
  @NonNull
  @Deprecated
  public static FragCashSubQuickAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragCashSubQuickAccountBinding>inflateInternal(inflater, R.layout.frag_cash_sub_quick_account, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the returned root is unattached.
   */
  @NonNull
  public static FragCashSubQuickAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragCashSubQuickAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragCashSubQuickAccountBinding>inflateInternal(inflater, R.layout.frag_cash_sub_quick_account, null, false, component);
  }

  /**
   * Wraps a view that is already the root of this layout instead of inflating a new one.
   */
  public static FragCashSubQuickAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragCashSubQuickAccountBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragCashSubQuickAccountBinding)bind(component, view, R.layout.frag_cash_sub_quick_account);
  }
}
