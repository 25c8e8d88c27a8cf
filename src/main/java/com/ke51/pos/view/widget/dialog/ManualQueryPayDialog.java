/*
 * Dialog that waits for a payment code from a scan gun and then queries the payment result for
 * that code. Key events from the scan gun are caught in dispatchKeyEvent and passed to
 * ScanGunKeyEventHelper, which calls onScanForBarCode, and that starts a
 * QueryPayOrderByFirstNoTask on TaskManager. The mPaying flag is set while a query runs; it blocks
 * new scans and makes closing ask for confirmation. On success the dialog is dismissed and
 * OnSucceed is called; on an error the message is shown and the dialog returns to the waiting
 * view.
 */
package com.ke51.pos.view.widget.dialog;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke51.pos.R;
import com.ke51.pos.module.hardware.scangun.ScanGunKeyEventHelper;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.module.setting.setting.PayConfig;
import com.ke51.pos.module.tts.SpeechUtils;
import com.ke51.pos.task.TaskManager;
import com.ke51.pos.task.runnable.QueryPayOrderByFirstNoTask;
import com.ke51.pos.utils.DeviceUtil;
import com.ke51.pos.view.dialog.AlertDialog;
import com.ke51.pos.view.dialog.BaseDialog;

/**
 * Description:手动查询支付结果
 */
public class ManualQueryPayDialog extends BaseDialog implements ScanGunKeyEventHelper.OnScanListener {
    private boolean analysisKeyEvent = false;
    private ScanGunKeyEventHelper mScanGunKeyEventHelper = new ScanGunKeyEventHelper();

    private ImageView ivClose;
    private SurfaceView surface_view;
    private ImageView ivLoading;
    private TextView tvHint;
    private TextView tvTitle;
    private RelativeLayout rkWaitScan;
    private Button btHide;

    private View mIvClose;
    private View mBtnHide;

    public ManualQueryPayDialog(Activity context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setWindowAnimations(R.style.DialogAnimStyle);
    }

    /**
     * True from the start of a query until that query reports an error; on success the dialog is
     * dismissed instead of clearing the flag.
     */
    private boolean mPaying; //是否正在查询中
    private QueryPayOrderByFirstNoTask mTaskQuery;

    private boolean mScanEnable;
    /**
     * Set this before the dialog is first shown, because onCreate reads it once.
     */
    private boolean mNeedPlayPaySound = true;

    /**
     * Uses the views bound in onCreate, so call it only after the dialog has been shown.
     */
    public void setPaying() {
        loading();
        mPaying = true;
    }

    public void setNeedPlayPaySound(boolean need) {
        mNeedPlayPaySound = need;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_query_pay_order);
        bindView(getWindow().getDecorView());

        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // The back key and outside taps cannot cancel the dialog, so it closes only through the
        // close icon or through code that calls close or dismiss.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        PayConfig cfg = (PayConfig) new PayConfig().load();
        // The prompt voice plays only when both this dialog's flag and the pay config's reminder
        // are on.
        if (mNeedPlayPaySound && cfg.remind_when_micro_pay) {
            Uri uri = Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.voice_please_pay_query);
            SpeechUtils.get().playVoice(uri);
        }
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                mScanEnable = true;
            }
        }, 500);
        mScanGunKeyEventHelper.setOnScanListener(this);
    }

    private AlertDialog alertDialog;

    private void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            // While a query runs, closing needs confirmation through one reused alert; otherwise
            // the dialog closes at once.
            if (mPaying) {
                if (alertDialog == null)
                    alertDialog = new AlertDialog(getContext()) {
                        @Override
                        public void onConfirm() {
                            //关闭整个页面
                            ManualQueryPayDialog.this.close();
                        }
                    }.setTitle("\u6B63\u5728\u67E5\u8BE2")
                            .setHint("\u6B63\u5728\u67E5\u8BE2\u652F\u4ED8\u7ED3\u679C\uFF0C\u662F\u5426\u786E\u8BA4\u53D6\u6D88\uFF1F")
                            .setConfirmText("\u662F").setCancelText("\u5426");
                // This check stops repeated taps from showing the alert twice.
                if (!alertDialog.isShowing())
                    alertDialog.show();
            } else {
                close();
            }
        }
    }

    public void close() {
        if (analysisKeyEvent) {
            analysisKeyEvent = false;
        }
        dismiss();
    }

    /**
     * Called after dismiss when a query succeeds. It is empty here, so a subclass overrides it to
     * act on the returned payment method.
     */
    public void OnSucceed(PayMethod method) {

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Scan-gun events are consumed here and never reach focused views; all other keys follow
        // the normal dispatch.
        if (mScanGunKeyEventHelper != null) {
            boolean isEventFromScanGun = DeviceUtil.INSTANCE.isScanGun(event);
            if (isEventFromScanGun) {
                mScanGunKeyEventHelper.analysisKeyEvent(event);
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void setStatus(String text) {
        if (tvHint != null)
            tvHint.setText(text);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the scan helper when the dialog stops.
        mScanGunKeyEventHelper.onDestroy();
    }

    private void loading() {
        ivLoading.setVisibility(View.VISIBLE);
        rkWaitScan.setVisibility(View.INVISIBLE);
        // Spins a full turn every 1000 ms without end, pivoting at half the parent's width and
        // height.
        Animation loadAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_PARENT, 0.5f, Animation.RELATIVE_TO_PARENT, 0.5f);
        loadAnimation.setDuration(1000);
        loadAnimation.setRepeatMode(Animation.RESTART);
        loadAnimation.setRepeatCount(Animation.INFINITE);
        ivLoading.startAnimation(loadAnimation);
        tvHint.setText("\u6B63\u5728\u5904\u7406...");
    }

    @Override
    public void onScanForBarCode(String barCode) {
        Log.i("收到扫描结果", barCode);
        // Rejects a new code while a query is still in progress.
        if (mPaying) {
            toast("\u8BF7\u5148\u7B49\u5F85\u4E0A\u4E00\u7B14\u67E5\u8BE2\u5B8C\u6210");
            return;
        }
        setPaying();
        mPaying = true;
        // Releases any earlier task before the new one replaces it.
        if (mTaskQuery != null)
            mTaskQuery.Release();
        mTaskQuery = new QueryPayOrderByFirstNoTask(barCode) {

            @Override
            public void OnSuc(PayMethod data) {
                // dismiss releases this task and closes any open alert before OnSucceed runs.
                dismiss();
                OnSucceed(data);
            }

            @Override
            public void onError(String error) {
                onQueryError(error);
            }
        };
        TaskManager.get().addTask(mTaskQuery);
    }

    /**
     * Clears the busy flag so the next scan is accepted, and shows the error where the hint was.
     */
    private void onQueryError(String error) {
        mPaying = false;
        tvHint.setText(error);
        stopAnim();
    }

    private void stopAnim() {
        ivLoading.setVisibility(View.INVISIBLE);
        rkWaitScan.setVisibility(View.VISIBLE);
        ivLoading.clearAnimation();
    }

    @Override
    public void dismiss() {
        // Closes the confirm alert and releases the running query before the dialog itself goes
        // away, so neither one outlives it.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        if (mTaskQuery != null) {
            mTaskQuery.Release();
        }
        super.dismiss();
    }

    private void bindView(View view) {
        btHide = view.findViewById(R.id.btn_hide);
        ivClose = view.findViewById(R.id.iv_close);
        surface_view = view.findViewById(R.id.surface_view);
        ivLoading = view.findViewById(R.id.iv_loading);
        rkWaitScan = view.findViewById(R.id.rl_wait_scan);
        tvHint = view.findViewById(R.id.tv_hint);
        tvTitle = view.findViewById(R.id.tv_title);

        mIvClose = view.findViewById(R.id.iv_close);
        mBtnHide = view.findViewById(R.id.btn_hide);

        mIvClose.setOnClickListener(view1 -> onClick(view1));
        mBtnHide.setOnClickListener(view1 -> {
            onClick(view1);
        });
    }
}
