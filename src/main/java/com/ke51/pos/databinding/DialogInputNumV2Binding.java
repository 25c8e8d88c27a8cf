/*
 * Defines the view holder for the number input dialog: seven views exposed as final public fields,
 * plus static ways to obtain an instance. Each non-deprecated inflate or bind overload passes
 * DataBindingUtil's default component to its deprecated twin. That twin hands
 * R.layout.dialog_input_num_v2 to ViewDataBinding, which builds the concrete binding whose
 * constructor fills the fields once.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.view.widget.KeyboardViewV3;

/**
 * Holds the number input dialog: titles, hint, the input line and the V3 keypad that types into it.
 */
public abstract class DialogInputNumV2Binding extends ViewDataBinding {
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final KeyboardViewV3 keyboard;
    @NonNull
    public final TextView tvDiscountInfo;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final TextView tvInput;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final TextView tvTitle2;

    /**
     * Parameters are in alphabetical order of field name, and the concrete class casts its slots
     * in that same order. _localFieldCount tells the base class how many observable fields to
     * track.
     */
    protected DialogInputNumV2Binding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivClose, KeyboardViewV3 keyboard, TextView tvDiscountInfo, TextView tvHint, TextView tvInput, TextView tvTitle, TextView tvTitle2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.keyboard = keyboard;
        this.tvDiscountInfo = tvDiscountInfo;
        this.tvHint = tvHint;
        this.tvInput = tvInput;
        this.tvTitle = tvTitle;
        this.tvTitle2 = tvTitle2;
    }

    @NonNull
    public static DialogInputNumV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogInputNumV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // LayoutInflater uses root only for layout params when attachToRoot is false; when
        // attachToRoot is true it also adds the new view to root.
        return ViewDataBinding.<DialogInputNumV2Binding>inflateInternal(inflater, R.layout.dialog_input_num_v2, root, attachToRoot, component);
    }

    @NonNull
    public static DialogInputNumV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogInputNumV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent, so the returned root is detached and has no parent layout
        // params.
        return ViewDataBinding.<DialogInputNumV2Binding>inflateInternal(inflater, R.layout.dialog_input_num_v2, null, false, component);
    }

    public static DialogInputNumV2Binding bind(@NonNull View view) {
        // Fails unless the view came from this layout, because the layout id picks the binding
        // class.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogInputNumV2Binding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a dialog_input_num_v2 layout.
        return (DialogInputNumV2Binding) bind(component, view, R.layout.dialog_input_num_v2);
    }
}
