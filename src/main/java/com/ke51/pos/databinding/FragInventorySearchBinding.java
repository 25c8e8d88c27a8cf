/*
 * Exposes the seven id-bearing views of frag_inventory_search as final fields and holds an
 * optional SearchVm. The static inflate and bind methods go through ViewDataBinding with the
 * layout id, which returns the concrete subclass, and that subclass's constructor fills these
 * fields in one call. The overloads without a component use DataBindingUtil's default component.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import com.ke51.pos.R;
import com.ke51.pos.view.widget.SearchBar;
import com.ke51.pos.vm.inventory.SearchVm;

/**
 * Binding for frag_inventory_search.
 */
public abstract class FragInventorySearchBinding extends ViewDataBinding {
  @NonNull
  public final Button btSearch;

  @NonNull
  public final RecyclerView rvInventorySearch;

  @NonNull
  public final SearchBar searchBar;

  @NonNull
  public final TextView tvCurPage;

  @NonNull
  public final TextView tvNext;

  @NonNull
  public final TextView tvPrev;

  @NonNull
  public final TextView tvTotalPage;

  @Bindable
  protected SearchVm mVm;

  /**
   * Views arrive in field-name order; _localFieldCount is the number of observables the subclass
   * tracks, and the subclass passes 0.
   */
  protected FragInventorySearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button btSearch,
      RecyclerView rvInventorySearch,
      SearchBar searchBar,
      TextView tvCurPage,
      TextView tvNext,
      TextView tvPrev,
      TextView tvTotalPage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btSearch = btSearch;
    this.rvInventorySearch = rvInventorySearch;
    this.searchBar = searchBar;
    this.tvCurPage = tvCurPage;
    this.tvNext = tvNext;
    this.tvPrev = tvPrev;
    this.tvTotalPage = tvTotalPage;
  }

  /**
   * Implemented by the concrete subclass, which stores the value.
   */
  public abstract void setVm(@Nullable SearchVm vm);

  @Nullable
  public SearchVm getVm() {
    // The last value given to setVm, or null.
    return mVm;
  }

  @NonNull
  public static FragInventorySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Passing attachToRoot true adds the inflated view to root; false uses root only for layout
    // parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragInventorySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragInventorySearchBinding>inflateInternal(inflater, R.layout.frag_inventory_search, root, attachToRoot, component);
  }

  @NonNull
  public static FragInventorySearchBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout attributes on the inflated root are not applied until the view is
    // added somewhere.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragInventorySearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragInventorySearchBinding>inflateInternal(inflater, R.layout.frag_inventory_search, null, false, component);
  }

  @NonNull
  public static FragInventorySearchBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragInventorySearchBinding bind(@NonNull View view, @Nullable Object component) {
    // view must be the root of a frag_inventory_search layout, or the binding lookup fails.
    return (FragInventorySearchBinding)bind(component, view, R.layout.frag_inventory_search);
  }
}
