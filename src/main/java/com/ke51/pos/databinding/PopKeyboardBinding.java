/*
 * Gives callers the number keypad popup's keyboard and confirm key as typed fields. The binding
 * comes either from inflating pop_keyboard or from wrapping a tree already inflated. Each path
 * passes R.layout.pop_keyboard to the library, which creates the concrete subclass that maps the
 * views and calls the constructor.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.view.widget.KeyboardViewForNum;

/**
 * Holds the number keypad popup: the keypad and its confirm key.
 */
public abstract class PopKeyboardBinding extends ViewDataBinding {
    @NonNull
    public final KeyboardViewForNum keyboard;
    @NonNull
    public final TextView tvConfirm;

    protected PopKeyboardBinding(Object _bindingComponent, View _root, int _localFieldCount, KeyboardViewForNum keyboard, TextView tvConfirm) {
        // Keyboard then tvConfirm: the subclass must pass the views in this order.
        super(_bindingComponent, _root, _localFieldCount);
        this.keyboard = keyboard;
        this.tvConfirm = tvConfirm;
    }

    /**
     * Fills in DataBindingUtil's default component before inflating.
     */
    @NonNull
    public static PopKeyboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PopKeyboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<PopKeyboardBinding>inflateInternal(inflater, R.layout.pop_keyboard, root, attachToRoot, component);
    }

    /**
     * Builds a detached tree; attaching it is the caller's job.
     */
    @NonNull
    public static PopKeyboardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static PopKeyboardBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<PopKeyboardBinding>inflateInternal(inflater, R.layout.pop_keyboard, null, false, component);
    }

    /**
     * Wraps existing views; nothing is inflated.
     */
    public static PopKeyboardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static PopKeyboardBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a pop_keyboard layout.
        return (PopKeyboardBinding) bind(component, view, R.layout.pop_keyboard);
    }
}
