/*
 * Gives typed access to the fourteen views of the dialog_quick_create_pro layout, and offers the
 * static ways to inflate or attach a binding for that layout. The input fields are held as texts,
 * except the name, which is an EditText, and there is a KeyboardViewForNum keypad, a close image
 * and cancel and confirm texts. The overloads without a component take DataBindingUtil's default
 * component and forward it. Inflate ends in ViewDataBinding.inflateInternal with this layout id,
 * and bind casts the result of ViewDataBinding.bind for the same id.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;
import com.ke51.pos.view.widget.KeyboardViewForNum;

/**
 * Holds the quick-create product dialog: bar code, name, category, prices, stock, margin and its keypad.
 */
public abstract class DialogQuickCreateProBinding extends ViewDataBinding {
    /**
     * Typed as a TextView, not a Button, so any view class that extends TextView satisfies the
     * subclass's cast.
     */
    @NonNull
    public final TextView btnCancel;
    @NonNull
    public final TextView btnOk;
    /**
     * Held as a TextView, though its id begins with et like the name field, which is an EditText.
     */
    @NonNull
    public final TextView etCate;
    @NonNull
    public final EditText etName;
    @NonNull
    public final ImageView ivClose;
    /**
     * Typed as KeyboardViewForNum, so the keyboard id in the layout must be that class or the
     * subclass's cast fails.
     */
    @NonNull
    public final KeyboardViewForNum keyboard;
    @NonNull
    public final TextView tvBarcode;
    @NonNull
    public final TextView tvChoice;
    @NonNull
    public final TextView tvHint;
    @NonNull
    public final TextView tvInventoryNum;
    @NonNull
    public final TextView tvPrice;
    @NonNull
    public final TextView tvPriceCost;
    @NonNull
    public final TextView tvProfit;
    @NonNull
    public final TextView tvShowSuggest;

    /**
     * Each parameter is stored in the final field of the same name; the subclass passes the mapped
     * views in this exact order.
     */
    protected DialogQuickCreateProBinding(Object _bindingComponent, View _root, int _localFieldCount, TextView btnCancel, TextView btnOk, TextView etCate, EditText etName, ImageView ivClose, KeyboardViewForNum keyboard, TextView tvBarcode, TextView tvChoice, TextView tvHint, TextView tvInventoryNum, TextView tvPrice, TextView tvPriceCost, TextView tvProfit, TextView tvShowSuggest) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnOk = btnOk;
        this.etCate = etCate;
        this.etName = etName;
        this.ivClose = ivClose;
        this.keyboard = keyboard;
        this.tvBarcode = tvBarcode;
        this.tvChoice = tvChoice;
        this.tvHint = tvHint;
        this.tvInventoryNum = tvInventoryNum;
        this.tvPrice = tvPrice;
        this.tvPriceCost = tvPriceCost;
        this.tvProfit = tvProfit;
        this.tvShowSuggest = tvShowSuggest;
    }

    @NonNull
    public static DialogQuickCreateProBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root and attachToRoot are forwarded unchanged; with attachToRoot true, the inflated root
        // becomes a child of root.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogQuickCreateProBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Passes the layout id so the library inflates dialog_quick_create_pro and builds the
        // binding that goes with it.
        return ViewDataBinding.<DialogQuickCreateProBinding>inflateInternal(inflater, R.layout.dialog_quick_create_pro, root, attachToRoot, component);
    }

    @NonNull
    public static DialogQuickCreateProBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller places the returned root
        // itself.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogQuickCreateProBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<DialogQuickCreateProBinding>inflateInternal(inflater, R.layout.dialog_quick_create_pro, null, false, component);
    }

    public static DialogQuickCreateProBinding bind(@NonNull View view) {
        // Uses the same default component as inflate does.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogQuickCreateProBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a dialog_quick_create_pro layout.
        return (DialogQuickCreateProBinding) bind(component, view, R.layout.dialog_quick_create_pro);
    }
}
