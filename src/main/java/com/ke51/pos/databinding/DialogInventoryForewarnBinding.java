/*
 * Provides the inventory warning dialog's binding type, with static inflate and bind methods and
 * no view fields. The overloads without a component pass DataBindingUtil's default component to
 * the deprecated forms. Those pass R.layout.dialog_inventory_forewarn to ViewDataBinding to build
 * the concrete binding.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

/**
 * Binding for dialog_inventory_forewarn; the code inflates this layout directly, so it exposes no views.
 */
public abstract class DialogInventoryForewarnBinding extends ViewDataBinding {

    /**
     * Only forwards to ViewDataBinding; there are no fields to assign.
     */
    protected DialogInventoryForewarnBinding(Object _bindingComponent, View _root, int _localFieldCount) {
        super(_bindingComponent, _root, _localFieldCount);
    }

    @NonNull
    public static DialogInventoryForewarnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; root supplies layout params and attachToRoot decides whether
        // the view is added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogInventoryForewarnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflation and binding happen together, so the result already holds its root view.
        return ViewDataBinding.<DialogInventoryForewarnBinding>inflateInternal(inflater, R.layout.dialog_inventory_forewarn, root, attachToRoot, component);
    }

    @NonNull
    public static DialogInventoryForewarnBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogInventoryForewarnBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent and false give a detached root with no parent layout params.
        return ViewDataBinding.<DialogInventoryForewarnBinding>inflateInternal(inflater, R.layout.dialog_inventory_forewarn, null, false, component);
    }

    public static DialogInventoryForewarnBinding bind(@NonNull View view) {
        // Wraps a view that already exists, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogInventoryForewarnBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a dialog_inventory_forewarn layout.
        return (DialogInventoryForewarnBinding) bind(component, view, R.layout.dialog_inventory_forewarn);
    }
}
