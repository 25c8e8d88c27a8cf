/*
 * A loading dialog with an animated image that can close itself after a delay. show() schedules a
 * Timer that calls dismiss after showTime ms, 3000 by default, and a value of 0 or below turns
 * this off. dismiss cancels and drops the timer first, so a manual close also stops the pending
 * task. The outside-touch and cancel setters take effect only if they are called before the first
 * show, because onCreate applies them.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.ke51.pos.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 全屏兼容模式 加载框
 *
 */
public class FullScreenLoadingDialog extends BaseLifeCycleDialog {
    public static final int DIALOG_SHOW_TIME_SHORT = 3000;//ms
    public static final int DIALOG_SHOW_TIME_LONG = 5000;//ms
    private int showTime = DIALOG_SHOW_TIME_SHORT;
    private int toastDialogTioIconId = 0;
    private boolean canTouchOutside = false;
    private boolean canCancelable = false;
    private Context context;
    private Object toastShowContent;
    private Timer timer;
    private TimerTask task;

    public FullScreenLoadingDialog(Context context) {
        super(context, R.style.loading_dialog_style);
        this.context = context;
    }

    private int getShowTime() {
        return showTime;
    }

    public FullScreenLoadingDialog setShowTime(int time) {
        showTime = time;
        return this;
    }

    public FullScreenLoadingDialog setCanTouchOutside(boolean canTouchOutside){
        this.canTouchOutside = canTouchOutside;
        return this;
    }

    public FullScreenLoadingDialog setCanCancelable(boolean canCancelable){
        this.canCancelable = canCancelable;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);//必须在setContentView之前设置
        // FLAG_NOT_FOCUSABLE keeps input focus away from this window, so key input keeps going to
        // the window beneath it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);// 注意先后顺序问题
        setContentView(R.layout.dialog_loading);
        ImageView img = findViewById(R.id.img);
        Animation loadingAnim = AnimationUtils.loadAnimation(context, R.anim.loading_dialog_anim);
        img.startAnimation(loadingAnim);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        this.setCanceledOnTouchOutside(canTouchOutside);
        this.setCancelable(canCancelable);

        if (Build.VERSION.SDK_INT < 19) {
            getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        } else {
            if (getWindow() != null) {
                View decorView = getWindow().getDecorView();
            }
        }
    }

    @Override
    public void show() {
        if (getShowTime() > 0)//大于0时定时隐藏
        {
            // For example, after setShowTime(DIALOG_SHOW_TIME_LONG), the dialog closes itself 5000
            // ms after show.
            dismissDialog();
        }
        super.show();
    }

    private void dismissDialog() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // Runs on the Timer's own background thread, not on the UI thread.
                dismiss();// 取消弹框
            }
        };
        timer.schedule(task, getShowTime()); // 延期
    }

    @Override
    public void dismiss() {
        // Clearing first means that the timer's own call to dismiss also cancels the timer it is
        // running on.
        clearTime();
        super.dismiss();
    }

    /**
     * Called on its own, this stops a pending auto-close and leaves the dialog showing; once both
     * fields are null, further calls do nothing.
     */
    public void clearTime() {
        if (timer != null) {
            timer.cancel(); // 不再接受新的任务
            timer.purge(); // 清除已取消的任务
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
