/*
 * Payment keypad that edits an amount in an externally set TextView. Digit, point and delete
 * follow the same rules as a plain numeric pad, with fraction digits fixed at two. It adds
 * quick-amount keys that replace the text with 50, 100 or 200, a sign key handled by mark, a
 * double-zero key and a confirm key. onClick first gives the listener a generic onClick for every
 * key except sign and confirm. With no target set, confirm becomes onChargeConfirm and every other
 * key does nothing. With a target, confirm presses pass a one-second filter before onClickConfirm.
 */
package com.ke51.pos.view.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ke51.pos.R;
import com.ke51.pos.databinding.ViewKeyboradForPayBinding;

public class KeyboardViewForPay extends FrameLayout {

    private TextView textView;
    /**
     * When true, the next digit replaces the whole amount. setTextView and setFirstClick arm it,
     * and most handled keys clear it, but the point key returns before clearing it.
     */
    private boolean isFirstTimeClick;
    ViewKeyboradForPayBinding b;
    private KeyboardOnClickListener mKeyboardOnClickListener;

    /**
     * Maximum length of an amount that has no decimal point.
     */
    private int len = 9;
    private long lastClickTime = 0;

    public KeyboardViewForPay(Context context) {
        super(context);
        init();
    }

    public KeyboardViewForPay(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardViewForPay(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        b = ViewKeyboradForPayBinding.inflate(LayoutInflater.from(getContext()), this, true);
        bindingClick(
                b.tvOne,
                b.tvTwo,
                b.tvThree,
                b.tvFifty,
                b.tvFour,
                b.tvFive,
                b.tvSix,
                b.tvOneHundred,
                b.tvSeven,
                b.tvEight,
                b.tvNine,
                b.tvTwoHundred,
                b.tvDoubleZero,
                b.tvZero,
                b.tvPoint,
                b.tvMark,
                b.keyboardDelete,
                b.keyboardConfirm
        );
    }

    private void bindingClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this::onClick);
        }
    }

    /**
     * Deselects the previous target, selects the new one and re-arms replace-on-first-digit. There
     * is no scale argument because the fraction limit is fixed at two.
     */
    public void setTextView(TextView textView) {
        if (this.textView != null) {
            this.textView.setSelected(false);
        }
        this.textView = textView;
        textView.setSelected(true);
        isFirstTimeClick = true;
    }

    public void onClick(View view) {
        // Sign and confirm are left out of this generic callback; the sign key reports through
        // onClickMark in mark instead.
        if (mKeyboardOnClickListener != null && view.getId()!=R.id.tv_mark && view.getId()!=R.id.keyboard_confirm) {
            mKeyboardOnClickListener.onClick();
        }
        if (textView == null) {
            // With no target, confirm still reaches the listener as onChargeConfirm, without the
            // one-second filter.
            if (mKeyboardOnClickListener!=null && view.getId()==R.id.keyboard_confirm) {
                mKeyboardOnClickListener.onChargeConfirm();
            }
            return;
        }
        switch (view.getId()) {
            case R.id.keyboard_confirm:
                confirm();
                return;
            case R.id.keyboard_delete:
                if (mKeyboardOnClickListener != null) {
                    mKeyboardOnClickListener.onClickDelete();
                }
                backspace();
                isFirstTimeClick = false;
                return;
            case R.id.tv_one_hundred:
                // Quick-amount keys overwrite the text whatever it holds and whatever len is.
                textView.setText("100");
                isFirstTimeClick = false;
                return;
            case R.id.tv_two_hundred:
                textView.setText("200");
                isFirstTimeClick = false;
                return;
            case R.id.tv_fifty:
                textView.setText("50");
                isFirstTimeClick = false;
                return;
            case R.id.tv_mark:
                mark();
                isFirstTimeClick = false;
                return;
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
                joinZero();
                break;
            case R.id.tv_double_zero:
                if (textView != null) {
                    // Refused on empty text and once a fraction digit exists; for example it
                    // passes for "8" or "8." but not for "8.2".
                    if ("".equals(textView.getText().toString())) {
                        return;
                    }
                    if (textView.getText().toString().contains(".")) {
                        int index = textView.getText().toString().indexOf(".");
                        if (textView.getText().toString().substring(index + 1, textView.getText().toString().length()).length() > 0) {
                            return;
                        }
                    }
                    joinZero();
                }
                break;
            case R.id.tv_point:
                if (textView != null) {
                    String str = textView.getText().toString();
                    if (str.contains(".")) {
                        return;
                    }
                    if (str.length() == 0) {
                        return;
                    }
                    textView.setText(textView.getText() + ".");
                }
                // Returns before isFirstTimeClick is cleared, so a digit typed right after
                // setTextView and a point still replaces the whole amount.
                return;
            default:
                break;
        }
        if (textView != null) {
            String str = textView.getText().toString();
            if (isFirstTimeClick) {
                if (view instanceof TextView) {
                    // On the first key after setTextView or setFirstClick, the pressed key's label
                    // becomes the whole amount.
                    textView.setText(((TextView) view).getText().toString());
                }
            } else {
                if (str.contains(".")) {
                    // end includes the point, so end.length() <= 2 allows up to two fraction
                    // digits. "3.4" is appended to and becomes "3.45", while "3.45" restarts as
                    // the pressed label alone.
                    String end = str.substring(str.indexOf("."), str.length());
                    if (TextUtils.isEmpty(end) || end.length() <= 2) {
                        textView.setText(str + ((TextView) view).getText().toString());
                    } else {
                        textView.setText(((TextView) view).getText().toString());
                    }
                } else if (str.length() < len) {
                    textView.setText(str + ((TextView) view).getText().toString());
                }
            }
        }
        isFirstTimeClick = false;
    }

    public void setMaxLeng(int len) {
        this.len = len;
    }

    //当前只有"0"时先补上小数点，避免出现前导零
    private void joinZero() {
        // For text "0" this gives "0.", so a following 7 makes "0.7" rather than "07".
        String str = textView.getText().toString();
        if (str.length() == 1 && (textView.getText().toString().substring(0, 1).equals("0"))) {
            textView.setText(textView.getText() + ".");
        }
    }

    /**
     * onClickMark fires even when the amount is empty and nothing changes. A zero value such as
     * "0" or "0." becomes "-0." so digits can follow the sign. Any other value has its sign
     * toggled: "12" becomes "-12", and on the way back every minus sign is removed.
     */
    private void mark() {
        if (mKeyboardOnClickListener != null)
            mKeyboardOnClickListener.onClickMark();

        String str = textView.getText().toString();
        if (TextUtils.isEmpty(str)) {
            return;
        }
        if (Float.parseFloat(str) == 0) {
            textView.setText("-0.");
        } else if (str.contains("-")) {
            textView.setText(str.replace("-", ""));
        } else {
            textView.setText("-" + str);
        }
    }

    /**
     * Drops presses less than 1000 ms after the last accepted one, and records each accepted press
     * even when no listener is set.
     */
    private void confirm() {
        long currTime = System.currentTimeMillis();
        if (currTime - lastClickTime < 1*1000) {
            return;
        }
        lastClickTime = currTime;
        if (mKeyboardOnClickListener != null)
            mKeyboardOnClickListener.onClickConfirm();
    }

    /**
     * Works together with mark: backing through "-0." gives "-0", then "-", which is cleared to
     * empty. It does not fire onClickDelete when called directly.
     */
    public void backspace() {
        if (textView != null) {
            String str = textView.getText().toString();
            if (TextUtils.isEmpty(str)) {
                return;
            }
            textView.setText(str.substring(0, str.length() - 1));
            String re = textView.getText().toString();
            if (re.equals("-") || re.equals("-.")) {
                textView.setText("");
            }
        }
    }

    public void setKeyboardOnClickListener(KeyboardOnClickListener listener) {
        this.mKeyboardOnClickListener = listener;
    }

    /**
     * Lets a caller re-arm replace-on-next-digit for the current target.
     */
    public void setFirstClick(boolean first) {
        this.isFirstTimeClick = first;
    }

    /**
     * Fires onClickConfirm directly, skipping the one-second filter in confirm.
     */
    public void callConfirmEvent() {
        if (mKeyboardOnClickListener != null)
            mKeyboardOnClickListener.onClickConfirm();
    }

    /**
     * Replaces the sign key's click handler with the given one. After this call that key no longer
     * reaches onClick, mark or onClickMark.
     */
    public void setRemark(String remark, OnClickListener listener) {
        b.tvMark.setText(remark);
        b.tvMark.setOnClickListener(listener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface KeyboardOnClickListener {

        void onClickDelete();

        void onClickConfirm();

        void onClickMark();

        void onClick();

        void onChargeConfirm();
    }

    /**
     * Adapter with empty defaults for every callback. onClickConfirm forwards to
     * onSimpleClickConfirm, so a subclass has to implement only that method.
     */
    public static abstract class SimpleListener implements KeyboardOnClickListener {

        @Override
        public void onClickDelete() {

        }

        @Override
        public void onClickConfirm() {
            onSimpleClickConfirm();
        }

        public abstract void onSimpleClickConfirm();

        @Override
        public void onClickMark() {

        }

        @Override
        public void onClick() {

        }

        @Override
        public void onChargeConfirm() {

        }

    }
}
