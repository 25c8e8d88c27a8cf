/*
 * A modal dialog that shows the amount due and waits for a payment code from a scan gun. Key
 * events recognised as scan-gun input go to a ScanGunKeyEventHelper, whose listener is set from
 * outside. onScanSucceed and setPaying switch the view to a spinning loading state and mark the
 * dialog as paying. While paying, the close button asks for confirmation before closing, and both
 * closing and stopping notify PayQRCodeDialogListener. Under Config.IOT_VICE_SCHEME, unless
 * isVipCharge is set, the texts also offer face payment.
 */
package com.ke51.pos.view.widget.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.TextView;

import com.ke51.base.log.Logger;
import com.ke51.pos.AppUtil;
import com.ke51.pos.R;
import com.ke51.pos.base.Config;
import com.ke51.pos.databinding.DialogQrcodePayBinding;
import com.ke51.pos.module.hardware.scangun.ScanGunKeyEventHelper;
import com.ke51.pos.module.setting.setting.PayConfig;
import com.ke51.pos.module.tts.SpeechUtils;
import com.ke51.pos.utils.DeviceUtil;
import com.ke51.pos.view.dialog.AlertDialog;
import com.ke51.pos.view.dialog.BaseDialog;

import org.greenrobot.eventbus.EventBus;

public class QRCodePayDialog extends BaseDialog {

    public static final String TAG = "QRCodePayDialog";

    private boolean analysisKeyEvent = false;

    /**
     * Used by the constructors that take no helper; the constructor that takes one replaces it.
     */
    private ScanGunKeyEventHelper mScanGunKeyEventHelper = new ScanGunKeyEventHelper();

    private PayQRCodeDialogListener mListener;

    private DialogQrcodePayBinding binding;

    private String mPrice;

    private String mTitle;

    private boolean mNeedPlayPaySound = true;
    /**
     * Counts loading-animation repeats; each repeat shows the count in the feedback text and then
     * adds one.
     */
    private int printed = 0;
    private AlertDialog alertDialog;
    /**
     * When true, onCreate leaves out the face-payment additions.
     */
    boolean isVipCharge = false;


    public QRCodePayDialog(Context context,
                           String price,
                           String title,
                           ScanGunKeyEventHelper scanGunKeyEventHelper,
                           PayQRCodeDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉dialog的标题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setWindowAnimations(R.style.DialogAnimStyle);
        mPrice = price;
        mListener = listener;
        mTitle = title;
        // Replacing the helper means key analysis and setScanGunKeyEventListener both act on the
        // caller's helper.
        mScanGunKeyEventHelper = scanGunKeyEventHelper;
    }

    public QRCodePayDialog(Context context,
                           String price,
                           String title,
                           PayQRCodeDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉dialog的标题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setWindowAnimations(R.style.DialogAnimStyle);
        mPrice = price;
        mListener = listener;
        mTitle = title;
    }

    public QRCodePayDialog(Context context,
                           String price,
                           String title,Boolean isVipCharge,
                           PayQRCodeDialogListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE); //去掉dialog的标题
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setWindowAnimations(R.style.DialogAnimStyle);
this.isVipCharge=isVipCharge;
        mPrice = price;
        mListener = listener;
        mTitle = title;

    }

    /**
     * Shows the loading state from outside, as onScanSucceed does after a scan; mPaying makes the
     * close button ask before closing.
     */
    public void setPaying() {
        loading();
        mPaying = true;
    }

    /**
     * Reverses loading(), including the close button, which loading() hides.
     */
    public void cancelPaying() {
        binding.ivLoading.clearAnimation();
        binding.ivLoading.setVisibility(View.INVISIBLE);
        binding.rlWaitScan.setVisibility(View.VISIBLE);
        binding.ivClose.setVisibility(View.VISIBLE);
        mPaying = false;
    }

    public void setNeedPlayPaySound(boolean need) {
        mNeedPlayPaySound = need;
    }

    private boolean mScanEnable;
    private boolean mPaying;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = (DialogQrcodePayBinding) bindContentView(R.layout.dialog_qrcode_pay);

        //对话框居中显示
        Window window = getWindow();
        WindowManager.LayoutParams layoutparams = window.getAttributes();
        layoutparams.gravity = Gravity.CENTER;
        window.setAttributes(layoutparams);
        // Neither outside touches nor the back key close it, so it ends only through close or
        // dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        binding.tvPrice.setText(mPrice + "元");
        // Event bus registration happens only on these device models.
        if (AppUtil.isL2KDevice() || AppUtil.isL2Device()) {
            EventBus.getDefault().register(this);
        }
        binding.tvTitle.setText(mTitle);

        PayConfig payConfig = (PayConfig) new PayConfig().load();
        // The prompt plays only when this dialog wants sound and the saved remind_when_micro_pay
        // setting is on.
        if (mNeedPlayPaySound && payConfig.remind_when_micro_pay) {
            SpeechUtils.get().playVoice(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.voice_please_pay));
        }
        // mScanEnable becomes true half a second after creation.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScanEnable = true;

            }
        }, 500);

        if (Config.IOT_VICE_SCHEME&&!isVipCharge) {
            findViewById(R.id.iv_face_pay).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_support_hint)).append("、刷脸支付");
            binding.tvTitle.setText("刷脸/刷码支付");
            binding.tvHint.append("，或请顾客刷脸支付");
        }
        binding.ivClose.setOnClickListener(this::onClick);
        binding.btnHide.setOnClickListener(this::onClick);
    }

    /**
     * 扫描成功
     */
    public void onScanSucceed(String content) {
        Log.i(TAG, "onScanSucceed = " + content);
        loading();
        mPaying = true;
        // Loading is shown first, and the scanned content then goes to the helper.
        mScanGunKeyEventHelper.performScanSuccess(content);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // While paying, a confirmation dialog is built once, with its spoken question, and
                // then reused. It is shown only if it is not already showing. Confirming plays a
                // voice, closes, and logs the cancellation together with the amount.
                if (mPaying) {
                    if (alertDialog == null) {
                        SpeechUtils.get().playVoice(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.voice_pay_close_ask));
                        alertDialog = new AlertDialog(getContext()) {
                            @Override
                            public void onConfirm() {
                                SpeechUtils.get().playVoice(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.voice_pay_closed));
                                QRCodePayDialog.this.close();
                                Logger.get().commit("查单时手动取消", "金额:" + QRCodePayDialog.this.mPrice);
                            }
                        }.setTitle("正在支付").setHint("用户可能正在支付，是否确认取消？").setConfirmText("是").setCancelText("否");
                    }
                    if (!alertDialog.isShowing()) {
                        alertDialog.show();
                    }
                } else {
                    // Not paying, so close at once.
                    close();
                }
                break;
        }
    }

    private void close() {

        // The listener is notified before dismissing and must be non-null, here and in onStop.
        mListener.onClosePayQRCodeDialog();
        if (analysisKeyEvent) {
            analysisKeyEvent = false;
        }
        dismiss();

    }

    public void setScanGunKeyEventListener(ScanGunKeyEventHelper.OnScanListener listener) {
        mScanGunKeyEventHelper.setOnScanListener(listener);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        Log.i(TAG, "dispatchKeyEvent <<<");
        int keyCode = event.getKeyCode();
        // Only events recognised as scan-gun input are analysed; every event still goes on to the
        // default dispatch.
        if (DeviceUtil.INSTANCE.isScanGun(event)) {
            Log.i(TAG, "dispatchKeyEvent 001 sangun");
            mScanGunKeyEventHelper.analysisKeyEvent(event);
        }
        return super.dispatchKeyEvent(event);
    }


    public void setPayStatus(String status) {
        // Replaces the hint text, which loading sets to "正在处理...".
        binding.tvHint.setText(status);
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStop also runs after a dismiss, so the listener is notified here as well.
        mListener.onClosePayQRCodeDialog();
        EventBus.getDefault().unregister(this);
    }

    private void loading() {
        // Runs on the UI thread, so callers may be on any thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                binding.ivLoading.setVisibility(View.VISIBLE);
                binding.rlWaitScan.setVisibility(View.INVISIBLE);
                // The close button stays hidden until five animation repeats have passed or
                // cancelPaying runs.
                binding.ivClose.setVisibility(View.GONE);
                // Makes a full turn around the centre every 1200 ms and repeats until cancelPaying
                // clears it.
                RotateAnimation animation = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
                animation.setDuration(1200);
                animation.setRepeatMode(Animation.RESTART);
                animation.setRepeatCount(Animation.INFINITE);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        Log.e("TAG_", "onAnimationStart");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        Log.e("TAG_", "onAnimationEnd");
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                        // The count is shown before it is incremented. The first repeat, about 1.2
                        // s in, shows (0); after the fifth repeat, about 6 s in, printed reaches 5
                        // and the close button returns.
                        binding.tvSec.setText("支付反馈中(" + printed + ")");
                        printed++;
                        Log.e("TAG_", "onAnimationRepeat" + " - " + printed);
                        if (printed >= 5) {
                            binding.ivClose.setVisibility(View.VISIBLE);
                        }
                    }
                });
                binding.ivLoading.startAnimation(animation);
                binding.tvHint.setText("正在处理...");
            }
        });
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface PayQRCodeDialogListener {

        void onClosePayQRCodeDialog();

    }


}
