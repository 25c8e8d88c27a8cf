/*
 * Gives typed access to the frag_takeaway layout's FrameLayout container and RecyclerView, plus a
 * bindable TakeawayVM slot. Callers get an instance through the inflate or bind factories. These
 * resolve the default DataBindingComponent when none is given and delegate to ViewDataBinding with
 * R.layout.frag_takeaway. A view model can then be passed through setVm, whose behaviour the
 * subclass defines, while getVm reads the shared mVm field.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.vm.TakeawayVM;

public abstract class FragTakeawayBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final RecyclerView rv;

  /**
   * Protected so that the subclass's setVm can write it; it stays null until a view model is
   * stored.
   */
  @Bindable
  protected TakeawayVM mVm;

  /**
   * Both views are final and non-null, so the subclass must resolve them before calling this
   * constructor.
   */
  protected FragTakeawayBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flContainer, RecyclerView rv) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flContainer = flContainer;
    this.rv = rv;
  }

  /**
   * Abstract: storing the view model, and whether that schedules a rebind, is left to the
   * implementing subclass.
   */
  public abstract void setVm(@Nullable TakeawayVM vm);

  @Nullable
  public TakeawayVM getVm() {
    // Returns the last value stored by setVm, or null if none has been stored.
    return mVm;
  }

  @NonNull
  public static FragTakeawayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.frag_takeaway, root, attachToRoot, component)
   */
  @NonNull
  @Deprecated
  public static FragTakeawayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Inflates R.layout.frag_takeaway into root, attaching only if attachToRoot is true, and
    // returns the binding for the new tree.
    return ViewDataBinding.<FragTakeawayBinding>inflateInternal(inflater, R.layout.frag_takeaway, root, attachToRoot, component);
  }

  @NonNull
  public static FragTakeawayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.inflate(inflater, R.layout.frag_takeaway, null, false, component)
   */
  @NonNull
  @Deprecated
  public static FragTakeawayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // Inflates with no parent, so the caller must add the returned root view to a container.
    return ViewDataBinding.<FragTakeawayBinding>inflateInternal(inflater, R.layout.frag_takeaway, null, false, component);
  }

  public static FragTakeawayBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * @Deprecated Use DataBindingUtil.bind(view, component)
   */
  @Deprecated
  public static FragTakeawayBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps a view already inflated from R.layout.frag_takeaway; the cast yields the typed
    // binding.
    return (FragTakeawayBinding)bind(component, view, R.layout.frag_takeaway);
  }
}
