/*
 * Exposes the twelve TextViews of the view_keyborad_num layout as public final fields and offers
 * ways to obtain an instance of the binding. The inflate overloads create the views, with the
 * plain overloads adding DataBindingUtil's default component before forwarding to the deprecated
 * ones that call ViewDataBinding.inflateInternal. The bind overloads wrap views that are already
 * inflated. ViewKeyboradNumBindingImpl finds each view and passes it to the protected constructor,
 * whose parameter order decides which view goes into which field.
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

/**
 * Holds the number keypad: ten digits, the point and delete.
 */
public abstract class ViewKeyboradNumBinding extends ViewDataBinding {
    /**
     * The fields are set once in the constructor; the binding sets no text and no listeners on
     * them.
     */
    @NonNull
    public final TextView keyboardDelete;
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
    public final TextView tvPoint;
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
     * The parameters are alphabetical by field name and must line up with the slot indexes the
     * subclass casts.
     */
    protected ViewKeyboradNumBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView keyboardDelete, TextView tvEight, TextView tvFive, TextView tvFour, TextView tvNine, TextView tvOne, TextView tvPoint, TextView tvSeven, TextView tvSix, TextView tvThree, TextView tvTwo, TextView tvZero) {
        super(_bindingComponent, _root, _localFieldCount);
        this.keyboardDelete = keyboardDelete;
        this.tvEight = tvEight;
        this.tvFive = tvFive;
        this.tvFour = tvFour;
        this.tvNine = tvNine;
        this.tvOne = tvOne;
        this.tvPoint = tvPoint;
        this.tvSeven = tvSeven;
        this.tvSix = tvSix;
        this.tvThree = tvThree;
        this.tvTwo = tvTwo;
        this.tvZero = tvZero;
    }

    @NonNull
    public static ViewKeyboradNumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Adds the default component and defers to the four-argument overload.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewKeyboradNumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.view_keyborad_num into root, attaching it only when attachToRoot is
        // true.
        return ViewDataBinding.<ViewKeyboradNumBinding>inflateInternal(inflater, R.layout.view_keyborad_num, root, attachToRoot, component);
    }

    @NonNull
    public static ViewKeyboradNumBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the overload above, with the default component supplied.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewKeyboradNumBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with false returns views without a parent, so the caller must add getRoot()
        // to a container itself.
        return ViewDataBinding.<ViewKeyboradNumBinding>inflateInternal(inflater, R.layout.view_keyborad_num, null, false, component);
    }

    public static ViewKeyboradNumBinding bind(@NonNull View view) {
        // Wraps an existing root instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The result is cast to this type.
     */
    @Deprecated
    public static ViewKeyboradNumBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a view_keyborad_num layout.
        return (ViewKeyboradNumBinding) bind(component, view, R.layout.view_keyborad_num);
    }
}
