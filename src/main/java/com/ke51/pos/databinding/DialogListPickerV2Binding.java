/*
 * Defines the view holder for the second list picker dialog: title, close icon, search box with
 * its clear icon and container, the list and the confirm text, as final public fields. Static
 * inflate and bind overloads without a component pass DataBindingUtil's default component to the
 * deprecated forms. Those give R.layout.dialog_list_picker_v2 to ViewDataBinding, which builds the
 * concrete binding and fills all seven fields once in its constructor.
 */
package com.ke51.pos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ke51.pos.R;

/**
 * Holds the list picker dialog with a title, a search bar and a close icon.
 */
public abstract class DialogListPickerV2Binding extends ViewDataBinding {
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final ImageView ivCloseListPicker;
    @NonNull
    public final ImageView ivSearchClean;
    @NonNull
    public final RelativeLayout rlSearch;
    @NonNull
    public final RecyclerView rvListPicker;
    @NonNull
    public final TextView tvConfirmListPicker;
    @NonNull
    public final TextView tvTitle;

    /**
     * Parameters are in alphabetical order of field name, from etSearch to tvTitle. The concrete
     * class casts its slots in this order, so a new view in the layout means changing both
     * constructors. _localFieldCount is how many observable fields the base tracks.
     */
    protected DialogListPickerV2Binding(Object _bindingComponent, View _root, int _localFieldCount, EditText etSearch, ImageView ivCloseListPicker, ImageView ivSearchClean, RelativeLayout rlSearch, RecyclerView rvListPicker, TextView tvConfirmListPicker, TextView tvTitle) {
        super(_bindingComponent, _root, _localFieldCount);
        this.etSearch = etSearch;
        this.ivCloseListPicker = ivCloseListPicker;
        this.ivSearchClean = ivSearchClean;
        this.rlSearch = rlSearch;
        this.rvListPicker = rvListPicker;
        this.tvConfirmListPicker = tvConfirmListPicker;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static DialogListPickerV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default component; root supplies layout params and attachToRoot decides whether
        // the view is added to it.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogListPickerV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Inflates the layout and builds its binding together, so the fields are ready when this
        // returns.
        return ViewDataBinding.<DialogListPickerV2Binding>inflateInternal(inflater, R.layout.dialog_list_picker_v2, root, attachToRoot, component);
    }

    @NonNull
    public static DialogListPickerV2Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static DialogListPickerV2Binding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null parent with false leaves the root detached and without parent layout params.
        return ViewDataBinding.<DialogListPickerV2Binding>inflateInternal(inflater, R.layout.dialog_list_picker_v2, null, false, component);
    }

    public static DialogListPickerV2Binding bind(@NonNull View view) {
        // Wraps a view that already exists, using the default component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static DialogListPickerV2Binding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of a dialog_list_picker_v2 layout.
        return (DialogListPickerV2Binding) bind(component, view, R.layout.dialog_list_picker_v2);
    }
}
