/*
 * Declares typed access to frag_cash_sub_edit_pro_num: five views held as final fields set by the
 * constructor, plus mVm, the EditProVM a subclass binds to them. setVm is abstract, so storing the
 * model and scheduling a rebind are the subclass's job, while getVm only returns the stored field.
 * The static inflate and bind overloads pass R.layout.frag_cash_sub_edit_pro_num to
 * ViewDataBinding. Those without a component use DataBindingUtil's default.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.view.widget.KeyboardViewForNum;
import com.ke51.pos.vm.EditProVM;

/**
 * Holds the weight/quantity editor of one cart line: its name, the number field, the keypad and confirm.
 */
public abstract class FragCashSubEditProNumBinding extends ViewDataBinding {
    /**
     * View fields are final and assigned only by the constructor.
     */
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final KeyboardViewForNum keyboard;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvNum;

    /**
     * Null until setVm first runs. Subclasses write it from setVm, and getVm reads it.
     */
    @Bindable
    protected EditProVM mVm;

    /**
     * The view parameters follow the field order. A subclass passes them in this order, and since
     * three are TextViews a swap would still compile.
     */
    protected FragCashSubEditProNumBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivClose, KeyboardViewForNum keyboard, TextView tvConfirm, TextView tvName, TextView tvNum) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.keyboard = keyboard;
        this.tvConfirm = tvConfirm;
        this.tvName = tvName;
        this.tvNum = tvNum;
    }

    /**
     * An implementation must store vm in mVm so that getVm returns it; null is allowed.
     */
    public abstract void setVm(@Nullable EditProVM vm);

    @Nullable
    public EditProVM getVm() {
        // Returns the last model stored by setVm, or null if none has been set.
        return mVm;
    }

    @NonNull
    public static FragCashSubEditProNumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Forwards to the four-argument overload with the default component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragCashSubEditProNumBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With a null root, attachToRoot is ignored and the returned tree is detached.
        return ViewDataBinding.<FragCashSubEditProNumBinding>inflateInternal(inflater, R.layout.frag_cash_sub_edit_pro_num, root, attachToRoot, component);
    }

    @NonNull
    public static FragCashSubEditProNumBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static FragCashSubEditProNumBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and attachToRoot false, so the caller attaches the root itself.
        return ViewDataBinding.<FragCashSubEditProNumBinding>inflateInternal(inflater, R.layout.frag_cash_sub_edit_pro_num, null, false, component);
    }

    public static FragCashSubEditProNumBinding bind(@NonNull View view) {
        // Wraps an already inflated view rather than inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragCashSubEditProNumBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a frag_cash_sub_edit_pro_num layout.
        return (FragCashSubEditProNumBinding) bind(component, view, R.layout.frag_cash_sub_edit_pro_num);
    }
}
