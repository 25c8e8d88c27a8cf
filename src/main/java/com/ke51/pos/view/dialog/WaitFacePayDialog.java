/*
 * Waits for a face-scan payment. When callPay is set, onCreate asks BpsUtils to start face pay for
 * the formatted price. A successful scan passes the code and sign to the action_getcode callback,
 * while a failed scan shows a toast and closes. After a scan, a 120 s countdown shows progress and
 * closes the dialog when it runs out. Closing goes through close(), which stops the timer, invokes
 * action_close and dismisses. dismiss() also removes the confirm prompt and the timer. As a
 * PayEventWatcher it reacts only to onPayFail, by closing.
 */
package com.ke51.pos.view.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.ke51.base.itfc.Action;
import com.ke51.base.itfc.Action2;
import com.ke51.base.itfc.Action4;
import com.ke51.base.log.Logger;
import com.ke51.pos.R;
import com.ke51.pos.base.other.PayEventWatcher;
import com.ke51.pos.databinding.DialogFacePayBinding;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.module.setting.setting.PayConfig;
import com.ke51.pos.utils.BpsUtils;
import com.ke51.pos.utils.DecimalUtil;

import java.util.List;

public class WaitFacePayDialog extends BaseDialog implements PayEventWatcher {
    private final boolean mCallPay;
    private Activity context;
    private DialogFacePayBinding binding;

    private AlertDialog alertDialog;

    private CountDownTimer timer;
    private String mPrice;
    private String mTitle;
    private Action<Void> mActionClose;
    private Action2<String, String> mActionGetCode;

    private boolean mNeedPlayPaySound = true;
    /**
     * Set once a scan succeeds. From then on the close icon asks for confirmation instead of
     * closing at once.
     */
    private boolean mPaying;

    public WaitFacePayDialog(Activity context, String price, Action<Void> action_close, Action2<String, String> action_getcode, boolean callPay) {
        super(context);
        // Views are built later in onCreate, so binding is null until the dialog is first shown.
        this.mCallPay = callPay;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setWindowAnimations(R.style.DialogAnimStyle);
        this.context = context;
        this.mPrice = price;
        this.mActionClose = action_close;
        this.mActionGetCode = action_getcode;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = (DialogFacePayBinding) bindContentView(R.layout.dialog_face_pay);
        binding.ivClose.setOnClickListener(this::onClick);
        binding.btnHide.setOnClickListener(this::onClick);

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);

        // Neither outside taps nor back close it; only the close icon, the countdown or a pay
        // result does.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        binding.tvPrice.setText(mPrice + "元");

        PayConfig config = (PayConfig) new PayConfig().load();
        if (mNeedPlayPaySound && config.remind_when_scan_face) {
        }

        if (mCallPay) {
            // The price string is reformatted through DecimalUtil before it is handed to the
            // face-pay call.
            BpsUtils.get().callFacePay(DecimalUtil.INSTANCE.format(mPrice), new Action4<Boolean, String, String, String>() {
                @Override public void invoke(Boolean ok, String msg, String code, String sign) {
                    if (ok) {
                        onScanSucceed(code, sign);
                    } else {
                        toast(msg);
                        close();
                    }
                }
            });
        }
    }

    public void onScanSucceed(String code, String sign) {
        loading();
        mPaying = true;

        mActionGetCode.invoke(code, sign);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                if (mPaying) {
                    // The prompt is built once and reused, and it is shown only if not already
                    // visible, so repeated taps never stack prompts.
                    if (alertDialog == null) {
                        alertDialog = new AlertDialog(getContext()) {
                            @Override public void onConfirm() {
                                WaitFacePayDialog.this.close();
                                Logger.get().commit("刷脸时手动取消", "金额:" + mPrice);
                            }
                        }
                                .setTitle("正在支付")
                                .setHint("用户可能正在支付，是否确认取消？")
                                .setConfirmText("是")
                                .setCancelText("否");
                    }
                    if (!alertDialog.isShowing()) {
                        alertDialog.show();
                    }
                } else {
                    close();
                }
                break;

        }
    }

    private void close() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // The close action always receives null as its argument.
        mActionClose.invoke(null);

        dismiss();
    }

    public void setPayStatus(String msg) {
        binding.tvHint.setText(msg);
    }

    @Override public void onStop() {
        super.onStop();
    }

    private void loading() {
        binding.rlWaitScan.setVisibility(View.INVISIBLE);
        // 120 s in total with a tick every 1200 ms, so the countdown spans 100 ticks.
        timer = new CountDownTimer(120 * 1000, 100 * 12) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Counts elapsed ticks. With 119,000 ms left, 119000 / 1200 = 99 and progress is
                // 1. With 114,000 ms left progress is 5, and with 113,000 ms left it is 6, so the
                // close icon appears about 6 s in.
                int progress = 100 - (int) (millisUntilFinished / (12 * 100));
                if (progress != 0)
                    binding.tvTime.setText("" + progress);
                if (progress > 5) {
                    binding.ivClose.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFinish() {
                // A time-out closes through the same path as a manual close, so action_close also
                // runs.
                close();
            }
        }.start();
    }

    @Override public void dismiss() {
        // Also covers dismissals that do not go through close(), so neither the prompt nor the
        // timer outlives the dialog.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.dismiss();
    }

    @Override public void onPayFail(Order order, String msgAll) {
        // A payment failure ends the wait the same way as a manual close.
        close();
    }

    @Override public void onPayQuery(Order order, String msgAll) {

    }

    @Override public void onPaySuc(Order order) {

    }

    @Override public void onOrderFinish(Order order) {

    }

    @Override public void onCall(Order order, List<PayMethod> payTypePairList) {

    }
}
