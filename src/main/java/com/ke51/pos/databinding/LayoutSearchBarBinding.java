/*
 * Gives typed access to the search bar's edit field, two icons and search button. The binding
 * comes either from inflating a new layout_search_bar tree or from binding one already inflated.
 * Every public entry point ends in the library's inflateInternal or bind with
 * R.layout.layout_search_bar; overloads without a component supply DataBindingUtil's default. The
 * subclass picks the views out of the tree and passes them to the constructor.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

/**
 * Holds the search bar: the keyword field, its clear and search icons and the search button.
 */
public abstract class LayoutSearchBarBinding extends ViewDataBinding {
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final ImageView ivSearch;
    @NonNull
    public final ImageView ivSearchClean;
    @NonNull
    public final TextView tvSearch;

    protected LayoutSearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount, EditText etSearch, ImageView ivSearch, ImageView ivSearchClean, TextView tvSearch) {
        // The library keeps root and component; the four views are then fixed for the life of the
        // binding.
        super(_bindingComponent, _root, _localFieldCount);
        this.etSearch = etSearch;
        this.ivSearch = ivSearch;
        this.ivSearchClean = ivSearchClean;
        this.tvSearch = tvSearch;
    }

    /**
     * With attachToRoot false the root only supplies layout params; with true the new tree is
     * added to it.
     */
    @NonNull
    public static LayoutSearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutSearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutSearchBarBinding>inflateInternal(inflater, R.layout.layout_search_bar, root, attachToRoot, component);
    }

    /**
     * With no parent, the returned root has no container layout params until it is added
     * somewhere.
     */
    @NonNull
    public static LayoutSearchBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutSearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LayoutSearchBarBinding>inflateInternal(inflater, R.layout.layout_search_bar, null, false, component);
    }

    /**
     * Does not inflate; the view tree must already exist.
     */
    public static LayoutSearchBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutSearchBarBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layout_search_bar layout.
        return (LayoutSearchBarBinding) bind(component, view, R.layout.layout_search_bar);
    }
}
