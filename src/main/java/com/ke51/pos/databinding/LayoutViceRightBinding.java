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
 * Binding for layout_vice_right; the code inflates this layout directly, so it exposes no views.
 */
public abstract class LayoutViceRightBinding extends ViewDataBinding {

    protected LayoutViceRightBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static LayoutViceRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutViceRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutViceRightBinding>inflateInternal(inflater, R.layout.layout_vice_right, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutViceRightBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutViceRightBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LayoutViceRightBinding>inflateInternal(inflater, R.layout.layout_vice_right, null, false, component);
    }

    public static LayoutViceRightBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutViceRightBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layout_vice_right layout.
        return (LayoutViceRightBinding) bind(component, view, R.layout.layout_vice_right);
    }
}
