/*
 * Holds typed references to the many views of the dialog_edit_inventory layout, from the numeric
 * keyboard, radio buttons and adjust-cause spinner to the text views for product details and
 * counts. Static factories inflate that layout or bind to an existing root, each passing the same
 * layout id to ViewDataBinding.inflateInternal or bind, where the concrete subclass is selected.
 * Nothing here links rgAll to llAdjust, llCount or llStorage, and no bindable variables are
 * declared, so switching containers, reading keyboard input and writing values into the text views
 * is done by the code that uses the binding.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.view.widget.KeyboardViewForNum;

public abstract class DialogEditInventoryBinding extends ViewDataBinding {
    @NonNull
    public final KeyboardViewForNum keyboard;
    @NonNull
    public final LinearLayout llAdjust;
    @NonNull
    public final LinearLayout llCount;
    @NonNull
    public final LinearLayout llStorage;
    @NonNull
    public final RadioButton rbAdjust;
    @NonNull
    public final RadioButton rbAdjustStorage;
    @NonNull
    public final RadioButton rbAdjustType;
    @NonNull
    public final RadioButton rbCount;
    @NonNull
    public final RadioButton rbStorage;
    @NonNull
    public final RadioGroup rgAll;
    @NonNull
    public final Spinner spAdjustCause;
    @NonNull
    public final TextView tvAdjustInventory;
    @NonNull
    public final TextView tvAdjustNum;
    @NonNull
    public final TextView tvAdjustPrice;
    @NonNull
    public final TextView tvBarcode;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvConfirm;
    @NonNull
    public final TextView tvCountInventory;
    @NonNull
    public final TextView tvCountNum;
    @NonNull
    public final TextView tvInventoryNum;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvSpecs;
    @NonNull
    public final TextView tvSuppliers;
    @NonNull
    public final TextView tvTotalPrice;

    /**
     * Parameters follow the field names in alphabetical order, and the subclass must pass views in
     * exactly this order. Fifteen of them are TextView and five RadioButton, so swapping two of
     * the same type, for example tvPrice and tvTotalPrice, compiles but wires the wrong view.
     */
    protected DialogEditInventoryBinding(Object _bindingComponent, View _root, int _localFieldCount,
            @NonNull KeyboardViewForNum keyboard, @NonNull LinearLayout llAdjust,
            @NonNull LinearLayout llCount, @NonNull LinearLayout llStorage,
            @NonNull RadioButton rbAdjust, @NonNull RadioButton rbAdjustStorage,
            @NonNull RadioButton rbAdjustType, @NonNull RadioButton rbCount, @NonNull RadioButton rbStorage,
            @NonNull RadioGroup rgAll, @NonNull Spinner spAdjustCause,
            @NonNull TextView tvAdjustInventory, @NonNull TextView tvAdjustNum,
            @NonNull TextView tvAdjustPrice, @NonNull TextView tvBarcode, @NonNull TextView tvCancel,
            @NonNull TextView tvConfirm, @NonNull TextView tvCountInventory,
            @NonNull TextView tvCountNum, @NonNull TextView tvInventoryNum,
            @NonNull TextView tvName, @NonNull TextView tvPrice, @NonNull TextView tvSpecs,
            @NonNull TextView tvSuppliers, @NonNull TextView tvTotalPrice) {
        // The local field count goes straight to ViewDataBinding; every view field is then set
        // once and stays final.
        super(_bindingComponent, _root, _localFieldCount);
        this.keyboard = keyboard;
        this.llAdjust = llAdjust;
        this.llCount = llCount;
        this.llStorage = llStorage;
        this.rbAdjust = rbAdjust;
        this.rbAdjustStorage = rbAdjustStorage;
        this.rbAdjustType = rbAdjustType;
        this.rbCount = rbCount;
        this.rbStorage = rbStorage;
        this.rgAll = rgAll;
        this.spAdjustCause = spAdjustCause;
        this.tvAdjustInventory = tvAdjustInventory;
        this.tvAdjustNum = tvAdjustNum;
        this.tvAdjustPrice = tvAdjustPrice;
        this.tvBarcode = tvBarcode;
        this.tvCancel = tvCancel;
        this.tvConfirm = tvConfirm;
        this.tvCountInventory = tvCountInventory;
        this.tvCountNum = tvCountNum;
        this.tvInventoryNum = tvInventoryNum;
        this.tvName = tvName;
        this.tvPrice = tvPrice;
        this.tvSpecs = tvSpecs;
        this.tvSuppliers = tvSuppliers;
        this.tvTotalPrice = tvTotalPrice;
    }

    /**
     * Uses the default DataBindingComponent; with attachToRoot false, root only provides layout
     * parameters and the returned view is not added to it.
     */
    @NonNull
    public static DialogEditInventoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater, ViewGroup, boolean)}
     */

    @NonNull
    @Deprecated
    public static DialogEditInventoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return ViewDataBinding.<DialogEditInventoryBinding>inflateInternal(inflater, R.layout.dialog_edit_inventory, root, attachToRoot, bindingComponent);
    }

    /**
     * Without a parent, the root view is not attached and gets no layout parameters from a
     * container.
     */
    @NonNull
    public static DialogEditInventoryBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * This version is deprecated. Use {@link #inflate(LayoutInflater)}
     */
    @NonNull
    @Deprecated
    public static DialogEditInventoryBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable Object bindingComponent) {
        return ViewDataBinding.<DialogEditInventoryBinding>inflateInternal(inflater, R.layout.dialog_edit_inventory, null, false, bindingComponent);
    }

    /**
     * The view must be the root of an inflated dialog_edit_inventory layout, since the layout id
     * below is fixed.
     */
    @NonNull
    public static DialogEditInventoryBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());

    }

    /**
     * This version is deprecated. Use {@link #bind(View)}
     */
    @NonNull
    @Deprecated
    public static DialogEditInventoryBinding bind(@NonNull View view,
            @Nullable Object bindingComponent) {
        // The framework's result is cast to this type, so callers get the typed fields directly.
        return (DialogEditInventoryBinding)bind(bindingComponent, view, R.layout.dialog_edit_inventory);
    }
}
