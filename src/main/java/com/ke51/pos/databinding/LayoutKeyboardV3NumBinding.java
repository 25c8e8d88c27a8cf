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
 * Binding for layout_keyboard_v3_num; the code inflates this layout directly, so it exposes no views.
 */
public abstract class LayoutKeyboardV3NumBinding extends ViewDataBinding {

    protected LayoutKeyboardV3NumBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static LayoutKeyboardV3NumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutKeyboardV3NumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<LayoutKeyboardV3NumBinding>inflateInternal(inflater, R.layout.layout_keyboard_v3_num, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutKeyboardV3NumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutKeyboardV3NumBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<LayoutKeyboardV3NumBinding>inflateInternal(inflater, R.layout.layout_keyboard_v3_num, null, false, component);
    }

    public static LayoutKeyboardV3NumBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutKeyboardV3NumBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layout_keyboard_v3_num layout.
        return (LayoutKeyboardV3NumBinding) bind(component, view, R.layout.layout_keyboard_v3_num);
    }
}
