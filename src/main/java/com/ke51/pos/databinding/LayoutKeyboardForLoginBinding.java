/*
 * Gives typed access to the keys of the login keypad layout: ten digit TextViews, a confirm
 * TextView and a LinearLayout for backspace. No variable or model is declared, so whatever the
 * keys do is set up by the calling code. Every inflate and bind overload resolves to
 * R.layout.layout_keyboard_for_login through ViewDataBinding, and those without a component pass
 * DataBindingUtil's default. The concrete subclass hands over the twelve views once, through the
 * protected constructor.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

/**
 * Holds the keys of the login keypad; each digit key shows its own digit, which KeyboardForLoginView sends.
 */
public abstract class LayoutKeyboardForLoginBinding extends ViewDataBinding {
    @NonNull
    public final LinearLayout llBackspace;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvEight;
    @NonNull
    public final TextView tvFive;
    @NonNull
    public final TextView tvFour;
    @NonNull
    public final TextView tvNine;
    @NonNull
    public final TextView tvOne;
    @NonNull
    public final TextView tvSeven;
    @NonNull
    public final TextView tvSix;
    @NonNull
    public final TextView tvThree;
    @NonNull
    public final TextView tvTwo;
    @NonNull
    public final TextView tvZero;

    /**
     * The digit keys arrive in alphabetical name order, eight before five, not in numeric order.
     * The subclass must pass each view to the matching parameter, or a key's field would point at
     * another key.
     */
    protected LayoutKeyboardForLoginBinding(Object _bindingComponent, View _root, int _localFieldCount, LinearLayout llBackspace, TextView tvConfirm, TextView tvEight, TextView tvFive, TextView tvFour, TextView tvNine, TextView tvOne, TextView tvSeven, TextView tvSix, TextView tvThree, TextView tvTwo, TextView tvZero) {
        super(_bindingComponent, _root, _localFieldCount);
        this.llBackspace = llBackspace;
        this.tvConfirm = tvConfirm;
        this.tvEight = tvEight;
        this.tvFive = tvFive;
        this.tvFour = tvFour;
        this.tvNine = tvNine;
        this.tvOne = tvOne;
        this.tvSeven = tvSeven;
        this.tvSix = tvSix;
        this.tvThree = tvThree;
        this.tvTwo = tvTwo;
        this.tvZero = tvZero;
    }

    @NonNull
    public static LayoutKeyboardForLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Equivalent to the four-argument overload with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutKeyboardForLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Adds the inflated keypad to root only when attachToRoot is true.
        return ViewDataBinding.<LayoutKeyboardForLoginBinding>inflateInternal(inflater, R.layout.layout_keyboard_for_login, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutKeyboardForLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutKeyboardForLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the returned keypad root is not attached to any container.
        return ViewDataBinding.<LayoutKeyboardForLoginBinding>inflateInternal(inflater, R.layout.layout_keyboard_for_login, null, false, component);
    }

    public static LayoutKeyboardForLoginBinding bind(@NonNull View view) {
        // Binds an existing keypad view with the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutKeyboardForLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layout_keyboard_for_login layout.
        return (LayoutKeyboardForLoginBinding) bind(component, view, R.layout.layout_keyboard_for_login);
    }
}
