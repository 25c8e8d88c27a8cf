/*
 * Shows a masked one-field input dialog and passes the trimmed text to a CallBack when the confirm
 * button is pressed or Enter is typed. The dialog closes only when the callback returns true,
 * while cancel always closes it. The chained setters change the button labels and the field after
 * init() has built the views, so they can be called right after construction. SimpleCallBack
 * compares the input with a fixed password, posts a toast event when they differ and calls
 * onMatched() when they match.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;

import com.ke51.pos.R;
import com.ke51.pos.module.event.ToastMsgEvent;

import org.greenrobot.eventbus.EventBus;

public class VerifyPswDialog extends BaseDialog {
    public EditText etContent;
    Button btCancel;
    Button btConfirm;

    private CallBack mCallBack;

    public VerifyPswDialog(Context context) {
        this(context, null);
    }

    /**
     * callBack may be null; confirm then does nothing until setCallBack supplies one.
     */
    public VerifyPswDialog(Context context, CallBack callBack) {
        super(context);
        this.mCallBack = callBack;
        init();
    }

    public void setCallBack(CallBack callBack) {
        this.mCallBack = callBack;
    }

    private void init() {
        View root = View.inflate(getContext(), R.layout.dialog_input, null);
        setContentView(root);
        // Keeps the soft keyboard open while the dialog shows, so the password can be typed at
        // once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);

        etContent = findViewById(R.id.dialog_edit_content);
        btCancel = findViewById(R.id.bt_cancel);
        btConfirm = findViewById(R.id.bt_confirm);

        etContent.setTransformationMethod(PasswordTransformationMethod.getInstance());
        etContent.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter goes through the same path as the confirm button. The key action is not
                // checked, and returning false leaves the event to the field's normal handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    onViewClicked(btConfirm);
                }
                return false;
            }
        });

        btCancel.setOnClickListener(this::onViewClicked);
        btConfirm.setOnClickListener(this::onViewClicked);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_cancel:
                dismiss();
                break;
            case R.id.bt_confirm:
                if (mCallBack != null) {
                    // The text is trimmed, so spaces around the input never count toward a
                    // password match.
                    String content = etContent.getText().toString().trim();
                    boolean ok = mCallBack.onConfirm(content);

                    // A false result keeps the dialog open for another try.
                    if (ok) {
                        dismiss();
                    }
                }
                break;
        }
    }

    public VerifyPswDialog setBtCancelText(String content) {
        btCancel.setText(content);
        return this;
    }

    public VerifyPswDialog setBtConfirmText(String content) {
        btConfirm.setText(content);
        return this;
    }

    public VerifyPswDialog setDefValue(String text) {
        etContent.setText(text);
        // Moves the cursor to the end of the prefilled text.
        etContent.setSelection(text.length());
        etContent.requestFocus();
        return this;
    }

    public VerifyPswDialog setHint(String text) {
        etContent.setHint(text);
        return this;
    }

    public VerifyPswDialog setInputType(int type) {
        etContent.setInputType(type);
        return this;
    }

    public VerifyPswDialog setSingleLine(boolean singleLine) {
        etContent.setSingleLine(singleLine);
        return this;
    }

    public interface CallBack {
        boolean onConfirm(String str);
    }

    public static abstract class SimpleCallBack implements CallBack {
        private String psw;

        public SimpleCallBack(String psw) {
            this.psw = psw;
        }

        @Override
        public boolean onConfirm(String str) {
            // An empty or null stored password rejects every input, including an empty one, and
            // the toast event is posted on each rejection.
            if (TextUtils.isEmpty(psw) || !psw.equals(str)) {
                EventBus.getDefault().post(new ToastMsgEvent("密码错误"));
                return false;
            }
            onMatched();
            return true;
        }

        public abstract void onMatched();
    }
}
