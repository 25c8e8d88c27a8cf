/*
 * Exposes the views of the dialog_alert_network_error layout as typed final fields, and offers
 * static factories that either inflate that layout or attach to a view already inflated from it.
 * Every factory ends in ViewDataBinding.inflateInternal or bind with the same layout id, and the
 * concrete subclass that fills the fields is picked there. Two bindable values, mPassword and
 * mViewK, are held here with getters, while their setters are left to the subclass.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.coorchice.library.SuperTextView;
import com.ke51.pos.R;

public abstract class DialogAlertNetworkErrorBinding extends ViewDataBinding {
    @NonNull
    public final SuperTextView stvCancel;
    @NonNull
    public final SuperTextView stvLogin;
    @NonNull
    public final TextView tvTips;
    /**
     * Only a subclass setter writes this; getPassword reads it back unchanged, so it is null until
     * that setter is called.
     */
    @Bindable
    protected String mPassword;
    @Bindable
    protected View mViewK;

    /**
     * The subclass passes views it has already found in the inflated tree, so these fields stay
     * non-null for the binding's lifetime. stvCancel and stvLogin share a type, so swapping those
     * two arguments still compiles but wires the wrong button.
     */
    protected DialogAlertNetworkErrorBinding(Object _bindingComponent, View _root, int _localFieldCount,
            @NonNull SuperTextView stvCancel, @NonNull SuperTextView stvLogin, @NonNull TextView tvTips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stvCancel = stvCancel;
        this.stvLogin = stvLogin;
        this.tvTips = tvTips;
    }

    /**
     * The subclass implements the store; callers read the value back through getPassword.
     */
    public abstract void setPassword(@Nullable String password);

    @Nullable
    public String getPassword() {
        return mPassword;
    }

    public abstract void setViewK(@Nullable View viewK);

    @Nullable
    public View getViewK() {
        return mViewK;
    }

    /**
     * Uses the default DataBindingComponent; with attachToRoot false, root only supplies layout
     * parameters and the returned root view is not added to it.
     */
    @NonNull
    public static DialogAlertNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */

    @NonNull
    @Deprecated
    public static DialogAlertNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<DialogAlertNetworkErrorBinding>inflateInternal(inflater, R.layout.dialog_alert_network_error, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogAlertNetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the root view gets no layout parameters from a container and is not
        // attached anywhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static DialogAlertNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<DialogAlertNetworkErrorBinding>inflateInternal(inflater, R.layout.dialog_alert_network_error, null, false, bindingComponent);
    }

    /**
     * The view must be the root of an inflated dialog_alert_network_error layout; the framework's
     * result is cast to this type.
     */
    @NonNull
    public static DialogAlertNetworkErrorBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }

    /**
     * This version is deprecated. Use {@link #bind(View)}
     */
    @NonNull
    @Deprecated
    public static DialogAlertNetworkErrorBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        return (DialogAlertNetworkErrorBinding)bind(bindingComponent, view, R.layout.dialog_alert_network_error);
    }
}
