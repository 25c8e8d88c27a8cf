/*
 * A two-button confirm dialog built on the dialog_alert layout through a data binding. The setters
 * return the dialog so calls can be chained before showing. A click on either button dismisses the
 * dialog first. It then runs the overridable onConfirm or onCancel hook, and then the matching
 * listener method if a listener is set.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.text.Spanned;
import android.view.View;

import com.ke51.pos.R;
import com.ke51.pos.databinding.DialogAlertBinding;

public class AlertDialog extends BaseVmDialog<DialogAlertBinding> {

    private Listener mListener;

    public AlertDialog(Context context) {
        // init runs after the super constructor because it uses the binding fields through b.
        super(context, R.layout.dialog_alert);

        init();
    }

    private void init() {
        this.b.tvCancel.setOnClickListener(this::onViewClicked);
        this.b.tvConfirm.setOnClickListener(this::onViewClicked);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                // The dialog is dismissed before the hook and listener run, so they run with the
                // dialog already closed.
                dismiss();
                onConfirm();
                if(mListener != null){
                    mListener.onConfirm();
                }
                break;
            case R.id.tv_cancel:
                // Cancel calls the onCancel hook, then the listener's onCancel if one is set.
                close();
                onCancel();
                if(mListener != null){
                    mListener.onCancel();
                }
                break;
        }
    }


    public void close() {
        dismiss();
    }


    public AlertDialog setTitle(String text) {
        this.b.tvTitle.setText(text);
        return this;
    }

    public AlertDialog setCancelText(String text) {
        // Setting cancel text also makes the cancel button visible.
        this.b.tvCancel.setVisibility(View.VISIBLE);
        this.b.tvCancel.setText(text);
        return this;
    }

    public AlertDialog setConfirmText(String text) {
        this.b.tvConfirm.setText(text);
        return this;
    }

    public AlertDialog setHint(String text) {
        this.b.tvHint.setText(text);
        return this;
    }

    public AlertDialog setHint(Spanned spanned) {
        this.b.tvHint.setText(spanned);
        return this;
    }

    public AlertDialog setHintTextSize(int size) {
        // TextView.setTextSize with one argument reads the value as scaled pixels (sp).
        this.b.tvHint.setTextSize(size);
        return this;
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    public void setListener(Listener listener) {
        mListener = listener;
    }

    /**
     * Empty by default so subclasses can override; it runs before the listener's onCancel.
     */
    public void onCancel() {

    }

    public void onConfirm() {

    }

    public interface Listener {
        void onCancel();
        void onConfirm();
    }

}
