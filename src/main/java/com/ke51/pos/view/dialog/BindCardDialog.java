/*
 * Base for dialogs that look up a card by its number and then confirm a binding. On create it
 * starts the scan gun and binds the layout. Card reads and scanned barcodes both go to the
 * subclass's query, and the confirm button goes to onConfirm. The progress field records which
 * step the dialog is on.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.ke51.pos.AppUtil;
import com.ke51.pos.R;
import com.ke51.pos.databinding.DialogBindCardBinding;

/**
 * 绑定卡弹窗的抽象
 */
public abstract class BindCardDialog extends MultiFunctionDialog {

    /**
     * Step counter that subclasses read and advance; it starts at 1, the step where the card
     * number is still being entered.
     */
    protected int progress = 1;

    protected DialogBindCardBinding b;

    public BindCardDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
    }

    private void initData() {
        initScanGun();
        AppUtil.isSupportNFC();
    }

    private void initView() {
        b = bindContentView(R.layout.dialog_bind_card);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        bindClick(this::onViewClicked, b.ivClose, b.tvConfirm);
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_confirm:
                onConfirm();
                break;
        }
    }

    @Override
    public void onReadSuccess(String cardNo) {
        // A card read that arrives after the dialog has stopped is dropped; scanned barcodes below
        // reach query without this check.
        if(isStopped()) return;

        query(cardNo);
    }

    @Override
    public void onScanForBarCode(String barcode) {
        query(barcode);
    }

    /**
     * Package-private, so any subclass must be in this package to implement it.
     */
    abstract void query(String id);

    abstract void onConfirm();
}
