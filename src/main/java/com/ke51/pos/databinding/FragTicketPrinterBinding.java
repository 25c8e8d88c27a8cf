/*
 * Abstract binding for the ticket printer settings layout. It exposes the layout's RecyclerView
 * and search TextView, holds a TicketPrinterSetVM, and offers static inflate and bind helpers that
 * delegate to ViewDataBinding for R.layout.frag_ticket_printer. FragTicketPrinterBindingImpl
 * supplies setVm and the binding pass.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;
import com.ke51.pos.vm.device.TicketPrinterSetVM;

public abstract class FragTicketPrinterBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView rv;
    @NonNull
    public final TextView tvSearch;
    /**
     * Read by getVm and written only by the subclass's setVm. It is null until a vm is set.
     */
    @Bindable
    protected TicketPrinterSetVM mVm;

    /**
     * _localFieldCount is the number of observables the subclass may watch. The views arrive
     * already located in the inflated layout.
     */
    protected FragTicketPrinterBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RecyclerView rv, TextView tvSearch) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rv = rv;
        this.tvSearch = tvSearch;
    }
    /**
     * Variable id 3 in setVariable routes here.
     */
    public abstract void setVm(@Nullable TicketPrinterSetVM Vm);

    @Nullable
    public TicketPrinterSetVM getVm() {
        return mVm;
    }

    /**
     * Uses the default component. When attachToRoot is false, root only supplies layout
     * parameters.
     */
    @NonNull
    public static FragTicketPrinterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragTicketPrinterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragTicketPrinterBinding>inflateInternal(inflater, R.layout.frag_ticket_printer, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and without attaching, so the caller must place the returned root
     * view.
     */
    @NonNull
    public static FragTicketPrinterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragTicketPrinterBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragTicketPrinterBinding>inflateInternal(inflater, R.layout.frag_ticket_printer, null, false, component);
    }
    /**
     * Wraps a view already inflated from frag_ticket_printer instead of inflating a new one.
     */
    public static FragTicketPrinterBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragTicketPrinterBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragTicketPrinterBinding)bind(component, view, R.layout.frag_ticket_printer);
    }
}
