/*
 * Declares the typed view handles and the AiResultVM variable for the frag_ai_result layout, plus
 * the static entry points that create a binding for it. Inflate overloads without a component
 * delegate to ones that pass DataBindingUtil's default component, and those inflate
 * R.layout.frag_ai_result through ViewDataBinding.inflateInternal. bind wraps a view that was
 * already inflated. A subclass fills the final fields in its constructor and implements setVm.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.vm.AiResultVM;

public abstract class FragAiResultBinding extends ViewDataBinding {
  @NonNull
  public final Button btnTare;

  @NonNull
  public final Button btnZero;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final LinearLayout llNoCode;

  @NonNull
  public final LinearLayout llSet;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TextView tvWeight;

  /**
   * Holds the bound model. It is written through the subclass's setVm, getVm returns it unchanged,
   * and it stays null until setVm is called.
   */
  @Bindable
  protected AiResultVM mVm;

  /**
   * _localFieldCount tells the base class how many observable slots to track; the implementation
   * passes 2.
   */
  protected FragAiResultBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btnTare, Button btnZero, LinearLayout llClose, LinearLayout llNoCode,
      LinearLayout llSet, RecyclerView rv, TextView tvWeight) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnTare = btnTare;
    this.btnZero = btnZero;
    this.llClose = llClose;
    this.llNoCode = llNoCode;
    this.llSet = llSet;
    this.rv = rv;
    this.tvWeight = tvWeight;
  }

  public abstract void setVm(@Nullable AiResultVM vm);

  @Nullable
  public AiResultVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragAiResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes the default component so callers need not supply one; root and attachToRoot behave as
    // with LayoutInflater.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragAiResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragAiResultBinding>inflateInternal(inflater, R.layout.frag_ai_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragAiResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragAiResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent and without attaching, so the returned root view has no container
    // until the caller adds it.
    return ViewDataBinding.<FragAiResultBinding>inflateInternal(inflater, R.layout.frag_ai_result, null, false, component);
  }

  public static FragAiResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragAiResultBinding bind(@NonNull View view, @Nullable Object component) {
    // Looks up or creates the binding for a view inflated from frag_ai_result; the cast relies on
    // that layout id.
    return (FragAiResultBinding)bind(component, view, R.layout.frag_ai_result);
  }
}
