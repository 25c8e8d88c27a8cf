/*
 * Abstract binding for the web page layout frag_web. It exposes the web view wv and holds a WebVM,
 * and its static inflate and bind helpers delegate to ViewDataBinding with R.layout.frag_web.
 * FragWebBindingImpl implements setVm and the binding pass.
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

import com.ke51.pos.R;
import com.ke51.pos.vm.WebVM;
import com.ke51.webview.X5WebView;

public abstract class FragWebBinding extends ViewDataBinding {
    @NonNull
    public final X5WebView wv;
    /**
     * Returned by getVm and set only through the subclass's setVm. It is null until then.
     */
    @Bindable
    protected WebVM mVm;

    /**
     * The web view is passed in already located, and _localFieldCount tells the base how many
     * observables the subclass may watch.
     */
    protected FragWebBinding(Object _bindingComponent, View _root, int _localFieldCount
        , X5WebView wv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.wv = wv;
    }
    public abstract void setVm(@Nullable WebVM Vm);

    @Nullable
    public WebVM getVm() {
        return mVm;
    }

    /**
     * Uses the default component. With attachToRoot false, root only provides layout parameters.
     */
    @NonNull
    public static FragWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragWebBinding>inflateInternal(inflater, R.layout.frag_web, root, attachToRoot, component);
    }
    /**
     * No parent and no attaching, so the caller adds the returned root view.
     */
    @NonNull
    public static FragWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragWebBinding>inflateInternal(inflater, R.layout.frag_web, null, false, component);
    }
    /**
     * Wraps a view already inflated from frag_web rather than inflating a new one.
     */
    public static FragWebBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragWebBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragWebBinding)bind(component, view, R.layout.frag_web);
    }
}
