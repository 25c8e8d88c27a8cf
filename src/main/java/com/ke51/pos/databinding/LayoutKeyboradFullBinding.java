/*
 * Exposes backspace, caps lock and space from layout_keyborad_full as public fields and supplies
 * inflate and bind factories for that layout. The overloads without a component forward
 * DataBindingUtil's default component. The deprecated overloads do the work through
 * ViewDataBinding and cast the result to this class.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

/**
 * Holds the full letter keyboard; its letter keys are found by walking the layout, the named keys are backspace, caps lock and space.
 */
public abstract class LayoutKeyboradFullBinding extends ViewDataBinding {
    /**
     * Backspace key, held as its RelativeLayout container.
     */
    @NonNull
    public final RelativeLayout rlBack;
    /**
     * Caps lock key, also held as a RelativeLayout container.
     */
    @NonNull
    public final RelativeLayout rlCapsCock;
    @NonNull
    public final TextView tvSpace;

    /**
     * Views are supplied by the subclass after mapping, in the order back, caps, space.
     */
    protected LayoutKeyboradFullBinding(Object _bindingComponent, View _root, int _localFieldCount, RelativeLayout rlBack, RelativeLayout rlCapsCock, TextView tvSpace) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlBack = rlBack;
        this.rlCapsCock = rlCapsCock;
        this.tvSpace = tvSpace;
    }

    @NonNull
    public static LayoutKeyboradFullBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutKeyboradFullBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The layout id passed here selects which binding subclass inflateInternal builds.
        return ViewDataBinding.<LayoutKeyboradFullBinding>inflateInternal(inflater, R.layout.layout_keyborad_full, root, attachToRoot, component);
    }

    @NonNull
    public static LayoutKeyboradFullBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static LayoutKeyboradFullBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the caller places the root.
        return ViewDataBinding.<LayoutKeyboradFullBinding>inflateInternal(inflater, R.layout.layout_keyborad_full, null, false, component);
    }

    public static LayoutKeyboradFullBinding bind(@NonNull View view) {
        // Uses the default component set on DataBindingUtil, which may be null.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static LayoutKeyboradFullBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a layout_keyborad_full layout.
        return (LayoutKeyboradFullBinding) bind(component, view, R.layout.layout_keyborad_full);
    }
}
