/*
 * Typed handle for the activity_sxf_login layout: one final field per view with an id, filled by
 * the generated subclass constructor, plus static factories. The inflate overloads build the view
 * tree from the layout resource and return its binding, while bind wraps a tree that already
 * exists. Both paths go through ViewDataBinding, which creates the concrete subclass. The layout
 * declares no variables, so callers work with the view fields directly.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

public abstract class ActivitySxfLoginBinding extends ViewDataBinding {
    @NonNull
    public final Button btnCancel;
    @NonNull
    public final Button btnOkActivite;
    @NonNull
    public final ImageView ivActiviteClose;
    @NonNull
    public final ImageView ivLoginQrcode;
    @NonNull
    public final ImageView ivScanClose;
    @NonNull
    public final ImageView ivSucc;
    @NonNull
    public final LinearLayout llLogo;
    @NonNull
    public final RelativeLayout rlBackground;
    @NonNull
    public final RelativeLayout rlQrActivitySucc;
    @NonNull
    public final RelativeLayout rlQrCode;
    @NonNull
    public final RelativeLayout rlQrScan;
    @NonNull
    public final RelativeLayout rlSelectIndustry;
    /**
     * This field is an ImageView, unlike the other tv fields, so only ImageView calls apply to it.
     */
    @NonNull
    public final ImageView tvCenter;
    @NonNull
    public final TextView tvIndustry;
    @NonNull
    public final TextView tvScan;
    @NonNull
    public final TextView tvShopInfo;
    @NonNull
    public final TextView tvSn;
    @NonNull
    public final TextView tvSuccess;
    @NonNull
    public final TextView tvTitle;

    /**
     * Stores the views in the order the subclass passes them; _localFieldCount tells the base
     * class how many observed fields to track, and the subclass passes 0.
     */
    protected ActivitySxfLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                      Button btnCancel, Button btnOkActivite, ImageView ivActiviteClose,
                                      ImageView ivLoginQrcode, ImageView ivScanClose, ImageView ivSucc,
                                      LinearLayout llLogo, RelativeLayout rlBackground, RelativeLayout rlQrActivitySucc,
                                      RelativeLayout rlQrCode, RelativeLayout rlQrScan, RelativeLayout rlSelectIndustry,
                                      ImageView tvCenter, TextView tvIndustry, TextView tvScan,
                                      TextView tvShopInfo, TextView tvSn, TextView tvSuccess, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnCancel = btnCancel;
        this.btnOkActivite = btnOkActivite;
        this.ivActiviteClose = ivActiviteClose;
        this.ivLoginQrcode = ivLoginQrcode;
        this.ivScanClose = ivScanClose;
        this.ivSucc = ivSucc;
        this.llLogo = llLogo;
        this.rlBackground = rlBackground;
        this.rlQrActivitySucc = rlQrActivitySucc;
        this.rlQrCode = rlQrCode;
        this.rlQrScan = rlQrScan;
        this.rlSelectIndustry = rlSelectIndustry;
        this.tvCenter = tvCenter;
        this.tvIndustry = tvIndustry;
        this.tvScan = tvScan;
        this.tvShopInfo = tvShopInfo;
        this.tvSn = tvSn;
        this.tvSuccess = tvSuccess;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static ActivitySxfLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component; with attachToRoot true the new tree is
        // added to root, otherwise root only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySxfLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates R.layout.activity_sxf_login and returns the binding created for
        // it; the cast holds because that layout's generated binding extends this class.
        return (ActivitySxfLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_sxf_login, root, attachToRoot, component);
    }

    @NonNull
    public static ActivitySxfLoginBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent, so the layout's root parameters are not resolved against a container
        // until the caller adds the view somewhere.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivitySxfLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Same as the four-argument form with a null root and attachToRoot false, but with a
        // caller-chosen component.
        return (ActivitySxfLoginBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_sxf_login, null, false, component);
    }

    /**
     * For a view already inflated from activity_sxf_login, this attaches a binding to the existing
     * tree instead of inflating again.
     */
    public static ActivitySxfLoginBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivitySxfLoginBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks up or creates the binding for view against R.layout.activity_sxf_login using the
        // given component, then casts it to this type.
        return (ActivitySxfLoginBinding)bind(component, view, R.layout.activity_sxf_login);
    }
}
