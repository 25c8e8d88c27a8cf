/*
 * Provides typed access to the payment-item grid and confirm button of the dialog_choose_more_pay
 * layout, together with static factories that inflate that layout or bind to an existing root of
 * it. All factories pass the same layout id to ViewDataBinding.inflateInternal or bind, which
 * picks the concrete subclass. No bindable variables exist, so filling gvPayItem and handling
 * tvConfirm is up to the caller.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

public abstract class DialogChooseMorePayBinding extends ViewDataBinding {
    @NonNull
    public final GridView gvPayItem;
    @NonNull
    public final TextView tvConfirm;

    /**
     * The subclass passes the grid first, then the confirm view, both already found in the
     * inflated tree.
     */
    protected DialogChooseMorePayBinding(Object _bindingComponent, View _root, int _localFieldCount,
            @NonNull GridView gvPayItem, @NonNull TextView tvConfirm) {
        super(_bindingComponent, _root, _localFieldCount);
        this.gvPayItem = gvPayItem;
        this.tvConfirm = tvConfirm;
    }

    /**
     * Default DataBindingComponent; with attachToRoot false, root gives layout parameters only and
     * the returned view is not added to it.
     */
    @NonNull
    public static DialogChooseMorePayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */

    @NonNull
    @Deprecated
    public static DialogChooseMorePayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<DialogChooseMorePayBinding>inflateInternal(inflater, R.layout.dialog_choose_more_pay, root, attachToRoot, bindingComponent);
    }

    /**
     * No parent: the root view stays unattached and gets no container layout parameters.
     */
    @NonNull
    public static DialogChooseMorePayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static DialogChooseMorePayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<DialogChooseMorePayBinding>inflateInternal(inflater, R.layout.dialog_choose_more_pay, null, false, bindingComponent);
    }

    /**
     * The view must be the root of an inflated dialog_choose_more_pay layout; the result is cast
     * to this type.
     */
    @NonNull
    public static DialogChooseMorePayBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }

    /**
     * This version is deprecated. Use {@link #bind(View)}
     */
    @NonNull
    @Deprecated
    public static DialogChooseMorePayBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        return (DialogChooseMorePayBinding)bind(bindingComponent, view, R.layout.dialog_choose_more_pay);
    }
}
