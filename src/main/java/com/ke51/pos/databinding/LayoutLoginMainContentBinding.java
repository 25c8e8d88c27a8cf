/*
 * Holds the views of layout_login_main_content as public fields and offers inflate and bind
 * factories for that layout. Besides standard widgets, one field is the app's own
 * KeyboardForLoginView, so that class must exist and match the type declared in the layout. The
 * overloads without a component pass DataBindingUtil's default component on to the deprecated
 * ones, which delegate to ViewDataBinding.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.view.widget.KeyboardForLoginView;

/**
 * Holds the login form: shop id, staff number and password fields, the login keypad and the buttons.
 */
public abstract class LayoutLoginMainContentBinding extends ViewDataBinding {
    @NonNull
    public final Button btnLogin;
    /**
     * Declared as TextView, unlike btnLogin, which is a Button.
     */
    @NonNull
    public final TextView btnRegister;
    @NonNull
    public final EditText etNo;
    @NonNull
    public final EditText etPsw;
    @NonNull
    public final EditText etShopId;
    @NonNull
    public final ImageView ivSoftKeyboard;
    /**
     * Custom view class from the widget package, built when the layout inflates.
     */
    @NonNull
    public final KeyboardForLoginView keyboard;
    @NonNull
    public final LinearLayout llRegister;

    /**
     * Arguments follow alphabetical field order, so etNo and etPsw come before etShopId; passing
     * them in form order would wire the wrong fields without a compile error, since all three
     * share one type.
     */
    protected LayoutLoginMainContentBinding(Object _bindingComponent, View _root, int _localFieldCount, Button btnLogin, TextView btnRegister, EditText etNo, EditText etPsw, EditText etShopId, ImageView ivSoftKeyboard, KeyboardForLoginView keyboard, LinearLayout llRegister) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnLogin = btnLogin;
        this.btnRegister = btnRegister;
        this.etNo = etNo;
        this.etPsw = etPsw;
        this.etShopId = etShopId;
        this.ivSoftKeyboard = ivSoftKeyboard;
        this.keyboard = keyboard;
        this.llRegister = llRegister;
    }

    @NonNull
    public static LayoutLoginMainContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutLoginMainContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflation builds KeyboardForLoginView through its layout constructor, so any failure
        // there surfaces here.
        return ViewDataBinding.<LayoutLoginMainContentBinding>inflateInternal(inflater, R.layout.layout_login_main_content, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutLoginMainContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutLoginMainContentBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Creates the tree without a parent, so the caller must attach the root.
        return ViewDataBinding.<LayoutLoginMainContentBinding>inflateInternal(inflater, R.layout.layout_login_main_content, null, false, component);
    }

    public static LayoutLoginMainContentBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutLoginMainContentBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layout_login_main_content layout.
        return (LayoutLoginMainContentBinding) bind(component, view, R.layout.layout_login_main_content);
    }
}
