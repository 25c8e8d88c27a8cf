/*
 * Base binding type for the activity_goods_manager layout, with no view fields or variables. The
 * inflate overloads pass the default component on to inflateInternal, which inflates the layout
 * and returns its binding. bind wraps an already inflated root view instead.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

/**
 * Binding for activity_goods_manager; the code inflates this layout directly, so it exposes no views.
 */
public abstract class ActivityGoodsManagerBinding extends ViewDataBinding {

    protected ActivityGoodsManagerBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static ActivityGoodsManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityGoodsManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot true the layout is added to root; otherwise root only supplies layout
        // params.
        return ViewDataBinding.<ActivityGoodsManagerBinding>inflateInternal(inflater, R.layout.activity_goods_manager, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityGoodsManagerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityGoodsManagerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // With no parent, the root element's layout_ attributes are not applied until the view is
        // added somewhere.
        return ViewDataBinding.<ActivityGoodsManagerBinding>inflateInternal(inflater, R.layout.activity_goods_manager, null, false, component);
    }

    public static ActivityGoodsManagerBinding bind(@NonNull View view) {
        // Same as the two-argument bind, using the default DataBindingComponent.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast assumes the binding found for the view is of this type.
     */
    @Deprecated
    public static ActivityGoodsManagerBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a activity_goods_manager layout.
        return (ActivityGoodsManagerBinding) bind(component, view, R.layout.activity_goods_manager);
    }
}
