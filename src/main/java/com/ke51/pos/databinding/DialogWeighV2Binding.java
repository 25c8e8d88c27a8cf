/*
 * Declares the typed handle for the dialog_weigh_v2 layout: twenty-one final view references and
 * static inflate and bind entry points. The references cover four buttons, a product grid, a
 * category list, two keyboard widgets, a search bar for weighing, several containers and six text
 * views. The overloads without a component pass the library's default component to the deprecated
 * overloads that take one. Those overloads inflate this layout through inflateInternal or look up
 * the binding for an existing view. The fields are set once, by the concrete subclass constructor,
 * and are ready as soon as inflate or bind returns.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.view.widget.KeyboardViewForPay;
import com.ke51.pos.view.widget.KeyboardViewFull;
import com.ke51.pos.view.widget.SearchbarForWeigh;

public abstract class DialogWeighV2Binding extends ViewDataBinding {

    @NonNull
    public final Button btnAiMatch;

    @NonNull
    public final Button btnClose;

    @NonNull
    public final Button btnTare;

    @NonNull
    public final Button btnZero;

    @NonNull
    public final GridView gvProduct;

    @NonNull
    public final ImageView ivClose;

    /**
     * The two keyboard fields use different custom widget classes, and both are held at the same
     * time, so each needs its own view under its own id in the layout.
     */
    @NonNull
    public final KeyboardViewForPay keyboard;

    @NonNull
    public final KeyboardViewFull keyboardFull;

    @NonNull
    public final LinearLayout llAdd;

    @NonNull
    public final LinearLayout llAddAndContinue;

    @NonNull
    public final LinearLayout llWeighMain;

    @NonNull
    public final ListView lvCate;

    @NonNull
    public final RelativeLayout rlBackground;

    @NonNull
    public final RelativeLayout rlDialogContent;

    /**
     * Typed as SearchbarForWeigh, not the SearchBar used elsewhere, so the layout must declare
     * that exact class under this id.
     */
    @NonNull
    public final SearchbarForWeigh searchBar;

    @NonNull
    public final TextView tvProBarCode;

    @NonNull
    public final TextView tvProName;

    @NonNull
    public final TextView tvTotalPrice;

    @NonNull
    public final TextView tvUnitPrice;

    @NonNull
    public final TextView tvWeighStatus;

    @NonNull
    public final TextView tvWeight;

    protected DialogWeighV2Binding(Object _bindingComponent, View _root, int _localFieldCount
        , Button btnAiMatch
        , Button btnClose
        , Button btnTare
        , Button btnZero
        , GridView gvProduct
        , ImageView ivClose
        , KeyboardViewForPay keyboard
        , KeyboardViewFull keyboardFull
        , LinearLayout llAdd
        , LinearLayout llAddAndContinue
        , LinearLayout llWeighMain
        , ListView lvCate
        , RelativeLayout rlBackground
        , RelativeLayout rlDialogContent
        , SearchbarForWeigh searchBar
        , TextView tvProBarCode
        , TextView tvProName
        , TextView tvTotalPrice
        , TextView tvUnitPrice
        , TextView tvWeighStatus
        , TextView tvWeight
    ) {
        // Passes the observable field count to ViewDataBinding and then keeps the twenty-one views
        // in parameter order. A subclass must pass them in this same order, since several share a
        // type and a swap would compile without error.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnAiMatch = btnAiMatch;
        this.btnClose = btnClose;
        this.btnTare = btnTare;
        this.btnZero = btnZero;
        this.gvProduct = gvProduct;
        this.ivClose = ivClose;
        this.keyboard = keyboard;
        this.keyboardFull = keyboardFull;
        this.llAdd = llAdd;
        this.llAddAndContinue = llAddAndContinue;
        this.llWeighMain = llWeighMain;
        this.lvCate = lvCate;
        this.rlBackground = rlBackground;
        this.rlDialogContent = rlDialogContent;
        this.searchBar = searchBar;
        this.tvProBarCode = tvProBarCode;
        this.tvProName = tvProName;
        this.tvTotalPrice = tvTotalPrice;
        this.tvUnitPrice = tvUnitPrice;
        this.tvWeighStatus = tvWeighStatus;
        this.tvWeight = tvWeight;
    }

    @NonNull
    public static DialogWeighV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // If attachToRoot is true the inflated tree is added to root; if false, root only supplies
        // layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogWeighV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates dialog_weigh_v2 and returns its binding, typed through the
        // generic argument.
        return ViewDataBinding.<DialogWeighV2Binding>inflateInternal(inflater, com.ke51.pos.R.layout.dialog_weigh_v2, root, attachToRoot, component);
    }

    @NonNull
    public static DialogWeighV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogWeighV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with no attach returns the root view detached and without parent layout
        // parameters.
        return ViewDataBinding.<DialogWeighV2Binding>inflateInternal(inflater, com.ke51.pos.R.layout.dialog_weigh_v2, null, false, component);
    }

    public static DialogWeighV2Binding bind(@NonNull View view) {
        // Uses DataBindingUtil.getDefaultComponent(), so it behaves the same as the deprecated
        // overload given that component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogWeighV2Binding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells the library which binding to fetch or create for the view, and the
        // result is cast to this type.
        return (DialogWeighV2Binding)bind(component, view, com.ke51.pos.R.layout.dialog_weigh_v2);
    }
}
