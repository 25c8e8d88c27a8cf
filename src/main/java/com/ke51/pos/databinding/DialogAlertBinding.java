/*
 * Typed handle for the dialog_alert layout, with four TextView fields for its title, hint, cancel
 * and confirm texts. Its static inflate and bind factories go through ViewDataBinding and return
 * the generated subclass. The non-deprecated factories use DataBindingUtil's default component,
 * and the deprecated ones take a component from the caller.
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

public abstract class DialogAlertBinding extends ViewDataBinding {
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final TextView tvTitle;

    /**
     * Stores the four text views in the order the subclass passes them; _localFieldCount is passed
     * on to the base class, which tracks that many observed fields.
     */
    protected DialogAlertBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 TextView tvCancel, TextView tvConfirm, TextView tvHint, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvHint = tvHint;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated dialog content is added to root, otherwise root only
        // supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.dialog_alert, and the returned binding extends this
        // class, so the cast holds.
        return (DialogAlertBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_alert, root, attachToRoot, component);
    }

    @NonNull
    public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, as is common for content later handed to a dialog.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static DialogAlertBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (DialogAlertBinding) ViewDataBinding.inflateInternal(inflater, R.layout.dialog_alert, null, false, component);
    }

    /**
     * Attaches a binding to a view already inflated from dialog_alert instead of inflating it
     * again.
     */
    public static DialogAlertBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogAlertBinding bind(@NonNull View view, @Nullable Object component) {
        return (DialogAlertBinding)bind(component, view, R.layout.dialog_alert);
    }
}
