/*
 * Declares an abstract binding for the Alipay account input dialog layout, with no view fields and
 * no variables, plus static factories that produce its concrete subclass. Each inflate or bind
 * overload ends in inflateInternal or bind with R.layout.dialog_input_alipay_account, so callers
 * reach the layout only through getRoot().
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
 * Binding for dialog_input_alipay_account; the code inflates this layout directly, so it exposes no views.
 */
public abstract class DialogInputAlipayAccountBinding extends ViewDataBinding {

    /**
     * Passes everything straight to ViewDataBinding, since there are no views to store.
     */
    protected DialogInputAlipayAccountBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static DialogInputAlipayAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogInputAlipayAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogInputAlipayAccountBinding>inflateInternal(inflater, R.layout.dialog_input_alipay_account, root, attachToRoot, component);
    }

    @NonNull
    public static DialogInputAlipayAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogInputAlipayAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes null and false, so the new tree has no parent.
        return ViewDataBinding.<DialogInputAlipayAccountBinding>inflateInternal(inflater, R.layout.dialog_input_alipay_account, null, false, component);
    }

    /**
     * Reuses an already inflated tree rather than creating one, with the default component.
     */
    public static DialogInputAlipayAccountBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogInputAlipayAccountBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a dialog_input_alipay_account layout.
        return (DialogInputAlipayAccountBinding) bind(component, view, R.layout.dialog_input_alipay_account);
    }
}
