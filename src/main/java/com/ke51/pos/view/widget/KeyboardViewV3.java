/*
 * A numeric keypad view that edits whichever TextView was attached through setTextView, and
 * ignores every key until one is attached. All keys go to onClick, which dispatches by view id.
 * Digit keys either replace or append to the text, depending on mResetTextFlag, tmpText and how
 * many decimals are already present. The back key trims one character and falls back to "0".
 * Confirm is limited to one press per second unless a custom action is set. The listener is told
 * the resulting text after digit and back presses, but not after the point key.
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
import com.ke51.pos.databinding.LayoutKeyboardV3Binding;

public class KeyboardViewV3 extends FrameLayout {

    public interface KeyboardOnClickListener {
        void onClickConfirm();

        void onClickDelete(String text);

        void onClickNum(String text);
    }

    /**
     * When false, the point key is ignored entirely.
     */
    boolean mAllowInputDot = true;

    private KeyboardOnClickListener mKeyboardOnClickListener;
    private Context context;
    private LayoutKeyboardV3Binding binding;
    private TextView textView;

    // 记录最近一次写入 textView 的值，为 null 时表示尚未输入
    private String tmpText;
    /**
     * While true, the next digit overwrites the whole text instead of appending. setTextView and
     * setResetFlag set it; the next digit or point key clears it.
     */
    boolean mResetTextFlag;
    /**
     * When non-null, this replaces the default confirm(), so neither the one-second limit nor
     * onClickConfirm applies.
     */
    private View.OnClickListener mCustomConfirmClickAction;
    private View.OnClickListener mFnClickAction;

    public KeyboardViewV3(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public void setAllowInputDot(boolean allowInputDot) {
        mAllowInputDot = allowInputDot;
    }

    public KeyboardViewV3(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public KeyboardViewV3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    private void init() {
        // Inflating with attachToRoot true makes the keypad layout a child of this FrameLayout.
        binding = LayoutKeyboardV3Binding.inflate(LayoutInflater.from(getContext()), this, true);
        // Every key shares onClick. Any view whose id matches no case there is treated as a digit
        // key, and its label text is what gets written.
        bindingClick(binding.num.tvOne, binding.num.tvTwo, binding.num.tvThree, binding.num.tvFour, binding.num.tvFive,
                binding.num.tvSix, binding.num.tvSeven, binding.num.tvEight, binding.num.tvNine, binding.num.tvZero,
                binding.num.tvPoint, binding.num.tvBack, binding.tvFn, binding.keyboardConfirm);
    }

    private void bindingClick(View... views) {
        for (View v : views) {
            v.setOnClickListener(this::onClick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Arms the reset flag so the first digit replaces the attached view's existing value. For
     * example, "12.50" followed by 3 gives "3".
     */
    public void setTextView(TextView tv) {
        textView = tv;
        mResetTextFlag = true;
    }

    /**
     * An empty label keeps the current text. A null listener makes the fn key do nothing.
     */
    public void setFn(String str, View.OnClickListener listener) {
        if (!TextUtils.isEmpty(str)) {
            binding.tvFn.setText(str);
        }
        mFnClickAction = listener;
    }

    public void setConfirm(String confirmText, View.OnClickListener onClickListener) {
        if (!TextUtils.isEmpty(confirmText)) {
            ((TextView) binding.keyboardConfirm.findViewById(R.id.tv_confirm)).setText(confirmText);
        }
        mCustomConfirmClickAction = onClickListener;
    }

    public void onClick(View v) {
        if (v == null) {
            return;
        }

        // Without an attached TextView, every key, including confirm, is ignored.
        if (textView == null) {
            return;
        }

        switch (v.getId()) {
            case R.id.keyboard_confirm:
                if (mCustomConfirmClickAction != null) {
                    mCustomConfirmClickAction.onClick(v);
                } else {
                    confirm();
                }
                break;
            case R.id.tv_back:
                // Deleting the last character leaves an empty string, which is shown as "0". So
                // "5" followed by back yields "0", and onClickDelete receives "0".
                backspace();
                String text = textView.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    textView.setText("0");
                    text = "0";
                    tmpText = text;
                }
                if (mKeyboardOnClickListener != null) {
                    mKeyboardOnClickListener.onClickDelete(text);
                }
                break;
            case R.id.tv_fn:
                if (mFnClickAction != null) {
                    mFnClickAction.onClick(binding.tvFn);
                }
                break;
            case R.id.tv_point:
                if (!mAllowInputDot) {
                    break;
                }
                if (textView != null) {
                    String textPoint = textView.getText().toString();
                    if (textPoint.contains(".")) // 已有小数点
                        return;
                    // For "12", the point key gives "12." and clears the reset flag, so a
                    // following 5 appends to make "12.5".
                    if (textPoint.length() == 0) // 第一位不允许输入点
                        return;
                    textView.setText(textView.getText() + ".");
                    tmpText = textPoint;
                    mResetTextFlag = false;
                }
                break;
            default:
                if (textView != null) {
                    // The first digit after a reset replaces the text with the key's label.
                    if (mResetTextFlag) {
                        mResetTextFlag = false;
                        String textTv = ((TextView) v).getText().toString(); // 将要赋予的 新值
                        textView.setText(textTv);
                        tmpText = textTv;
                    } else { // 末尾累加
                        String textLastTmp = textView.getText().toString();

                        if (textLastTmp.contains(".")) { // 含有点的逻辑
                            // The extracted part includes the dot, so a length over 2 means two
                            // decimals already exist. "3.45" gives ".45" (length 3), so pressing 6
                            // restarts at "6". "3.4" gives ".4", so pressing 6 appends to make
                            // "3.46".
                            String textLast = textLastTmp.substring(textLastTmp.indexOf("."), textLastTmp.length());
                            if (!TextUtils.isEmpty(textLast) && textLast.length() > 2) { // 小数点后已有两位，重新输入
                                String textTmp = ((TextView) v).getText().toString();
                                textView.setText(textTmp);
                                tmpText = textTmp;
                            } else { // 不满足上述条件
                                String textLastTv = ((TextView) v).getText().toString();
                                if (textLastTmp.equals("0")) {// 禁止出现 0x 的现象。
                                    textView.setText(textLastTv);
                                    tmpText = textLastTv;
                                } else {
                                    // tmpText stays null until the keypad writes something. Text
                                    // that was set externally is therefore replaced, not extended:
                                    // "8" followed by 5 gives "5", not "85".
                                    if (tmpText != null) {
                                        textView.setText(textLastTmp + textLastTv);
                                    } else { // 当前未进行任何点击事件，flag为null。
                                        textView.setText(textLastTv);
                                        tmpText = textLastTv;
                                    }
                                }
                            }
                        } else { // 没有点的逻辑
                            String textTvLast = ((TextView) v).getText().toString();
                            // A lone "0" is replaced, so pressing 7 gives "7" rather than "07".
                            if (textLastTmp.equals("0")) {
                                textView.setText(textTvLast);
                                tmpText = textTvLast;
                            } else {
                                if (tmpText != null) {
                                    textView.setText(textLastTmp + textTvLast);
                                } else { // 当前未进行任何点击事件，flag为null。
                                    textView.setText(textTvLast);
                                    tmpText = textTvLast;
                                }
                            }
                        }
                    }
                    // This fires for every digit path with the final text, including restarts and
                    // replacements.
                    if (mKeyboardOnClickListener != null) {
                        mKeyboardOnClickListener.onClickNum(textView.getText().toString());
                    }
                }
        }
    }

    /**
     * Simulates a key press by id. If no such view exists, findViewById yields null and onClick
     * returns immediately.
     */
    public void callButton(int id) {
        onClick(findViewById(id));
    }

    /**
     * Time of the last accepted confirm, in milliseconds.
     */
    private long lastClickTime = 0;

    private void confirm() {
        // Rejected presses leave lastClickTime unchanged. Presses at 5000, 5600 and 6100 ms: the
        // first is accepted, the second is dropped (600 < 1000), and the third is accepted.
        long time = System.currentTimeMillis();
        // 设置某个范围时间内，只处理第一次点击事件
        if (time - lastClickTime < 1000)
            return;

        lastClickTime = time;

        if (mKeyboardOnClickListener != null) {
            mKeyboardOnClickListener.onClickConfirm();
        }
    }

    public void clearText() {
        if (textView != null) {
            textView.setText("");
        }
    }

    /**
     * Only trims the text. The "0" fallback and the delete callback live in onClick's back branch.
     */
    public void backspace() {
        if (textView != null) {
            if (TextUtils.isEmpty(textView.getText().toString())) {
                return;
            }
            textView.setText(textView.getText().toString().substring(0, textView.getText().toString().length() - 1));
        }
    }

    public void setKeyboardOnClickListener(KeyboardOnClickListener onClickKey) {
        mKeyboardOnClickListener = onClickKey;
    }

    /**
     * Leaves tmpText and the reset flag unchanged, so the next digit may append to this value.
     */
    public void setText(String string) {
        if (textView != null) {
            textView.setText(string);
        }
    }

    /**
     * Pass true to make the next digit overwrite the current text.
     */
    public void setResetFlag(boolean flag) {
        mResetTextFlag = flag;
    }
}
