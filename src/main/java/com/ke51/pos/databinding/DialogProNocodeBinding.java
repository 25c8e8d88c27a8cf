/*
 * Gives typed access to the single RecyclerView of the dialog_pro_nocode layout, through the
 * static inflate and bind entry points. The overloads without a component take DataBindingUtil's
 * default component and pass it on. The four- and two-argument inflate call
 * ViewDataBinding.inflateInternal with this layout id, and bind casts the result of
 * ViewDataBinding.bind for it.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ke51.pos.R;

/**
 * Binding for dialog_pro_nocode.
 */
public abstract class DialogProNocodeBinding extends ViewDataBinding {
  @NonNull
  public final RecyclerView rvList;

  /**
   * The subclass passes the list it found by id; the field is final, so it stays the same for the
   * life of the binding.
   */
  protected DialogProNocodeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView rvList) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvList = rvList;
  }

  @NonNull
  public static DialogProNocodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passes root and attachToRoot through unchanged.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogProNocodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<DialogProNocodeBinding>inflateInternal(inflater, R.layout.dialog_pro_nocode, root, attachToRoot, component);
  }

  @NonNull
  public static DialogProNocodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the caller places the returned root view
    // itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogProNocodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<DialogProNocodeBinding>inflateInternal(inflater, R.layout.dialog_pro_nocode, null, false, component);
  }

  @NonNull
  public static DialogProNocodeBinding bind(@NonNull View view) {
    // The view must be the root of a dialog_pro_nocode layout, or the cast in the overload below
    // fails.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static DialogProNocodeBinding bind(@NonNull View view, @Nullable Object component) {
    return (DialogProNocodeBinding)bind(component, view, R.layout.dialog_pro_nocode);
  }
}
