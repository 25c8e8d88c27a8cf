/*
 * Typed handle for the frag_reportform layout: a FrameLayout and a RecyclerView as public fields,
 * plus a ReportFormVM slot. Instances come from the static inflate or bind overloads, which
 * resolve the frag_reportform layout id through ViewDataBinding with the default or a given
 * component. Storing the view model is left to the subclass setVm.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class FragReportformBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.FrameLayout flContainer;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rv;

    /**
     * Stays null until the subclass setVm runs; getVm returns it as it is.
     */
    @Bindable
    protected com.ke51.pos.vm.ReportFormVM mVm;

    protected FragReportformBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.FrameLayout flContainer
        , androidx.recyclerview.widget.RecyclerView rv
    ) {
        // The parameter order here fixes where the subclass must pass flContainer and rv, whatever
        // their slot numbers are.
        super(_bindingComponent, _root, _localFieldCount);
        this.flContainer = flContainer;
        this.rv = rv;
    }

    public abstract void setVm(@Nullable com.ke51.pos.vm.ReportFormVM vm);

    @Nullable
    public com.ke51.pos.vm.ReportFormVM getVm() {
        return mVm;
    }

    @NonNull
    public static FragReportformBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Fills in DataBindingUtil's default component and forwards the parent and the attach
        // flag.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragReportformBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates frag_reportform into root, or only against it when attachToRoot is false.
        return ViewDataBinding.<FragReportformBinding>inflateInternal(inflater, com.ke51.pos.R.layout.frag_reportform, root, attachToRoot, component);
    }

    @NonNull
    public static FragReportformBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragReportformBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the view is returned detached.
        return ViewDataBinding.<FragReportformBinding>inflateInternal(inflater, com.ke51.pos.R.layout.frag_reportform, null, false, component);
    }


    public static FragReportformBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragReportformBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks the binding up by the frag_reportform layout id and narrows it to this type.
        return (FragReportformBinding)bind(component, view, com.ke51.pos.R.layout.frag_reportform);
    }


}
