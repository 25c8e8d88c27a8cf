/*
 * Exposes the views of layout_keyboard_v3 as public fields and offers factory methods that inflate
 * or bind that layout and return the matching subclass. The overloads without a component delegate
 * to the ones that take DataBindingUtil's default component, and those do the work through
 * ViewDataBinding.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

/**
 * Holds the V3 keypad: the included digit block, the function key and the confirm key.
 */
public abstract class LayoutKeyboardV3Binding extends ViewDataBinding {
    @NonNull
    public final LinearLayout keyboardConfirm;
    /**
     * Binding of the included digit layout rather than a view, so its keys are reached through
     * that binding's own fields.
     */
    @NonNull
    public final LayoutKeyboardV3NumBinding num;
    @NonNull
    public final TextView tvFn;

    /**
     * Subclasses pass views already found in the layout; the local field count is the number of
     * observables the subclass tracks.
     */
    protected LayoutKeyboardV3Binding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout keyboardConfirm, LayoutKeyboardV3NumBinding num, TextView tvFn) {
        super(_bindingComponent, _root, _localFieldCount);
        this.keyboardConfirm = keyboardConfirm;
        this.num = num;
        this.tvFn = tvFn;
    }

    @NonNull
    public static LayoutKeyboardV3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutKeyboardV3Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a null root nothing is attached and the layout's root parameters are not resolved
        // against a parent.
        return ViewDataBinding.<LayoutKeyboardV3Binding>inflateInternal(inflater, R.layout.layout_keyboard_v3, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutKeyboardV3Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutKeyboardV3Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates detached, with no parent, so the caller must add the root view itself.
        return ViewDataBinding.<LayoutKeyboardV3Binding>inflateInternal(inflater, R.layout.layout_keyboard_v3, null, false, component);
    }

    public static LayoutKeyboardV3Binding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutKeyboardV3Binding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layout_keyboard_v3 layout.
        return (LayoutKeyboardV3Binding) bind(component, view, R.layout.layout_keyboard_v3);
    }
}
