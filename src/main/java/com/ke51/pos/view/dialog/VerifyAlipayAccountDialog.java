/*
 * Single-field input dialog for an account that keeps the soft keyboard shown and reports the
 * trimmed text, or a cancel, to a CallBack. The view is built in the constructor, so the fluent
 * setters can be called right after construction and before show. The buttons only call the
 * callback, so closing the dialog is left to the caller.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ke51.pos.R;

/**
 * Func: 输入支付宝账号
 */
public class VerifyAlipayAccountDialog extends BaseDialog {
    public EditText etContent;
    Button btCancel;
    Button btConfirm;

    /**
     * May be null, and then both buttons do nothing. It can be set later through setCallBack.
     */
    private CallBack mCallBack;

    public VerifyAlipayAccountDialog(Context context) {
        this(context, null);
    }

    public VerifyAlipayAccountDialog(Context context, CallBack callBack) {
        super(context);
        mCallBack = callBack;
        init();
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    private void init() {
        setContentView(View.inflate(getContext(), R.layout.dialog_input_alipay_account, null));
        // Asks for the keyboard to be shown whenever the window gains focus, so the account can be
        // typed straight away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        etContent = findViewById(R.id.dialog_edit_content);
        btCancel = findViewById(R.id.bt_cancel);
        btConfirm = findViewById(R.id.bt_confirm);
        etContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Enter triggers confirm once per press, on key up.
                // Returning false lets the EditText handle the key too.
                if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER
                        && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    onViewClicked(btConfirm);
                }
                return false;
            }
        });
        btCancel.setOnClickListener(this::onViewClicked);
        btConfirm.setOnClickListener(this::onViewClicked);
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                if (mCallBack != null) {
                    mCallBack.onCancel();
                }
                break;
            case R.id.bt_confirm:
                if (mCallBack != null) {
                    // Leading and trailing whitespace is removed, so an input made only of blanks
                    // arrives as an empty string.
                    String str = etContent.getText().toString().trim();
                    mCallBack.onConfirm(str);
                }
                break;
            default:
                break;
        }
    }

    public VerifyAlipayAccountDialog setBtCancelText(String text) {
        btCancel.setText(text);
        return this;
    }

    public VerifyAlipayAccountDialog setBtConfirmText(String text) {
        btConfirm.setText(text);
        return this;
    }

    /**
     * Moves the cursor to the end of the given text and focuses the field. The value must not be
     * null, because its length is read.
     */
    public VerifyAlipayAccountDialog setDefValue(String defValue) {
        etContent.setText(defValue);
        etContent.setSelection(defValue.length());
        etContent.requestFocus();
        return this;
    }

    public VerifyAlipayAccountDialog setHint(String hint) {
        etContent.setHint(hint);
        return this;
    }

    public VerifyAlipayAccountDialog setInputType(int type) {
        etContent.setInputType(type);
        return this;
    }

    public VerifyAlipayAccountDialog setSingleLine(boolean singleLine) {
        etContent.setSingleLine(singleLine);
        return this;
    }

    /**
     * 回调
     */
    public interface CallBack {

        void onConfirm(String input);

        void onCancel();
    }

    /**
     * Both methods have empty bodies, so a caller overrides only the one it needs.
     */
    public static abstract class SimpleCallBack implements CallBack {

        @Override
        public void onConfirm(String defVal) {

        }

        @Override
        public void onCancel() {

        }
    }

}
