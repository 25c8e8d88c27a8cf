/*
 * Binding for the item_activity_info list item layout, exposing one image view and four text
 * views. It declares no bindable variable, so it only gives typed access to the views, and any
 * content must be set through these fields. Its static inflate and bind helpers delegate to
 * ViewDataBinding with R.layout.item_activity_info.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

public abstract class ItemActivityInfoBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivCurrDesc;
    @NonNull
    public final TextView tvCurr;
    @NonNull
    public final TextView tvCurrDesc;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvWeekDay;

    /**
     * Views are passed in already located in the inflated layout and stored as final fields, so
     * each field refers to the same view for the binding's lifetime.
     */
    protected ItemActivityInfoBinding(Object _bindingComponent, View _root, int _localFieldCount
        , ImageView ivCurrDesc, TextView tvCurr, TextView tvCurrDesc, TextView tvName
        , TextView tvWeekDay) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivCurrDesc = ivCurrDesc;
        this.tvCurr = tvCurr;
        this.tvCurrDesc = tvCurrDesc;
        this.tvName = tvName;
        this.tvWeekDay = tvWeekDay;
    }
    /**
     * Uses the default component. When attachToRoot is false, root only supplies layout
     * parameters.
     */
    @NonNull
    public static ItemActivityInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemActivityInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ItemActivityInfoBinding>inflateInternal(inflater, R.layout.item_activity_info, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and without attaching, which suits a list adapter that attaches the
     * row itself.
     */
    @NonNull
    public static ItemActivityInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static ItemActivityInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ItemActivityInfoBinding>inflateInternal(inflater, R.layout.item_activity_info, null, false, component);
    }
    /**
     * Wraps a view already inflated from item_activity_info rather than inflating a new one.
     */
    public static ItemActivityInfoBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static ItemActivityInfoBinding bind(@NonNull View view, @Nullable Object component) {
        return (ItemActivityInfoBinding)bind(component, view, R.layout.item_activity_info);
    }
}
