/*
 * Typed handle for the activity_web layout, exposing its title bar, back and title texts and an
 * X5WebView field wv. Its static inflate and bind factories delegate to ViewDataBinding and return
 * the generated subclass. The non-deprecated factories supply DataBindingUtil's default component,
 * and the deprecated ones take it explicitly.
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
import com.ke51.webview.X5WebView;

public abstract class ActivityWebBinding extends ViewDataBinding {
    @NonNull
    public final RelativeLayout rlTitle;
    @NonNull
    public final TextView tvBack;
    @NonNull
    public final TextView tvTitle;
    /**
     * Typed to X5WebView, so the view with id wv in the layout must be of that class for the
     * subclass cast to succeed.
     */
    @NonNull
    public final X5WebView wv;

    protected ActivityWebBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                 RelativeLayout rlTitle, TextView tvBack, TextView tvTitle, X5WebView wv) {
        super(_bindingComponent, _root, _localFieldCount);
        this.rlTitle = rlTitle;
        this.tvBack = tvBack;
        this.tvTitle = tvTitle;
        this.wv = wv;
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Default-component form; with attachToRoot true the tree is added to root, otherwise root
        // only supplies layout parameters.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal builds R.layout.activity_web and returns its generated binding, which
        // extends this class, so the cast holds.
        return (ActivityWebBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_web, root, attachToRoot, component);
    }

    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityWebBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // No parent is given, so the root's layout parameters stay unresolved until the caller
        // attaches the view.
        return (ActivityWebBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_web, null, false, component);
    }

    /**
     * Wraps a view already inflated from activity_web instead of inflating a new tree.
     */
    public static ActivityWebBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityWebBinding bind(@NonNull View view, @Nullable Object component) {
        return (ActivityWebBinding)bind(component, view, R.layout.activity_web);
    }
}
