/*
 * Holds typed references to the views of the dialog_bind_card layout and provides static factories
 * to inflate that layout or bind to an existing root of it. Each factory passes the same layout id
 * to ViewDataBinding.inflateInternal or bind, where the concrete subclass that resolves the views
 * is chosen. The class declares no bindable variables, so callers drive these views directly, such
 * as reading etInput or filling tvCardNo and tvName.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

public abstract class DialogBindCardBinding extends ViewDataBinding {
    @NonNull
    public final EditText etInput;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final LinearLayout llBindContainer;
    @NonNull
    public final TextView tvCardNo;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final TextView tvName;

    /**
     * The subclass must pass the views in exactly this parameter order; four of them are TextView,
     * so swapping, for example, tvHint and tvName compiles but wires the wrong view.
     */
    protected DialogBindCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
            @NonNull EditText etInput, @NonNull ImageView ivClose, @NonNull LinearLayout llBindContainer,
            @NonNull TextView tvCardNo, @NonNull TextView tvConfirm, @NonNull TextView tvHint,
            @NonNull TextView tvName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etInput = etInput;
        this.ivClose = ivClose;
        this.llBindContainer = llBindContainer;
        this.tvCardNo = tvCardNo;
        this.tvConfirm = tvConfirm;
        this.tvHint = tvHint;
        this.tvName = tvName;
    }

    /**
     * Uses the default DataBindingComponent; with attachToRoot false, root only contributes layout
     * parameters and the returned view is not added to it.
     */
    @NonNull
    public static DialogBindCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */

    @NonNull
    @Deprecated
    public static DialogBindCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<DialogBindCardBinding>inflateInternal(inflater, R.layout.dialog_bind_card, root, attachToRoot, bindingComponent);
    }

    /**
     * With no parent, the root view is not attached and receives no layout parameters from a
     * container.
     */
    @NonNull
    public static DialogBindCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static DialogBindCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<DialogBindCardBinding>inflateInternal(inflater, R.layout.dialog_bind_card, null, false, bindingComponent);
    }

    /**
     * The view must be the root of an inflated dialog_bind_card layout; the result is cast to this
     * type.
     */
    @NonNull
    public static DialogBindCardBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }

    /**
     * This version is deprecated. Use {@link #bind(View)}
     */
    @NonNull
    @Deprecated
    public static DialogBindCardBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (DialogBindCardBinding)bind(bindingComponent, view, R.layout.dialog_bind_card);
    }
}
