/*
 * Declares the typed binding for the frag_no_code_pro layout: it keeps a reference to each view
 * with an id and the NoCodeProVM variable that the layout reads. The static inflate and bind
 * methods either build the view tree from the layout or wrap an existing one, and return an
 * instance of the concrete subclass. Callers then pass a view model to setVm, and the subclass
 * pushes its page values into the views.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.ke51.pos.R;
import com.ke51.pos.vm.NoCodeProVM;
import com.xuexiang.xui.widget.progress.loading.MiniLoadingView;

/**
 * Each view field is final and set once in the constructor, so these references last as long as
 * the binding.
 */
public abstract class FragNoCodeProBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout llAddPro;

  @NonNull
  public final LinearLayout llClose;

  @NonNull
  public final LinearLayout llEditGroup;

  @NonNull
  public final LinearLayout llPage;

  @NonNull
  public final MiniLoadingView loading;

  @NonNull
  public final RecyclerView rv;

  @NonNull
  public final TabLayout tabGroup;

  @NonNull
  public final TextView tvCurPage;

  @NonNull
  public final TextView tvLast;

  @NonNull
  public final TextView tvNext;

  /**
   * Starts as null and stays null until setVm runs, so getVm can return null; the subclass writes
   * it, and a property-change notice follows the write.
   */
  @Bindable
  protected NoCodeProVM mVm;

  /**
   * The views arrive already found in the inflated tree; _localFieldCount tells the base class how
   * many observable values the subclass may watch.
   */
  protected FragNoCodeProBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout llAddPro, LinearLayout llClose, LinearLayout llEditGroup, LinearLayout llPage,
      MiniLoadingView loading, RecyclerView rv, TabLayout tabGroup, TextView tvCurPage,
      TextView tvLast, TextView tvNext) {
    super(_bindingComponent, _root, _localFieldCount);
    this.llAddPro = llAddPro;
    this.llClose = llClose;
    this.llEditGroup = llEditGroup;
    this.llPage = llPage;
    this.loading = loading;
    this.rv = rv;
    this.tabGroup = tabGroup;
    this.tvCurPage = tvCurPage;
    this.tvLast = tvLast;
    this.tvNext = tvNext;
  }

  /**
   * The subclass stores the model and schedules a rebind; passing null is allowed and clears the
   * bound texts on the next pass.
   */
  public abstract void setVm(@Nullable NoCodeProVM vm);

  @Nullable
  public NoCodeProVM getVm() {
    return mVm;
  }

  @NonNull
  public static FragNoCodeProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the process-wide default component, so custom binding adapters set there also apply
    // here.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragNoCodeProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // The layout id fixes which XML is inflated; the result is parented to root only when
    // attachToRoot is true.
    return ViewDataBinding.<FragNoCodeProBinding>inflateInternal(inflater, R.layout.frag_no_code_pro, root, attachToRoot, component);
  }

  @NonNull
  public static FragNoCodeProBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root view is detached, and the caller must add it to a
    // container.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragNoCodeProBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // A null root and false mean no parent layout params are applied to the inflated root.
    return ViewDataBinding.<FragNoCodeProBinding>inflateInternal(inflater, R.layout.frag_no_code_pro, null, false, component);
  }

  public static FragNoCodeProBinding bind(@NonNull View view) {
    // Wraps a view tree that is already inflated instead of inflating a new one.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragNoCodeProBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the view came from frag_no_code_pro; a view from another layout does not
    // yield this type.
    return (FragNoCodeProBinding)bind(component, view, R.layout.frag_no_code_pro);
  }
}
