/*
 * Dialog base that can take input from a barcode scan gun, an IC card reader and NFC, each turned
 * on only when a subclass calls the matching init method. While scanning is enabled, key events
 * from a device that DeviceUtil reports as a scan gun go to ScanGunKeyEventHelper and are
 * consumed; all other keys are dispatched normally. The scan and read callbacks are empty here,
 * and subclasses override them to act on the results. onStop unregisters from the IC manager and
 * disables NFC.
 */
package com.ke51.pos.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.ke51.pos.module.hardware.ic.ICCardManager;
import com.ke51.pos.module.hardware.ic.IReaderListener;
import com.ke51.pos.module.hardware.nfc.T1miniNFC;
import com.ke51.pos.module.hardware.scangun.ScanGunKeyEventHelper;
import com.ke51.pos.utils.DeviceUtil;

/**
 * 封装了扫码，ic读卡
 *
 */
public class MultiFunctionDialog extends BaseDialog implements ScanGunKeyEventHelper.OnScanListener, IReaderListener {
    private ScanGunKeyEventHelper mScanGunKeyEventHelper; //扫码枪
    private boolean mEnableScanGun;
    private ICCardManager mICMng; //ic读卡
    private T1miniNFC t1miniNFC;

    public MultiFunctionDialog(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both the flag and the helper are needed, so scan-gun keys pass through normally until
        // initScanGun has run or after setEnableScanGun(false).
        if (mEnableScanGun && mScanGunKeyEventHelper != null) {
            event.getDevice();
            if (DeviceUtil.INSTANCE.isScanGun(event)) {
                mScanGunKeyEventHelper.analysisKeyEvent(event);
                // Returning true consumes the key, so scanned characters never reach focused input
                // views.
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onScanForBarCode(String code) {

    }

    @Override
    public void onReadFailed(String error) {

    }

    @Override
    public void onReadSuccess(String s) {
    }

    protected void initScanGun() {
        mScanGunKeyEventHelper = new ScanGunKeyEventHelper();
        mScanGunKeyEventHelper.setOnScanListener(this);
        // Scanning is enabled here, so no separate setEnableScanGun(true) call is needed.
        mEnableScanGun = true;
    }

    protected void setEnableScanGun(boolean enable) {
        mEnableScanGun = enable;
    }

    protected void initICReader() {
        // The manager is shared through get(); it is opened only if not already running, then this
        // dialog is registered as a watcher of reads.
        mICMng = ICCardManager.get();
        if (!mICMng.isRunning()) {
            mICMng.open();
        }
        mICMng.addWatcher(this);
    }

    protected void initNFC() {
        // mContext must be an Activity here, or the cast throws ClassCastException.
        t1miniNFC = new T1miniNFC((Activity) mContext);
        t1miniNFC.enable();
    }

    @Override
    protected void onStop() {
        if (mICMng != null) {
            mICMng.removeWatcher(this);
        }
        if (t1miniNFC != null) {
            t1miniNFC.disable();
        }
        super.onStop();
    }

    /**
     * This is not a Dialog callback, so the owning screen must pass the NFC intent in; the card is
     * read on the calling thread.
     */
    public void onNewIntent(Intent intent) {
        if (t1miniNFC != null) {
            final String code = t1miniNFC.readCard(0, intent);
            // The result is delivered on the UI thread only when an owner activity is set and the
            // code is non-empty.
            if (getOwnerActivity() != null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(code))
                            onReadSuccess(code);
                    }
                });
            }
        }
    }
}
