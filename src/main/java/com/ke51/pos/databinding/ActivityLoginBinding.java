/*
 * Base binding for activity_login. It holds the mapped views as final fields, the included login
 * form as a nested binding, and a LoginVM variable. A subclass supplies the views through the
 * constructor and implements setVm. The inflate and bind overloads fall back to the default
 * DataBindingComponent and look up the binding by the activity_login layout id.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.vm.LoginVM;

/**
 * Holds the activity_login views; the login form itself is the included layout_login_main_content.
 */
public abstract class ActivityLoginBinding extends ViewDataBinding {
    @NonNull
    public final CheckBox cbPwdRemember;
    @NonNull
    public final ImageView ivLauncher;
    /**
     * A nested binding, so the form's views are reached as layoutLogin fields rather than here.
     */
    @NonNull
    public final LayoutLoginMainContentBinding layoutLogin;
    @NonNull
    public final LinearLayout llOfflineLogin;
    @NonNull
    public final TextView tvSn;
    @NonNull
    public final TextView tvVersion;

    /**
     * Null until the subclass's setVm stores a model; getVm only reads it back.
     */
    @Bindable
    protected LoginVM mVm;

    /**
     * Each view is stored once, and the fields are final, so the mapped views cannot be swapped
     * later.
     */
    protected ActivityLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, CheckBox cbPwdRemember, ImageView ivLauncher, LayoutLoginMainContentBinding layoutLogin, LinearLayout llOfflineLogin, TextView tvSn, TextView tvVersion) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cbPwdRemember = cbPwdRemember;
        this.ivLauncher = ivLauncher;
        this.layoutLogin = layoutLogin;
        this.llOfflineLogin = llOfflineLogin;
        this.tvSn = tvSn;
        this.tvVersion = tvVersion;
    }

    public abstract void setVm(@Nullable LoginVM vm);

    @Nullable
    public LoginVM getVm() {
        return mVm;
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // attachToRoot true adds the inflated layout to root; false uses root only for layout
        // params.
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Without a parent, the root element's layout_ attributes go unused until it is attached.
        return ViewDataBinding.<ActivityLoginBinding>inflateInternal(inflater, R.layout.activity_login, null, false, component);
    }

    public static ActivityLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The cast relies on the view being bound to this layout's binding type.
     */
    @Deprecated
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a activity_login layout.
        return (ActivityLoginBinding) bind(component, view, R.layout.activity_login);
    }
}
