/*
 * Declares the typed handle for the dialog_takewasy_item_detail layout: fourteen final view
 * references plus static inflate and bind entry points. The inflate and bind overloads without a
 * component pass the library's default component to the deprecated overloads that take one. Those
 * overloads call inflateInternal with this layout's resource id, or look up the binding for an
 * existing view. The concrete subclass fills the fields once, in its constructor, so callers read
 * them straight after inflate or bind returns.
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

public abstract class DialogTakewasyItemDetailBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.ImageView ivClose;

    @NonNull
    public final android.widget.ListView listProduct;

    @NonNull
    public final TextView tvAddress;

    @NonNull
    public final TextView tvAmountPrice;

    @NonNull
    public final TextView tvDeliveryPrice;

    @NonNull
    public final TextView tvFrom;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final TextView tvNo;

    @NonNull
    public final android.widget.TextView tvOrderPrint;

    @NonNull
    public final TextView tvPackgePrice;

    @NonNull
    public final TextView tvPreferentiaPrice;

    @NonNull
    public final android.widget.TextView tvReceiveOk;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvTime;

    /**
     * Only stores the views it is given; _localFieldCount is the number of observable fields the
     * base class tracks, and it is passed through unchanged.
     */
    protected DialogTakewasyItemDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView ivClose
        , android.widget.ListView listProduct
        , TextView tvAddress
        , TextView tvAmountPrice
        , TextView tvDeliveryPrice
        , TextView tvFrom
        , TextView tvName
        , TextView tvNo
        , android.widget.TextView tvOrderPrint
        , TextView tvPackgePrice
        , TextView tvPreferentiaPrice
        , android.widget.TextView tvReceiveOk
        , TextView tvStatus
        , TextView tvTime
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivClose = ivClose;
        this.listProduct = listProduct;
        this.tvAddress = tvAddress;
        this.tvAmountPrice = tvAmountPrice;
        this.tvDeliveryPrice = tvDeliveryPrice;
        this.tvFrom = tvFrom;
        this.tvName = tvName;
        this.tvNo = tvNo;
        this.tvOrderPrint = tvOrderPrint;
        this.tvPackgePrice = tvPackgePrice;
        this.tvPreferentiaPrice = tvPreferentiaPrice;
        this.tvReceiveOk = tvReceiveOk;
        this.tvStatus = tvStatus;
        this.tvTime = tvTime;
    }

    @NonNull
    public static DialogTakewasyItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot true the inflated tree is added to root; with false, root only
        // supplies layout parameters and may be null.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogTakewasyItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates the layout and returns its binding; the type argument fixes the
        // return type so no cast is needed here.
        return ViewDataBinding.<DialogTakewasyItemDetailBinding>inflateInternal(inflater, com.ke51.pos.R.layout.dialog_takewasy_item_detail, root, attachToRoot, component);
    }

    @NonNull
    public static DialogTakewasyItemDetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogTakewasyItemDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with attachToRoot false returns the root view detached, with no parent
        // layout parameters applied.
        return ViewDataBinding.<DialogTakewasyItemDetailBinding>inflateInternal(inflater, com.ke51.pos.R.layout.dialog_takewasy_item_detail, null, false, component);
    }

    public static DialogTakewasyItemDetailBinding bind(@NonNull View view) {
        // Uses the default component, so it behaves the same as the deprecated overload called
        // with DataBindingUtil.getDefaultComponent().
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogTakewasyItemDetailBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the library which binding to create or fetch for the view, and the
        // result is cast to this type.
        return (DialogTakewasyItemDetailBinding)bind(component, view, com.ke51.pos.R.layout.dialog_takewasy_item_detail);
    }
}
