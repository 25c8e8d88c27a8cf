/*
 * Defines the view holder for the list picker dialog: the list and its confirm text as final
 * public fields, plus static inflate and bind methods. The overloads without a component supply
 * DataBindingUtil's default component to the deprecated forms. Those pass
 * R.layout.dialog_list_picker to ViewDataBinding, which builds the concrete binding and fills both
 * fields in its constructor.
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
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;

/**
 * Holds the list picker dialog: the list and its confirm button.
 */
public abstract class DialogListPickerBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rvListPicker;
    @NonNull
    public final TextView tvConfirmListPicker;

    /**
     * Both fields are assigned only here. The parameter order, list before confirm text, must
     * match the casts in the concrete class.
     */
    protected DialogListPickerBinding(Object _bindingComponent, View _root, int _localFieldCount, RecyclerView rvListPicker, TextView tvConfirmListPicker) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rvListPicker = rvListPicker;
        this.tvConfirmListPicker = tvConfirmListPicker;
    }

    @NonNull
    public static DialogListPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with the default component; root supplies layout params and attachToRoot
        // decides whether the view is added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogListPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout and binds it in one step.
        return ViewDataBinding.<DialogListPickerBinding>inflateInternal(inflater, R.layout.dialog_list_picker, root, attachToRoot, component);
    }

    @NonNull
    public static DialogListPickerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogListPickerBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with false returns a detached root that has no parent layout params.
        return ViewDataBinding.<DialogListPickerBinding>inflateInternal(inflater, R.layout.dialog_list_picker, null, false, component);
    }

    public static DialogListPickerBinding bind(@NonNull View view) {
        // Binds a view that already exists, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogListPickerBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a dialog_list_picker layout.
        return (DialogListPickerBinding) bind(component, view, R.layout.dialog_list_picker);
    }
}
