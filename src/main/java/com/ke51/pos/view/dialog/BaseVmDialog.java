/*
 * A dialog that inflates a data-binding layout in its constructor, exposes the binding to
 * subclasses as b, and unbinds it when the dialog stops. The two-argument constructor applies the
 * loading dialog style.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;

import androidx.databinding.ViewDataBinding;

import com.ke51.pos.R;

public class BaseVmDialog<B extends ViewDataBinding> extends BaseDialog {

    private int layoutId;

    protected B b;

    public BaseVmDialog(Context mContext, int layoutId) {
        super(mContext,R.style.loading_dialog_style);
        this.mContext = mContext;
        this.layoutId = layoutId;
        initDialog();
    }

    public BaseVmDialog(Context context, int layoutId, int theme) {
        super(context, theme);
        this.layoutId = layoutId;
        initDialog();
    }

    private void initDialog() {
        b = bindContentView(layoutId);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // b is created once in the constructor and is not rebound, so after a stop it stays
        // unbound even if the dialog is shown again.
        b.unbind();
    }

}
