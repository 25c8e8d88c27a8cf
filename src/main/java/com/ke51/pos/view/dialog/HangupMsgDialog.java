/*
 * Asks how to restore a held order: tvUp reports onReplace, tvDown reports onCover, and the cancel
 * area only closes the dialog. The constructor builds the window, shows it immediately and then
 * wires the clicks, so creating an instance is enough to display it. Each choice calls the
 * listener, which may be null, and then dismisses.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke51.pos.R;

/**
 * 类描述：挂单恢复消息提醒弹出框
 */
public class HangupMsgDialog extends BaseDialog {

    private TextView tvUp, tvDown;
    private RelativeLayout rlCancel;
    private HangupRecoveryListener listener;

    public HangupMsgDialog(Context context, final HangupRecoveryListener listener) {
        super(context);
        this.listener = listener;
        // requestWindowFeature must come before setContentView, which is why it runs first here.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // 添加窗口动画
        getWindow().setWindowAnimations(R.style.DialogAnimStyle);
        setContentView(R.layout.dialog_hangup_msg);
        tvUp = findViewById(R.id.tv_up);
        tvDown = findViewById(R.id.tv_down);
        rlCancel = findViewById(R.id.layout_cancel);
        // The listeners are attached after show(), but they are in place before the UI thread can
        // deliver any tap.
        show();
        tvUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onReplace();
                }
                dismiss();
            }
        });
        tvDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCover();
                }
                dismiss();
            }
        });
        rlCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    // 类描述：恢复挂单功能监听
    public interface HangupRecoveryListener {
        void onReplace();
        void onCover();
    }
}
