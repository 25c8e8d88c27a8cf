/*
 * Exposes each id-bearing view of the frag_product layout as a public final field. These are nine
 * Buttons, a CheckBox, an ExpandableListView, a RadioGroup with four RadioButtons, a RecyclerView,
 * a SearchBar and nine TextViews. The class declares no bindable variable, so it has no setter or
 * getter for a view model. Callers get an instance from the inflate or bind overloads, which pass
 * the frag_product layout id to ViewDataBinding. Those overloads use DataBindingUtil's default
 * component unless a component is supplied. The subclass constructor then hands each mapped view
 * to the protected constructor here.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragProductBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.Button btAddProduct;
    @NonNull
    public final android.widget.Button btDelete;
    @NonNull
    public final android.widget.Button btImport;
    @NonNull
    public final android.widget.Button btPrePackaged;
    @NonNull
    public final android.widget.Button btPrintAll;
    @NonNull
    public final android.widget.Button btPrintMany;
    @NonNull
    public final android.widget.Button btRefresh;
    @NonNull
    public final android.widget.Button btSearch;
    @NonNull
    public final android.widget.Button btSetNocode;
    @NonNull
    public final android.widget.CheckBox checkAll;
    @NonNull
    public final android.widget.ExpandableListView expandableListView;
    @NonNull
    public final android.widget.RadioButton rbAll;
    @NonNull
    public final android.widget.RadioButton rbCommon;
    @NonNull
    public final android.widget.RadioButton rbLoose;
    @NonNull
    public final android.widget.RadioButton rbNoStandard;
    @NonNull
    public final android.widget.RadioGroup rgAll;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvProduct;
    @NonNull
    public final com.ke51.pos.view.widget.SearchBar searchBar;
    @NonNull
    public final android.widget.TextView tvCateName;
    @NonNull
    public final android.widget.TextView tvCostPrice;
    @NonNull
    public final android.widget.TextView tvCurPage;
    @NonNull
    public final android.widget.TextView tvName;
    @NonNull
    public final android.widget.TextView tvNext;
    @NonNull
    public final android.widget.TextView tvPrev;
    @NonNull
    public final android.widget.TextView tvSalePrice;
    @NonNull
    public final android.widget.TextView tvSupplierName;
    @NonNull
    public final android.widget.TextView tvTotalPage;
    @NonNull
    public final android.widget.TextView tvVipPrice;

    /**
     * Parameters come in the order of the field list, sorted by name rather than by position in
     * the layout. The subclass must pass each view in that exact position: nine Buttons and nine
     * TextViews share a type, so a swap would still compile but would wire the wrong view to a
     * field.
     */
    protected FragProductBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btAddProduct
        , android.widget.Button btDelete
        , android.widget.Button btImport
        , android.widget.Button btPrePackaged
        , android.widget.Button btPrintAll
        , android.widget.Button btPrintMany
        , android.widget.Button btRefresh
        , android.widget.Button btSearch
        , android.widget.Button btSetNocode
        , android.widget.CheckBox checkAll
        , android.widget.ExpandableListView expandableListView
        , android.widget.RadioButton rbAll
        , android.widget.RadioButton rbCommon
        , android.widget.RadioButton rbLoose
        , android.widget.RadioButton rbNoStandard
        , android.widget.RadioGroup rgAll
        , androidx.recyclerview.widget.RecyclerView rvProduct
        , com.ke51.pos.view.widget.SearchBar searchBar
        , android.widget.TextView tvCateName
        , android.widget.TextView tvCostPrice
        , android.widget.TextView tvCurPage
        , android.widget.TextView tvName
        , android.widget.TextView tvNext
        , android.widget.TextView tvPrev
        , android.widget.TextView tvSalePrice
        , android.widget.TextView tvSupplierName
        , android.widget.TextView tvTotalPage
        , android.widget.TextView tvVipPrice
    ) {
        // The subclass passes 0 for _localFieldCount, so no observable fields are tracked for this
        // layout.
        super(_bindingComponent, _root, _localFieldCount);
        this.btAddProduct = btAddProduct;
        this.btDelete = btDelete;
        this.btImport = btImport;
        this.btPrePackaged = btPrePackaged;
        this.btPrintAll = btPrintAll;
        this.btPrintMany = btPrintMany;
        this.btRefresh = btRefresh;
        this.btSearch = btSearch;
        this.btSetNocode = btSetNocode;
        this.checkAll = checkAll;
        this.expandableListView = expandableListView;
        this.rbAll = rbAll;
        this.rbCommon = rbCommon;
        this.rbLoose = rbLoose;
        this.rbNoStandard = rbNoStandard;
        this.rgAll = rgAll;
        this.rvProduct = rvProduct;
        this.searchBar = searchBar;
        this.tvCateName = tvCateName;
        this.tvCostPrice = tvCostPrice;
        this.tvCurPage = tvCurPage;
        this.tvName = tvName;
        this.tvNext = tvNext;
        this.tvPrev = tvPrev;
        this.tvSalePrice = tvSalePrice;
        this.tvSupplierName = tvSupplierName;
        this.tvTotalPage = tvTotalPage;
        this.tvVipPrice = tvVipPrice;
    }

    @NonNull
    public static FragProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component; the parent and the attach flag go through
        // unchanged.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates frag_product and returns its binding; when attachToRoot is true the view is
        // added to root.
        return ViewDataBinding.<FragProductBinding>inflateInternal(inflater, com.ke51.pos.R.layout.frag_product, root, attachToRoot, component);
    }

    @NonNull
    public static FragProductBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form without a parent, routed through the default component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragProductBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the returned root view has no parent.
        return ViewDataBinding.<FragProductBinding>inflateInternal(inflater, com.ke51.pos.R.layout.frag_product, null, false, component);
    }


    public static FragProductBinding bind(@NonNull View view) {
        // Binds an already-inflated view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragProductBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks the binding up by the frag_product layout id and narrows it to FragProductBinding.
        return (FragProductBinding)bind(component, view, com.ke51.pos.R.layout.frag_product);
    }


}
