/*
 * Gives code direct field access to the twelve keys of layout_keyboard_v3_num and provides factory
 * methods to inflate or bind that layout. The overloads without a component pass DataBindingUtil's
 * default component to the deprecated ones, which call into ViewDataBinding. The fields are set
 * once in the constructor and never reassigned.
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
 * Holds the digit block of the V3 keypad: ten digits, the point and backspace; KeyboardViewV3 reads them through LayoutKeyboardV3Binding.num.
 */
public abstract class LayoutKeyboardV3NumBinding extends ViewDataBinding {
    /**
     * Backspace key, held as a TextView like the digit keys rather than as a container.
     */
    @NonNull
    public final TextView tvBack;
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
    /**
     * Decimal point key, held alongside the ten digits.
     */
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
     * Parameters come in alphabetical order of field name, not keypad order, so callers must pass
     * views in that order; a swapped argument still compiles but wires the wrong key, since all
     * twelve share one type.
     */
    protected LayoutKeyboardV3NumBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView tvBack, TextView tvEight, TextView tvFive, TextView tvFour, TextView tvNine, TextView tvOne, TextView tvPoint, TextView tvSeven, TextView tvSix, TextView tvThree, TextView tvTwo, TextView tvZero) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvBack = tvBack;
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
    public static LayoutKeyboardV3NumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutKeyboardV3NumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal uses the layout id to pick the binding subclass for this layout and
        // casts the result to this type.
        return ViewDataBinding.<LayoutKeyboardV3NumBinding>inflateInternal(inflater, R.layout.layout_keyboard_v3_num, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutKeyboardV3NumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutKeyboardV3NumBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Returns a detached tree, so the caller attaches the root.
        return ViewDataBinding.<LayoutKeyboardV3NumBinding>inflateInternal(inflater, R.layout.layout_keyboard_v3_num, null, false, component);
    }

    public static LayoutKeyboardV3NumBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutKeyboardV3NumBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layout_keyboard_v3_num layout.
        return (LayoutKeyboardV3NumBinding) bind(component, view, R.layout.layout_keyboard_v3_num);
    }
}
