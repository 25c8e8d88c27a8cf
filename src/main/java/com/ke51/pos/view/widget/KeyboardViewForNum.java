/*
 * Numeric keypad that edits a TextView supplied from outside rather than holding its own text.
 * init routes the digit, point and delete keys to onClick, which acts by view id. Delete trims the
 * last character, the point key adds a single decimal point, and digits pass through joinZero and
 * then a shared append step that limits integer length and fraction digits. setTextView must be
 * called first, because onClick ignores every key while no target is set. setTextView also arms a
 * flag so that the first digit replaces the old value.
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
import com.ke51.pos.databinding.ViewKeyboradNumBinding;

public class KeyboardViewForNum extends FrameLayout {

    private TextView textView;
    /**
     * When true, the next digit replaces the target's whole text instead of being appended.
     * setTextView and setFirstClick set it, and most handled keys clear it.
     */
    private boolean isFirstTimeClick;
    ViewKeyboradNumBinding b;
    private KeyboardOnClickListener mKeyboardOnClickListener;
    /**
     * Upper bound on fraction digits kept by the append step in onClick; the check there is traced
     * with numbers.
     */
    private int allowScale = 2;
    /**
     * Maximum length of a value that has no decimal point; digits past it are dropped.
     */
    private int len = 9;
    /**
     * Time of the last accepted confirm, which confirm uses to drop repeat presses within one
     * second.
     */
    private long lastClickTime = 0;

    public KeyboardViewForNum(Context context) {
        super(context);
        init();
    }

    public KeyboardViewForNum(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardViewForNum(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        b = ViewKeyboradNumBinding.inflate(LayoutInflater.from(getContext()), this, true);
        bindingClick(
                b.tvOne,
                b.tvTwo,
                b.tvThree,
                b.tvFour,
                b.tvFive,
                b.tvSix,
                b.tvSeven,
                b.tvEight,
                b.tvNine,
                b.tvZero,
                b.tvPoint,
                b.keyboardDelete
        );
    }

    /**
     * Takes a dimension resource id, resolves it to a pixel offset, and passes that number to
     * setTextSize of the eleven digit and point keys; the delete key keeps its size.
     */
    public void setNumTextSize(int size) {
        b.tvOne.setTextSize(getContext().getResources().getDimensionPixelOffset(size));
        b.tvTwo.setTextSize(getContext().getResources().getDimensionPixelOffset(size));
        b.tvThree.setTextSize(getContext().getResources().getDimensionPixelOffset(size));
        b.tvFour.setTextSize(getContext().getResources().getDimensionPixelOffset(size));
        b.tvFive.setTextSize(getContext().getResources().getDimensionPixelOffset(size));
        b.tvSix.setTextSize(getContext().getResources().getDimensionPixelOffset(size));
        b.tvSeven.setTextSize(getContext().getResources().getDimensionPixelOffset(size));
        b.tvEight.setTextSize(getContext().getResources().getDimensionPixelOffset(size));
        b.tvNine.setTextSize(getContext().getResources().getDimensionPixelOffset(size));
        b.tvZero.setTextSize(getContext().getResources().getDimensionPixelOffset(size));
        b.tvPoint.setTextSize(getContext().getResources().getDimensionPixelOffset(size));
    }

    /**
     * Sends every listed key to onClick, so a single method handles all keys by view id.
     */
    private void bindingClick(View... views) {
        for (View view : views) {
            view.setOnClickListener(this::onClick);
        }
    }

    public void setTextView(TextView textView) {
        setTextView(textView, 2);
    }

    /**
     * The previous target is deselected before the new one is selected, so only one shows as
     * selected. Each call re-arms isFirstTimeClick, so the first digit replaces the existing
     * value, and it resets the fraction limit to the given scale.
     */
    public void setTextView(TextView textView, int allowScale) {
        if (this.textView != null) {
            this.textView.setSelected(false);
        }
        this.textView = textView;
        textView.setSelected(true);
        isFirstTimeClick = true;
        this.allowScale = allowScale;
    }

    public TextView getTextView() {
        return textView;
    }

    public void onClick(View view) {
        if (textView == null) {
            return;
        }
        // onClickView fires for every key once a target exists and before any editing, so the
        // listener sees a key even when the edit is later refused.
        if (mKeyboardOnClickListener != null) {
            mKeyboardOnClickListener.onClickView(view);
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
                // Delete ends the first-click state, so digits typed afterwards are appended to
                // what is left.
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
                // Digits fall through to the shared append step below after joinZero has run.
                joinZero();
                break;
            case R.id.tv_double_zero:
                if (textView != null) {
                    // The double-zero key is refused on empty text and once any fraction digit
                    // exists; for example it is refused for "3.5" but passes for "3" or "3.".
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
                    // A point is refused on empty text, so a value always starts with a digit.
                    if (str.length() == 0) {
                        return;
                    }
                    textView.setText(textView.getText() + ".");
                }
                // Returns before isFirstTimeClick is cleared. Right after setTextView, "12"
                // becomes "12." and the next digit still replaces the whole text.
                return;
            default:
                break;
        }
        if (textView != null) {
            String str = textView.getText().toString();
            // On the first key after setTextView or setFirstClick, the pressed key's own label
            // becomes the whole text.
            if (isFirstTimeClick) {
                if (view instanceof TextView) {
                    textView.setText(((TextView) view).getText().toString());
                }
            } else {
                if (str.contains(".")) {
                    // end keeps the point, so its length is the fraction digits plus one. With
                    // allowScale 2, "1.5" gives end ".5" and the digit is appended, making "1.55".
                    // "1.55" gives end ".55", which is longer than 2, so the text restarts as the
                    // pressed label alone.
                    String end = str.substring(str.indexOf("."), str.length());
                    if (TextUtils.isEmpty(end) || end.length() <= allowScale) {
                        textView.setText(str + ((TextView) view).getText().toString());
                    } else {
                        textView.setText(((TextView) view).getText().toString());
                    }
                } else if (str.length() < len) {
                    textView.setText(str + ((TextView) view).getText().toString());
                }
            }
            // Notified after each key that reaches the append step, whether or not the text
            // changed.
            if (onClickListener != null) {
                onClickListener.onClickListener();
            }
        }
        isFirstTimeClick = false;
    }

    public void setMaxLeng(int len) {
        this.len = len;
    }

    //当前只有"0"时先补上小数点，避免出现前导零
    private void joinZero() {
        // For text "0" this gives "0.", so the append step that follows turns a 5 into "0.5"
        // instead of "05". On a first click the append step overwrites the text anyway.
        String str = textView.getText().toString();
        if (str.length() == 1 && (textView.getText().toString().charAt(0) == '0')) {
            textView.setText(textView.getText() + ".");
        }
    }

    private void confirm() {
        // Drops presses that come less than 1000 ms after the last accepted one. An accepted press
        // updates lastClickTime even when no listener is set.
        long currTime = System.currentTimeMillis();
        if (currTime - lastClickTime < 1*1000) {
            return;
        }
        lastClickTime = currTime;
        if (mKeyboardOnClickListener != null)
            mKeyboardOnClickListener.onClickConfirm();
    }

    /**
     * Removes the last character, and a leftover lone "-" or "-." is cleared, so "-5" ends up
     * empty rather than "-". Callers can run it directly; it does not fire onClickDelete.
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
     * Lets a caller re-arm replace-on-next-digit without switching targets.
     */
    public void setFirstClick(boolean first) {
        this.isFirstTimeClick = first;
    }

    public void setAllowScale(int scale){
        this.allowScale = scale;
    }

    /**
     * Fires onClickConfirm directly, skipping the one-second filter in confirm.
     */
    public void callConfirmEvent() {
        if (mKeyboardOnClickListener != null)
            mKeyboardOnClickListener.onClickConfirm();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public interface KeyboardOnClickListener {

        void onClickDelete();

        void onClickConfirm();

        void onClickView(View view);
    }
    /**
     * Inside this class this nested type hides View.OnClickListener. The setOnClickListener
     * overload below registers it, and it is notified after each digit-path key.
     */
    public interface OnClickListener {
        void onClickListener();
    }

    private OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }
}
