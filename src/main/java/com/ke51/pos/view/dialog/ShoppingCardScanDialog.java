/*
 * Collects a shopping card number from a scan gun, an IC card reader or, when shop settings allow,
 * manual entry, and every source ends in onScanForBarCode, which queries the server. While a query
 * runs, a spinner replaces the card prompt. A found card goes to onLoadSucceed and an unknown
 * number goes to onNotFound, and both close the dialog. Any other reply or a network failure
 * restores the prompt and resets the reader for another swipe. onLoadSucceed and onNotFound are
 * empty hooks for an override, and onStop releases the scan helper and the reader.
 */
package com.ke51.pos.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.be.network.callback.CallBack;
import com.ke51.pos.AppUtil;
import com.ke51.pos.R;
import com.ke51.pos.databinding.DialogShoppingCardPayBinding;
import com.ke51.pos.model.bean.QueryShoppingCardByIdResult;
import com.ke51.pos.model.bean.ShoppingCard;
import com.ke51.pos.module.hardware.ic.ICReader;
import com.ke51.pos.module.hardware.ic.IReaderListener;
import com.ke51.pos.module.hardware.scangun.ScanGunKeyEventHelper;
import com.ke51.pos.net.http.HttpApi;
import com.ke51.pos.utils.DeviceUtil;
import com.ke51.pos.utils.ShopConfUtils;

/**
 * 购物卡扫描:支持扫码枪、IC读卡器读取卡号,配置允许时也可手动输入卡号.
 */
public class ShoppingCardScanDialog extends MultiFunctionDialog implements ScanGunKeyEventHelper.OnScanListener {

    private DialogShoppingCardPayBinding binding;
    /**
     * Read once from shop settings in initData. It gates the manual-entry link in the view and in
     * the click handler, and it decides whether cancelLoading shows the link again.
     */
    private boolean mAllowInput;
    private ScanGunKeyEventHelper mScanGunKeyEventHelper;
    private ICReader mReader;

    public ShoppingCardScanDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (DialogShoppingCardPayBinding) bindContentView(R.layout.dialog_shopping_card_pay);
        initData();
        initView();
    }

    private void initData() {
        mScanGunKeyEventHelper = new ScanGunKeyEventHelper();
        mScanGunKeyEventHelper.setOnScanListener(this);
        mAllowInput = ShopConfUtils.get().allowInputShoppingCardNo();
        AppUtil.isSupportNFC();
        mReader = new ICReader(0, new IReaderListener() {
            @Override
            public void onReadSuccess(String msg) {
                // The reader callback posts to the UI thread because the handler touches views,
                // and it drops a read when the dialog has stopped or the text is empty. The reader
                // is closed before the query so no further card is read while the query runs.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isStopped()) return;
                        if (!TextUtils.isEmpty(msg)) {
                            mReader.closeReader();
                            onScanForBarCode(msg);
                        }
                    }
                });
            }

            @Override
            public void onReadFailed(String s) {

            }
        }, getContext());
        // Puts the reader into a state to read a card; the same call re-arms it after each
        // unsuccessful query.
        mReader.reset();
    }

    private void initView() {
        if (mAllowInput) {
            binding.tvInputCode.setVisibility(View.VISIBLE);
        }
        binding.ivClose.setOnClickListener(this::onViewClicked);
        binding.llHint.setOnClickListener(this::onViewClicked);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.ll_hint:
                // Opens a numeric input dialog only when manual entry is allowed; the typed number
                // then takes the same query path as a scanned one.
                if (mAllowInput) {
                    new InputDialog(getContext(), new InputDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(String input) {
                            onScanForBarCode(input);
                        }
                    }).setHint("输入购物卡卡号")
                            .setInputType(InputType.TYPE_CLASS_NUMBER)
                            .show();
                }
                break;
        }
    }

    @Override
    public void onScanForBarCode(final String id) {
        // An empty id, or a call after the dialog has stopped, sends no request and leaves the UI
        // unchanged.
        if (TextUtils.isEmpty(id)) return;
        if (isStopped()) return;
        loading();
        HttpApi.INSTANCE.getTp5Api().queryShoppingCardById(map("id", id)).enqueue(new CallBack<QueryShoppingCardByIdResult>() {
            @Override
            public void success(QueryShoppingCardByIdResult result) {
                // The not-found case is checked first and closes the dialog after its hook. A
                // success reply also needs a non-null card; otherwise it falls to the retry
                // branch.
                if (result.notFound()) {
                    onNotFound(id);
                    dismiss();
                    return;
                }
                if (result.isSuccess() && result.getResult() != null) {
                    onLoadSucceed(result.getResult());
                    dismiss();
                } else {
                    cancelLoading();
                    toast(result);
                    // 其余情况都重置读卡器,以便重新刷卡
                    mReader.reset();
                }
            }

            // On network failure the idle UI is restored, a message is shown and the reader is re-armed.
            @Override
            public void failure(Throwable t) {
                if (isStopped()) return;
                cancelLoading();
                toast("网络异常,请重试");
                mReader.reset();
            }
        });
    }

    private void loading() {
        binding.ivLoading.setVisibility(View.VISIBLE);
        binding.ivReadCard.setVisibility(View.INVISIBLE);
        binding.tvInputCode.setVisibility(View.GONE);
        // Spins the loading icon one full turn per second around the centre of its parent and
        // repeats until cancelLoading clears the animation.
        Animation rotatedAni = new RotateAnimation(
                0f, 360f,
                Animation.RELATIVE_TO_PARENT, 0.5f,
                Animation.RELATIVE_TO_PARENT, 0.5f);
        rotatedAni.setDuration(1000L);
        rotatedAni.setRepeatMode(Animation.RESTART);
        rotatedAni.setRepeatCount(Animation.INFINITE);
        binding.ivLoading.startAnimation(rotatedAni);
        binding.tvHint.setText("正在处理...");
    }

    /**
     * Undoes loading(): clearing the animation stops the endless rotation, and the input link
     * comes back only when manual entry is allowed.
     */
    private void cancelLoading() {
        binding.ivLoading.setVisibility(View.INVISIBLE);
        binding.ivReadCard.setVisibility(View.VISIBLE);
        if (mAllowInput) {
            binding.tvInputCode.setVisibility(View.VISIBLE);
        }
        binding.ivLoading.clearAnimation();
        binding.tvHint.setText("请刷卡");
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only events recognised as scan-gun input feed the helper, which reports the assembled
        // code through onScanForBarCode. Every event still goes to the default dispatch.
        if (DeviceUtil.INSTANCE.isScanGun(event)) {
            mScanGunKeyEventHelper.analysisKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mScanGunKeyEventHelper.onDestroy();
        if (mReader != null) {
            mReader.closeReader();
        }
    }

    public Dialog setTitle(String title) {
        binding.tvTitle.setText(title);
        return this;
    }

    public void onLoadSucceed(ShoppingCard card) {}

    public void onNotFound(String id) {}
}
