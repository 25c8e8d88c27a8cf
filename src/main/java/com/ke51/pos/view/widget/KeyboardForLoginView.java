/*
 * Numeric keypad for login, built from a view-binding layout, that forwards key presses to a
 * KeyboardOnClickListener. The digit keys, confirm and backspace share one click handler. It maps
 * the view id to onClickNum with the key's own text, to onClickConfirm or to onClickBackspace. A
 * long press on backspace calls onClear. Clicks are ignored while no listener is set, and confirm
 * is debounced to at most one call per 300ms.
 */
package com.ke51.pos.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ke51.pos.R;
import com.ke51.pos.databinding.LayoutKeyboardForLoginBinding;

/**
 * 登录用的数字键盘
 */
public class KeyboardForLoginView extends FrameLayout {

    private Context context;
    private KeyboardOnClickListener mKeyboardOnClickListener;
    public LinearLayout keyboardConfirm;
    private String tmpText = null;
    private LayoutKeyboardForLoginBinding mBinding;

    public KeyboardForLoginView(@NonNull Context context) {
        super(context);
        this.context = context;
        init();
    }

    public KeyboardForLoginView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public KeyboardForLoginView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Attaches the inflated layout directly to this FrameLayout, so the binding's views become
        // children of this view.
        mBinding = LayoutKeyboardForLoginBinding.inflate(LayoutInflater.from(context), this, true);
        mBinding.llBackspace.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //清空输入框
                if (mKeyboardOnClickListener != null) {
                    mKeyboardOnClickListener.onClear();
                }
                // Returning false leaves the long press unconsumed, so releasing the key still
                // delivers a normal click, and onClickBackspace follows onClear.
                return false;
            }
        });

        bindingClick(mBinding.tvConfirm, mBinding.tvOne, mBinding.tvTwo, mBinding.tvThree,
                mBinding.tvFour, mBinding.tvFive, mBinding.tvSix,
                mBinding.tvSeven, mBinding.tvEight, mBinding.tvNine, mBinding.tvZero, mBinding.llBackspace);
    }

    /**
     * Every view passed in gets the same handler; a view whose id is not listed in onViewClicked
     * is ignored.
     */
    private void bindingClick(View... vs) {
        for (View v : vs) {
            v.setOnClickListener(this::onViewClicked);
        }
    }

    /**
     * Time of the last accepted confirm, in epoch milliseconds. It starts at 0, so the first press
     * always passes.
     */
    private long lastClickTime = 0L;

    public void onViewClicked(View view) {
        if (mKeyboardOnClickListener == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_one:
            case R.id.tv_two:
            case R.id.tv_three:
            case R.id.tv_four:
            case R.id.tv_five:
            case R.id.tv_six:
            case R.id.tv_seven:
            case R.id.tv_eight:
            case R.id.tv_nine:
            case R.id.tv_zero:
                // The digit sent is the key's displayed text, so the layout's labels define what
                // the listener receives.
                mKeyboardOnClickListener.onClickNum(((TextView) view).getText().toString());
                break;
            case R.id.tv_confirm:
                confirm();
                break;
            case R.id.ll_backspace:
                mKeyboardOnClickListener.onClickBackspace();
                break;
        }
    }

    private void confirm() {
        long currentTimeMillis = System.currentTimeMillis();
        // For example, with presses at 1000ms and 1250ms, the second is dropped and lastClickTime
        // stays at 1000, so a third at 1310ms passes.
        if ((currentTimeMillis - lastClickTime) < 300) {
            //防止快速点击
            return;
        }
        lastClickTime = currentTimeMillis;
        if (mKeyboardOnClickListener != null) {
            mKeyboardOnClickListener.onClickConfirm();
        }
    }

    public void setKeyboardOnClickListener(KeyboardOnClickListener mKeyboardOnClickListener) {
        this.mKeyboardOnClickListener = mKeyboardOnClickListener;
    }

    /**
     * Receives keypad events; onClickNum gets one digit string per press.
     */
    public interface KeyboardOnClickListener {

        void onClear();

        //0-9
        void onClickNum(String num);

        void onClickBackspace();

        void onClickConfirm();
    }

}
