/*
 * Shows a non-cancelable scan prompt and turns barcodes into onScanSucceed calls, which subclasses
 * override. Barcodes come either from the built-in scanner on supported devices or from a
 * key-event scan gun. Key events go through ScanGunKeyEventHelper in dispatchKeyEvent, and onStop
 * releases the scanner and the helper. setPaying swaps the prompt for a spinning loader while the
 * caller processes the scan.
 */
package com.ke51.pos.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.ke51.pos.AppUtil;
import com.ke51.pos.R;
import com.ke51.pos.databinding.DialogScanCodeBinding;
import com.ke51.pos.module.hardware.nfc.scan.SunmiScanner;
import com.ke51.pos.module.hardware.scangun.ScanGunKeyEventHelper;

import org.greenrobot.eventbus.EventBus;

/**
 * <h1>调起扫码</h1>
 */
public class ScanCodeDialog extends BaseVmDialog<DialogScanCodeBinding> {
    private String mTitle;
    private final String mHint;
    private boolean mScanEnable;
    private Activity context;
    private SunmiScanner sunmiScanner;
    private boolean analysisKeyEvent = false;
    private ScanGunKeyEventHelper mScanGunKeyEventHelper = new ScanGunKeyEventHelper();
    private boolean mNeedPlayPaySound = true;

    public ScanCodeDialog(Activity ctx, String title, String hint) {
        super(ctx, R.layout.dialog_scan_code);
        // Keeps the soft keyboard hidden, since input arrives as scanner or scan-gun key events
        // rather than typing.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setWindowAnimations(R.style.DialogAnimStyle);
        this.context = ctx;
        mTitle = title;
        mHint = hint;
    }

    public void setPaying() {
        loading();
    }

    public void setNeedPlayPaySound(boolean needPlayPaySound) {
        mNeedPlayPaySound = needPlayPaySound;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCanceledOnTouchOutside(false);
        // Back presses and outside touches cannot dismiss the dialog; only the close icon or
        // caller code can.
        setCancelable(false);

        // 如果是商米机型，使用内置扫码
        if (AppUtil.isSupportSunmiScanner()) {
            // Built-in scanner results go to the same onScanSucceed as scan-gun input, with the
            // preview on surfaceView.
            sunmiScanner = new SunmiScanner(context, new SunmiScanner.OnT1miniScanListener() {
                @Override
                public void onT1miniScanResult(String data) {
                    onScanSucceed(data);
                }
            });
            sunmiScanner.onStart(b.surfaceView);
        }

        b.tvTitle.setText(mTitle);
        b.tvHint.setText(mHint);
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScanEnable = true;
            }
        }, 500);
        mScanGunKeyEventHelper.setMessageDelay(1500);
        mScanGunKeyEventHelper.setFetchOriginal(true);
        // Scan-gun results are delivered through the helper's listener to onScanSucceed.
        mScanGunKeyEventHelper.setOnScanListener(this::onScanSucceed);
        bindClick(this::onClick, b.ivClose, b.btnHide);

    }

    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            close();
        }
    }


    private void close() {
        if (analysisKeyEvent) analysisKeyEvent = false;
        dismiss();

    }

    /**
     * Every key event passes through here while the dialog has focus. An Enter with nothing
     * buffered is consumed and never reaches the dialog's views; any other event is fed to the
     * helper first and then dispatched normally.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // 扫码枪未输入内容时，吞掉回车键
        int keyCode = event.getKeyCode();
        boolean isEnter = keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER;
        if (isEnter) {
            if (mScanGunKeyEventHelper.getString().isEmpty()) {
                return true;
            }
        }

        mScanGunKeyEventHelper.analysisKeyEvent(event);

        // analysisKeyEvent records that an Enter reached the helper; close resets it.
        if (isEnter) {
            analysisKeyEvent = true;
        }

        return super.dispatchKeyEvent(event);
    }

    public void setPayStatus(String payStatus) {
        b.tvHint.setText(payStatus);
    }

    /**
     * Stops the built-in scanner and releases the helper; sunmiScanner is then nulled so a later
     * stop skips it.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (sunmiScanner != null) {
            sunmiScanner.onStop();
        }
        mScanGunKeyEventHelper.onDestroy();
        sunmiScanner = null;
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the wait area with INVISIBLE so the layout keeps its size. It then spins the loader
     * one full turn per second, indefinitely, around the point at half the parent's width and
     * height.
     */
    private void loading() {
        b.ivLoading.setVisibility(View.VISIBLE);
        b.rlWaitScan.setVisibility(View.INVISIBLE);

        RotateAnimation rotateAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_PARENT, 0.5f,
                Animation.RELATIVE_TO_PARENT, 0.5f);
        rotateAnim.setDuration(1000);
        rotateAnim.setRepeatMode(RotateAnimation.RESTART);//循环模式
        rotateAnim.setRepeatCount(Animation.INFINITE);
        b.ivLoading.startAnimation(rotateAnim);
        b.tvHint.setText("正在处理...");
    }

    /**
     * Hook for subclasses that receives each decoded barcode from either input source; it is empty
     * here.
     */
    public void onScanSucceed(String barcode) {
    }
}
