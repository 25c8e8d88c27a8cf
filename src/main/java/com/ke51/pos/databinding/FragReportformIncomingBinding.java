/*
 * Typed handle for the frag_reportform_incoming layout. It exposes two LinearLayouts, a
 * RadioGroup, four RadioButtons, a RecyclerView and two TextViews as public fields, plus an
 * IncomingVM slot. Instances come from the static inflate and bind overloads. All of them use the
 * frag_reportform_incoming layout id and DataBindingUtil's default component unless a component is
 * passed. A subclass supplies the mapped views through the protected constructor and implements
 * setVm.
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

import com.ke51.pos.vm.reportform.IncomingVM;

public abstract class FragReportformIncomingBinding extends ViewDataBinding {

    @NonNull
    public final android.widget.LinearLayout layoutShowDateFinish;
    @NonNull
    public final android.widget.LinearLayout layoutShowDateStart;
    @NonNull
    public final android.widget.RadioButton rbMonth;
    @NonNull
    public final android.widget.RadioButton rbToday;
    @NonNull
    public final android.widget.RadioButton rbWeek;
    @NonNull
    public final android.widget.RadioButton rbYesterday;
    @NonNull
    public final android.widget.RadioGroup rgAll;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvIncoming;
    @NonNull
    public final android.widget.TextView tvDateFinish;
    @NonNull
    public final android.widget.TextView tvDateStart;

    /**
     * Written only by the subclass setVm and read by getVm, so it is null until a view model has
     * been set.
     */
    @Bindable
    protected IncomingVM mVm;

    /**
     * Views are taken in this name-sorted order. The four RadioButtons share a type, as do the two
     * LinearLayouts and the two TextViews, so a subclass that passes them in the wrong order still
     * compiles but fills the wrong fields.
     */
    protected FragReportformIncomingBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.LinearLayout layoutShowDateFinish
        , android.widget.LinearLayout layoutShowDateStart
        , android.widget.RadioButton rbMonth
        , android.widget.RadioButton rbToday
        , android.widget.RadioButton rbWeek
        , android.widget.RadioButton rbYesterday
        , android.widget.RadioGroup rgAll
        , androidx.recyclerview.widget.RecyclerView rvIncoming
        , android.widget.TextView tvDateFinish
        , android.widget.TextView tvDateStart
    ) {
        // The superclass keeps the component, root and local field count before the view fields
        // are assigned.
        super(_bindingComponent, _root, _localFieldCount);
        this.layoutShowDateFinish = layoutShowDateFinish;
        this.layoutShowDateStart = layoutShowDateStart;
        this.rbMonth = rbMonth;
        this.rbToday = rbToday;
        this.rbWeek = rbWeek;
        this.rbYesterday = rbYesterday;
        this.rgAll = rgAll;
        this.rvIncoming = rvIncoming;
        this.tvDateFinish = tvDateFinish;
        this.tvDateStart = tvDateStart;
    }

    /**
     * Each subclass decides how the view model is stored and whether storing it triggers a rebind.
     */
    public abstract void setVm(@Nullable IncomingVM vm);

    @Nullable
    public IncomingVM getVm() {
        return mVm;
    }

    @NonNull
    public static FragReportformIncomingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Supplies the default component; the parent and the attach flag pass straight through.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragReportformIncomingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates frag_reportform_incoming and attaches it to root only when attachToRoot is
        // true.
        return ViewDataBinding.<FragReportformIncomingBinding>inflateInternal(inflater, com.ke51.pos.R.layout.frag_reportform_incoming, root, attachToRoot, component);
    }

    @NonNull
    public static FragReportformIncomingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragReportformIncomingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Passes a null parent and attachToRoot false, so the caller must add the returned root
        // view itself.
        return ViewDataBinding.<FragReportformIncomingBinding>inflateInternal(inflater, com.ke51.pos.R.layout.frag_reportform_incoming, null, false, component);
    }


    public static FragReportformIncomingBinding bind(@NonNull View view) {
        // Binds an already-inflated view using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragReportformIncomingBinding bind(@NonNull View view, @Nullable Object component) {
        // Looks the binding up by the frag_reportform_incoming layout id and narrows it to this
        // type.
        return (FragReportformIncomingBinding)bind(component, view, com.ke51.pos.R.layout.frag_reportform_incoming);
    }


}
