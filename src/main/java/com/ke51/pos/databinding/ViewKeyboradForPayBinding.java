/*
 * Exposes the eighteen TextViews of the view_keyborad_for_pay layout as public final fields and
 * offers ways to obtain an instance of the binding. Four inflate overloads create the views: the
 * two plain overloads add DataBindingUtil's default component and forward to the deprecated ones,
 * which call ViewDataBinding.inflateInternal with this layout's id. The two bind overloads wrap
 * views that are already inflated in the same way. The concrete ViewKeyboradForPayBindingImpl
 * locates each view and passes it to the protected constructor, whose parameter order fixes which
 * view lands in which field.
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
 * Holds the pay keypad: digits, the quick amounts 50, 100 and 200, the remark key, delete and confirm.
 */
public abstract class ViewKeyboradForPayBinding extends ViewDataBinding {
    /**
     * The fields are assigned exactly once, in the constructor, and are never reassigned; click
     * listeners and text must be set by the owner of the binding.
     */
    @NonNull
    public final TextView keyboardConfirm;
    @NonNull
    public final TextView keyboardDelete;
    @NonNull
    public final TextView tvDoubleZero;
    @NonNull
    public final TextView tvEight;
    @NonNull
    public final TextView tvFifty;
    @NonNull
    public final TextView tvFive;
    @NonNull
    public final TextView tvFour;
    @NonNull
    public final TextView tvMark;
    @NonNull
    public final TextView tvNine;
    @NonNull
    public final TextView tvOne;
    @NonNull
    public final TextView tvOneHundred;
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
    public final TextView tvTwoHundred;
    @NonNull
    public final TextView tvZero;

    /**
     * The parameter order is alphabetical by field name and must match the slot indexes the
     * subclass casts; a swapped pair would silently bind the wrong key.
     */
    protected ViewKeyboradForPayBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView keyboardConfirm, TextView keyboardDelete, TextView tvDoubleZero, TextView tvEight, TextView tvFifty, TextView tvFive, TextView tvFour, TextView tvMark, TextView tvNine, TextView tvOne, TextView tvOneHundred, TextView tvPoint, TextView tvSeven, TextView tvSix, TextView tvThree, TextView tvTwo, TextView tvTwoHundred, TextView tvZero) {
        super(_bindingComponent, _root, _localFieldCount);
        this.keyboardConfirm = keyboardConfirm;
        this.keyboardDelete = keyboardDelete;
        this.tvDoubleZero = tvDoubleZero;
        this.tvEight = tvEight;
        this.tvFifty = tvFifty;
        this.tvFive = tvFive;
        this.tvFour = tvFour;
        this.tvMark = tvMark;
        this.tvNine = tvNine;
        this.tvOne = tvOne;
        this.tvOneHundred = tvOneHundred;
        this.tvPoint = tvPoint;
        this.tvSeven = tvSeven;
        this.tvSix = tvSix;
        this.tvThree = tvThree;
        this.tvTwo = tvTwo;
        this.tvTwoHundred = tvTwoHundred;
        this.tvZero = tvZero;
    }

    @NonNull
    public static ViewKeyboradForPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component, which the four-argument overload then passes on.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewKeyboradForPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates R.layout.view_keyborad_for_pay into root, attaching it only when attachToRoot
        // is true, and returns the binding created for that layout.
        return ViewDataBinding.<ViewKeyboradForPayBinding>inflateInternal(inflater, R.layout.view_keyborad_for_pay, root, attachToRoot, component);
    }

    @NonNull
    public static ViewKeyboradForPayBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the overload above, with the default component supplied.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ViewKeyboradForPayBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // The views are inflated without a parent, so the caller must add getRoot() to a container
        // itself.
        return ViewDataBinding.<ViewKeyboradForPayBinding>inflateInternal(inflater, R.layout.view_keyborad_for_pay, null, false, component);
    }

    public static ViewKeyboradForPayBinding bind(@NonNull View view) {
        // Wraps an existing root view instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The result is cast to this type.
     */
    @Deprecated
    public static ViewKeyboradForPayBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a view_keyborad_for_pay layout.
        return (ViewKeyboradForPayBinding) bind(component, view, R.layout.view_keyborad_for_pay);
    }
}
