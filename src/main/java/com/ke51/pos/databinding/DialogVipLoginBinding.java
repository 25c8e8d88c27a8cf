/*
 * Declares the typed handle for the dialog_vip_login layout: four final view references, one of
 * them the app's own SearchBar widget, plus static inflate and bind entry points. The overloads
 * without a component supply the library's default one and delegate to the deprecated overloads
 * that take it. Those overloads inflate the layout through inflateInternal or look up the binding
 * for an existing view.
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

import com.ke51.pos.view.widget.SearchBar;

public abstract class DialogVipLoginBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivClose;

    /**
     * Typed as the custom SearchBar, so the view under this id in the layout must be that class
     * for the subclass's cast to succeed.
     */
    @NonNull
    public final SearchBar searchBar;

    @NonNull
    public final android.widget.TextView tvConfirm;

    @NonNull
    public final TextView tvTitle;

    protected DialogVipLoginBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivClose
        , SearchBar searchBar
        , android.widget.TextView tvConfirm
        , TextView tvTitle
    ) {
        // Passes the observable field count up to ViewDataBinding and then keeps the views exactly
        // as given.
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.searchBar = searchBar;
        this.tvConfirm = tvConfirm;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogVipLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, root only provides layout parameters and the returned tree
        // stays detached.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogVipLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<DialogVipLoginBinding>inflateInternal(inflater, com.ke51.pos.R.layout.dialog_vip_login, root, attachToRoot, component);
    }

    @NonNull
    public static DialogVipLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogVipLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with no attach means the inflated root gets no parent layout parameters.
        return ViewDataBinding.<DialogVipLoginBinding>inflateInternal(inflater, com.ke51.pos.R.layout.dialog_vip_login, null, false, component);
    }

    public static DialogVipLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogVipLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id lets the library pick or create the matching binding for the view, which
        // is then cast to this type.
        return (DialogVipLoginBinding)bind(component, view, com.ke51.pos.R.layout.dialog_vip_login);
    }
}
