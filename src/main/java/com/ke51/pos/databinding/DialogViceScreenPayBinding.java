/*
 * Declares the typed handle for the dialog_vice_screen_pay layout: six final view references and
 * static inflate and bind entry points. The overloads without a component pass the library's
 * default component to the deprecated overloads that take one. Those overloads either inflate this
 * layout through inflateInternal or look up the binding of a view already inflated from it. Field
 * values come from the concrete subclass constructor and never change afterwards.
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

public abstract class DialogViceScreenPayBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.Button btnConfirm;

    @NonNull
    public final android.widget.ImageView imageAnim;

    @NonNull
    public final android.widget.ImageView imageStatus;

    @NonNull
    public final android.widget.ImageView imgCancel;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final android.widget.TextView tvDescription;

    protected DialogViceScreenPayBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button btnConfirm
        , android.widget.ImageView imageAnim
        , android.widget.ImageView imageStatus
        , android.widget.ImageView imgCancel
        , TextView tvContent
        , android.widget.TextView tvDescription
    ) {
        // Passes the observable field count to ViewDataBinding and then only keeps the six views
        // it is handed.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnConfirm = btnConfirm;
        this.imageAnim = imageAnim;
        this.imageStatus = imageStatus;
        this.imgCancel = imgCancel;
        this.tvContent = tvContent;
        this.tvDescription = tvDescription;
    }

    @NonNull
    public static DialogViceScreenPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // When attachToRoot is true the new tree is added to root; otherwise root only lends
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogViceScreenPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates dialog_vice_screen_pay and returns its binding, typed by the
        // generic argument.
        return ViewDataBinding.<DialogViceScreenPayBinding>inflateInternal(inflater, com.ke51.pos.R.layout.dialog_vice_screen_pay, root, attachToRoot, component);
    }

    @NonNull
    public static DialogViceScreenPayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogViceScreenPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with false for attach returns the tree detached, without parent layout
        // parameters.
        return ViewDataBinding.<DialogViceScreenPayBinding>inflateInternal(inflater, com.ke51.pos.R.layout.dialog_vice_screen_pay, null, false, component);
    }

    public static DialogViceScreenPayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogViceScreenPayBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the library which binding to fetch or create for the view; the
        // result is cast to this type.
        return (DialogViceScreenPayBinding)bind(component, view, com.ke51.pos.R.layout.dialog_vice_screen_pay);
    }
}
