/*
 * Gives typed access to the views of the dialog_alert_notice_ok layout through final fields, and
 * supplies static factories that inflate that layout or attach to an existing root of it. All
 * factories reach ViewDataBinding.inflateInternal or bind with the same layout id, which selects
 * the concrete subclass. Two bindable values, mPassword and mViewK, live here with getters, and
 * the subclass supplies their setters.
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

public abstract class DialogAlertNoticeOkBinding extends ViewDataBinding {
    @NonNull
    public final SuperTextView stvCancel;
    @NonNull
    public final SuperTextView stvLogin;
    @NonNull
    public final TextView tvTips;
    /**
     * Written only by the subclass setter and returned as is by getPassword; null until that
     * setter runs.
     */
    @Bindable
    protected String mPassword;
    @Bindable
    protected View mViewK;

    /**
     * The views arrive already resolved by the subclass, so these fields are non-null afterwards.
     * stvCancel and stvLogin have the same type, so swapping them still compiles but binds the
     * wrong button.
     */
    protected DialogAlertNoticeOkBinding(Object _bindingComponent, View _root, int _localFieldCount,
            @NonNull SuperTextView stvCancel, @NonNull SuperTextView stvLogin, @NonNull TextView tvTips) {
        super(_bindingComponent, _root, _localFieldCount);
        this.stvCancel = stvCancel;
        this.stvLogin = stvLogin;
        this.tvTips = tvTips;
    }

    /**
     * The subclass supplies the store; getPassword returns what was set.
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
     * Falls back to the default DataBindingComponent; with attachToRoot false, root only provides
     * layout parameters and the returned view is not added to it.
     */
    @NonNull
    public static DialogAlertNoticeOkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */

    @NonNull
    @Deprecated
    public static DialogAlertNoticeOkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<DialogAlertNoticeOkBinding>inflateInternal(inflater, R.layout.dialog_alert_notice_ok, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static DialogAlertNoticeOkBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root view is neither attached nor sized by a container's
        // layout parameters.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static DialogAlertNoticeOkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<DialogAlertNoticeOkBinding>inflateInternal(inflater, R.layout.dialog_alert_notice_ok, null, false, bindingComponent);
    }

    /**
     * The view has to be the root of an inflated dialog_alert_notice_ok layout; the framework's
     * result is cast to this type.
     */
    @NonNull
    public static DialogAlertNoticeOkBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }

    /**
     * This version is deprecated. Use {@link #bind(View)}
     */
    @NonNull
    @Deprecated
    public static DialogAlertNoticeOkBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        return (DialogAlertNoticeOkBinding)bind(bindingComponent, view, R.layout.dialog_alert_notice_ok);
    }
}
