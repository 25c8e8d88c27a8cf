/*
 * Base for the app's dialogs: a title-less, full-screen-flagged window with the app's animation
 * and the soft keyboard hidden at start. It adds helpers for toasts, a reused progress dialog,
 * alerts, focus, keyboard control, data binding and the app's HTTP API clients. mStopped is set in
 * onStop and cleared in show; while it is set, toasts and the progress dialog are skipped. A press
 * outside the focused EditText hides the keyboard and posts a SoftInputEvent on EventBus. dismiss
 * also hides the keyboard, and onStop unregisters the dialog from EventBus.
 */
package com.ke51.pos.view.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ke51.base.itfc.Act;
import com.ke51.pos.R;
import com.ke51.pos.module.event.SoftInputEvent;
import com.ke51.pos.net.http.HttpApi;
import com.ke51.pos.net.http.api.KwyApi;
import com.ke51.pos.net.http.api.SxfApi;
import com.ke51.pos.net.http.api.Tp5Api;
import com.ke51.pos.net.http.api.WwjApi;
import com.ke51.pos.net.http.res.ApiResp;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.ParamsMaker;
import com.ke51.pos.utils.ParamsMap;
import com.ke51.pos.utils.ViewUtil;
import com.ke51.pos.view.widget.toast.MyToast;

import org.greenrobot.eventbus.EventBus;

public class BaseDialog extends AppCompatDialog {
    /**
     * Only the one-argument constructor sets this, so with the themed constructor it stays null
     * and getContext() must be used instead.
     */
    protected Context mContext;
    /**
     * Read by show(), so setFullScreen must be called before the dialog is shown.
     */
    protected boolean fullScreen = false;
    protected DecimalUtil decimalUtil = DecimalUtil.INSTANCE;
    private Handler mHandler;
    private ProgressDialog mProgressDialog;
    private boolean mStopped;

    public BaseDialog(Context context) {
        super(context, R.style.loading_dialog_style);
        mContext = context;
        initDialog();
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
        initDialog();
    }

    /**
     * Runs inside the constructors, before any content is set, because requestWindowFeature has to
     * come before setContentView.
     */
    private void initDialog() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setWindowAnimations(R.style.DialogAnimStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Checked only on ACTION_DOWN, so one gesture hides the keyboard at most once.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View view = getCurrentFocus();
            if (isShouldHideInput(view, event)) {
                hideSoftInput(view);
                EventBus.getDefault().post(new SoftInputEvent());
            }
        }
        // The event is always passed on, so hiding the keyboard does not consume the touch.
        return super.dispatchTouchEvent(event);
    }

    public void toast(String msg) {
        toast(msg, true);
    }

    public void toast(String msg, boolean isLongShow) {
        // Once onStop has run, toasts are silently dropped until the dialog is shown again.
        if (isStopped()) {
            return;
        }
        try {
            MyToast.show(getContext(), msg, isLongShow);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void toast(ApiResp res) {
        toast(res.getMsg());
    }

    /**
     * The default message is used when the response message is null or empty.
     */
    public void toast(ApiResp res, String defaultMsg) {
        String msg = res.getMsg();
        toast(TextUtils.isEmpty(msg) ? defaultMsg : msg);
    }

    /**
     * w and h are fractions of the display size; for example, w = 0.5 on a 1920-pixel-wide display
     * gives a 960-pixel-wide window, cast down to an int. The transparent background lets the
     * layout's own shape show.
     */
    public void show(float w, float h) {
        Display d = getWindow().getWindowManager().getDefaultDisplay();
        getWindow().setBackgroundDrawableResource(R.color.transparent);

        WindowManager.LayoutParams p = getWindow().getAttributes();
        p.height = (int) (d.getHeight() * h);
        p.width = (int) (d.getWidth() * w);
        p.gravity = Gravity.CENTER;
        getWindow().setAttributes(p);
        show();
        mStopped = false;
    }

    protected ParamsMap map() {
        return ParamsMaker.get().make();
    }

    protected ParamsMap map(String k, String v) {
        return ParamsMaker.get().make(k,v);
    }

    /**
     * Drops the enter and exit animation and sets the dim behind the window to 0.7.
     */
    protected void cancelAnim() { //放弃动画
        Window w = getWindow();
        if (w != null) {
            w.setDimAmount(0.7F);
            w.setWindowAnimations(0);
        }
    }

    @Override
    public void show() {
        mStopped = false;
        try {
            // FLAG_NOT_TOUCH_MODAL is set before super.show and cleared after the immersive flags
            // are put on the decor view, so the window ends up touch-modal again once it is shown.
            if (fullScreen) {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
                super.show();
                fullScreenImmersive(getWindow().getDecorView());
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            } else {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void fullScreenImmersive(View view) {
        // These system UI flags, including IMMERSIVE_STICKY, exist only from KitKat on, so older
        // devices skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                    | View.SYSTEM_UI_FLAG_FULLSCREEN;
            view.setSystemUiVisibility(uiOptions);
        }
    }

    public BaseDialog setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    /**
     * Returns true only when the focused view is an EditText and the press lies outside its window
     * bounds; the bounds checks are strict, so a press exactly on an edge counts as outside. For
     * example, a field at left 100, top 50, size 200×40 keeps the keyboard only for 100<x<300 and
     * 50<y<90, so a press at (320, 60) hides it.
     */
    protected boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // 点击位置在输入框之外时隐藏键盘
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * Always true, so every dismiss hides the keyboard for the focused view.
     */
    private boolean hideSoftInputAfterDismiss() {
        return true;
    }

    public void showSoftInput(View target) {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(target, InputMethodManager.SHOW_FORCED);
    }

    public void hideSoftInput(View target) {
        if (target != null) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(target.getWindowToken(), 0);
        }
    }

    /**
     * The keyboard is judged to be showing when the visible frame's bottom is above two-thirds of
     * the decor height. For example, with a decor height of 900 the threshold is 900*2/3 = 600, so
     * a visible bottom of 500 counts as showing.
     */
    public boolean isSoftShowing(Context context) {
        int screenHeight = getWindow().getDecorView().getHeight();
        Rect rect = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        return screenHeight * 2 / 3 > rect.bottom;// 键盘显示状态判断动作
    }

    public void showProgressDialog() {
        showProgressDialog("请稍后...");
    }

    public void showProgressDialog(String msg) {
        showProgressDialog(msg, true);
    }

    //可取消
    public void showProgressDialog(String msg, boolean cancelable) {
        try {
            if (isStopped()) {
                return;
            }
            // One ProgressDialog is created lazily and reused; its message and cancelable flag are
            // set again on each call.
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(getContext());
                mProgressDialog.getWindow().setDimAmount(0.7F);
            }
            mProgressDialog.setCancelable(cancelable);
            mProgressDialog.setMessage(msg);
            mProgressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //隐藏显示
    public void dismissProgressDialog() {
        try {
            if (mProgressDialog != null) {
                // Does nothing when no progress dialog was ever created.
                mProgressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always posts to the main looper, even when called on the main thread, so the action runs
     * later rather than inline. The handler is dropped in onStop and created again on the next
     * call.
     */
    public void runOnUiThread(Runnable action) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(action);
    }

    @Override
    public void dismiss() {
        if (hideSoftInputAfterDismiss()) {
            View currfocus = getCurrentFocus();//用于隐藏键盘
            hideSoftInput(currfocus);
        }
        // The keyboard is hidden before super.dismiss, while the focused view still has its window
        // token.
        super.dismiss();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if(mHandler != null) {
            mHandler = null;
        }
        // Marks the dialog as stopped so toast and showProgressDialog do nothing until show()
        // clears the flag.
        mStopped = true;
        // Unregisters only when registered, so dialogs that never subscribed skip the call.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected void alert(String title, String msg, Act confirmAction, String buttonText, Act neutralAction, String neutralButtonText) {
        ViewUtil.alert(getContext(), title, msg, confirmAction, buttonText, neutralAction, neutralButtonText);
    }

    protected void alert(String msg, Act confirmAction, String title) {
        alert(title, msg, confirmAction, null, null, null);
    }

    protected void alert(String msg, Act confirmAction) {
        // Uses the title 提示 and passes null for the button texts and the neutral action to
        // ViewUtil.alert.
        alert("提示", msg, confirmAction, null, null, null);
    }

    /**
     * 获取焦点
     *
     * @param editText 获得焦点的view
     */
    public void setFocus(View editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.findFocus();
    }

    public boolean isStopped() {
        return mStopped;
    }

    protected void bindClick(View.OnClickListener listener, View ... views) {
        for (View v : views) {
            v.setOnClickListener(listener);
        }
    }

    /**
     * Inflates the layout attached to the window's content container, then sets the binding root
     * as the content view, and returns the binding for typed view access.
     */
    protected <B extends ViewDataBinding>  B bindContentView(int layoutId) {
        B binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), layoutId, getContentView(), true);
        setContentView(binding.getRoot());

        return binding;
    }

    protected ViewGroup getContentView() {
        return (ViewGroup) this.findViewById(android.R.id.content);
    }

    /**
     * Each getter returns the client held by the HttpApi singleton, so every dialog shares the
     * same API instances.
     */
    protected WwjApi wwjApi() {
        return HttpApi.INSTANCE.getWwjApi();
    }
    protected SxfApi sxfApi() {
        return HttpApi.INSTANCE.getSxfApi();
    }
    protected Tp5Api tp5Api() {
        return HttpApi.INSTANCE.getTp5Api();
    }
    protected KwyApi kwyApi() {
        return HttpApi.INSTANCE.getKwyApi();
    }

}
