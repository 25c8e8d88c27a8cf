/*
 * Declares the typed view references for the main activity layout and the MainVM variable slot. A
 * concrete subclass supplies the views from its binding array and implements setVm. The static
 * inflate overloads all end in inflateInternal with R.layout.activity_main, and the bind overloads
 * wrap an existing view tree of that layout. The non-deprecated forms pass
 * DataBindingUtil.getDefaultComponent().
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.vm.MainVM;

/**
 * Holds the activity_main views: the tab list, the status bar icons and texts, and the page container.
 */
public abstract class ActivityMainBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout flContainer;
    @NonNull
    public final ImageView ivArrow;
    @NonNull
    public final ImageView ivHelper;
    @NonNull
    public final ImageView ivLocker;
    @NonNull
    public final ImageView ivPrinter;
    @NonNull
    public final ImageView ivRmb;
    @NonNull
    public final ImageView ivWifi;
    @NonNull
    public final LinearLayout llProVer;
    @NonNull
    public final LinearLayout llVersion;
    @NonNull
    public final RecyclerView rvTab;
    @NonNull
    public final TextView tvHelper;
    @NonNull
    public final AppCompatTextView tvMsg;
    @NonNull
    public final TextView tvProVer;
    @NonNull
    public final TextView tvProVerTime;
    @NonNull
    public final AppCompatTextView tvShop;
    @NonNull
    public final TextView tvTeache;
    @NonNull
    public final TextView tvTime;

    @Bindable
    protected MainVM mVm;

    /**
     * Each view argument is stored as given. The subclass decides which binding slot each view
     * comes from, so its cast list must follow this parameter order exactly.
     */
    protected ActivityMainBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout flContainer, ImageView ivArrow, ImageView ivHelper, ImageView ivLocker, ImageView ivPrinter, ImageView ivRmb, ImageView ivWifi, LinearLayout llProVer, LinearLayout llVersion, RecyclerView rvTab, TextView tvHelper, AppCompatTextView tvMsg, TextView tvProVer, TextView tvProVerTime, AppCompatTextView tvShop, TextView tvTeache, TextView tvTime) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flContainer = flContainer;
        this.ivArrow = ivArrow;
        this.ivHelper = ivHelper;
        this.ivLocker = ivLocker;
        this.ivPrinter = ivPrinter;
        this.ivRmb = ivRmb;
        this.ivWifi = ivWifi;
        this.llProVer = llProVer;
        this.llVersion = llVersion;
        this.rvTab = rvTab;
        this.tvHelper = tvHelper;
        this.tvMsg = tvMsg;
        this.tvProVer = tvProVer;
        this.tvProVerTime = tvProVerTime;
        this.tvShop = tvShop;
        this.tvTeache = tvTeache;
        this.tvTime = tvTime;
    }

    /**
     * Subclasses store the value in mVm and decide whether a new value schedules a rebind.
     */
    public abstract void setVm(@Nullable MainVM vm);

    @Nullable
    public MainVM getVm() {
        return mVm;
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<ActivityMainBinding>inflateInternal(inflater, R.layout.activity_main, null, false, component);
    }

    /**
     * Wraps a tree already inflated from activity_main instead of inflating a new one, using the
     * default component.
     */
    public static ActivityMainBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityMainBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a activity_main layout.
        return (ActivityMainBinding) bind(component, view, R.layout.activity_main);
    }
}
