/*
 * A single-field text input dialog that returns the typed text through OnConfirmListener. The
 * binding is created in the constructor, so the chained setters for button labels, default text,
 * hint, input type and line mode can be called right after construction and before show. Confirm
 * passes the text to the listener if there is one and then closes; cancel only closes.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import com.ke51.pos.R;
import com.ke51.pos.databinding.DialogInputBinding;

public class InputDialog extends BaseDialog {

    private DialogInputBinding binding;

    private OnConfirmListener onConfirmListener;

    public InputDialog(Context context, OnConfirmListener onConfirmListener) {
        super(context);
        this.onConfirmListener = onConfirmListener;
        init();
    }

    private void init() {
        binding = bindContentView(R.layout.dialog_input);

        binding.btCancel.setOnClickListener(this::onViewClicked);
        binding.btConfirm.setOnClickListener(this::onViewClicked);

        // The keyboard opens whenever the dialog window takes focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.bt_cancel:
                dismiss();
                break;
            case R.id.bt_confirm:
                if (onConfirmListener != null) {
                    // The text is neither trimmed nor checked, so an empty field is passed on as
                    // "".
                    onConfirmListener.onConfirm(binding.dialogEditContent.getText().toString());
                }
                dismiss();
                break;
        }
    }

    public InputDialog setBtCancelText(String text) {
        binding.btCancel.setText(text);
        return this;
    }

    public InputDialog setBtConfirmText(String text) {
        binding.btConfirm.setText(text);
        return this;
    }

    public InputDialog setDefValue(String def) {
        EditText et = binding.dialogEditContent;
        et.setText(def);
        // def must be non-null because its length is read; for example, "12.5" places the cursor
        // at position 4.
        et.setSelection(def.length()); // 游标移到末尾
        et.requestFocus();
        return this;
    }

    public InputDialog setHint(String hint) {
        binding.dialogEditContent.setHint(hint);
        return this;
    }

    /**
     * The given value replaces the field's whole input type rather than adding to it.
     */
    public InputDialog setInputType(int inputType) {// InputType.TYPE_NUMBER_FLAG_DECIMAL
        binding.dialogEditContent.setInputType(inputType);
        return this;
    }

    public InputDialog setSingleLine(boolean b) {
        binding.dialogEditContent.setSingleLine(b);
        return this;
    }

    public interface OnConfirmListener {
        void onConfirm(String input);
    }
}
