/*
 * Shows one app-wide loading spinner dialog, kept in a static field, and closes it after 4.5
 * seconds through a shared Timer unless it is dismissed earlier. getDialog builds a fresh dialog
 * around an animated image. showDialog closes any dialog still showing, builds a new one and
 * schedules the shared task. dismissDialog cancels the timer and closes the dialog. After
 * clearTime has run once, timer and task stay null, so later calls to showDialog skip the timed
 * close.
 */
package com.ke51.pos.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ke51.pos.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialog {
    private static Dialog mDialog;
    /**
     * This task runs on the Timer's own background thread, not the UI thread.
     */
    private static TimerTask task = new TimerTask() {
        @Override
        public void run() {
            dismissDialog();
        }
    };
    private static Timer timer = new Timer();

    /**
     * Returns null when context is null; canCancel decides whether the back key can close the
     * dialog.
     */
    public static Dialog getDialog(Context context, boolean canCancel) {
        Dialog dialog = null;
        if (context != null) {
            // The layout is inflated with no parent, so its size is set through the explicit
            // wrap-content params given to setContentView below.
            LinearLayout _v = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
            ImageView img = _v.findViewById(R.id.img);
            img.startAnimation(AnimationUtils.loadAnimation(context, R.anim.loading_dialog_anim));
            dialog = new Dialog(context, R.style.loading_dialog_style);
            dialog.setCancelable(canCancel);
            dialog.setContentView(_v, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return dialog;
    }

    public static void showDialog(Context context) {
        showDialog(context, false);
    }

    public static void showDialog(Context context, boolean canCancel) {
        // Closes any previous dialog before replacing the reference, so none is left on screen.
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The static reference always points at the newest dialog, which is the one dismissDialog
        // closes.
        mDialog = getDialog(context, canCancel);
        if (mDialog != null && !mDialog.isShowing()) {
            try {
                mDialog.show();
                // The null check covers the case after clearTime, when timer is null and no
                // auto-close is scheduled.
                if (timer != null) {
                    synchronized (timer) {
                        timer.schedule(task, 4500);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void dismissDialog() {
        clearTime();
        if (mDialog != null && mDialog.isShowing()) {
            try {
                mDialog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * cancel stops the timer thread and purge drops cancelled tasks; both fields are then nulled,
     * so they are never scheduled again.
     */
    public static void clearTime() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}
