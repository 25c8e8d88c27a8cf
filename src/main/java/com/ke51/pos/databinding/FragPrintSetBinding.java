/*
 * Declares the typed handle for the frag_print_set layout: a public X5WebView field and a
 * PrintSetVM slot that a subclass fills through setVm. Every static inflate and bind overload ends
 * in ViewDataBinding.inflateInternal or bind with the frag_print_set layout id. The overloads
 * without a component use DataBindingUtil's default component, and the deprecated ones pass the
 * caller's component through.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.vm.device.PrintSetVM;

public abstract class FragPrintSetBinding extends ViewDataBinding {

    @NonNull
    public final com.ke51.webview.X5WebView wv;

    /**
     * Read back by getVm and written only by the subclass setVm, so it stays null until a view
     * model is supplied.
     */
    @Bindable
    protected PrintSetVM mVm;

    protected FragPrintSetBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.ke51.webview.X5WebView wv
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.wv = wv;
    }

    public abstract void setVm(@Nullable PrintSetVM vm);

    @Nullable
    public PrintSetVM getVm() {
        return mVm;
    }

    @NonNull
    public static FragPrintSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to the component overload, supplying DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragPrintSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragPrintSetBinding>inflateInternal(inflater, com.ke51.pos.R.layout.frag_print_set, root, attachToRoot, component);
    }

    @NonNull
    public static FragPrintSetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragPrintSetBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the inflated view comes back unattached.
        return ViewDataBinding.<FragPrintSetBinding>inflateInternal(inflater, com.ke51.pos.R.layout.frag_print_set, null, false, component);
    }


    public static FragPrintSetBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragPrintSetBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks the binding up by the frag_print_set layout id and narrows the result to this
        // type.
        return (FragPrintSetBinding)bind(component, view, com.ke51.pos.R.layout.frag_print_set);
    }


}
