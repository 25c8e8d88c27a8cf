/*
 * A general decimal-entry dialog. It shows the caller's title and hint, enables the decimal point
 * and a clear key, converts the confirmed text to a float and passes it to ok, dismissing only
 * when ok returns true.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;

import com.ke51.pos.databinding.DialogInputNumV2Binding;
import com.ke51.pos.utils.DecimalUtil;

public class InputValueDialogV2 extends InputNumDialogV2 {
    private final String mTitle;
    private final String mHint;

    public InputValueDialogV2(Context context, String title, String hint) {
        super(context);
        mTitle = title;
        mHint = hint;
        init();
    }

    private void init() {
        setTitle(mTitle);
        setHint(mHint);
        b.keyboard.setAllowInputDot(true);
        b.keyboard.setFn("清空", v -> {
            b.keyboard.clearText();
        });
    }

    @Override
    public void onConfirm(String value) {
        // No range check happens here; an override of ok validates the value and returns false to
        // keep the dialog open.
        float v = DecimalUtil.INSTANCE.trim(value);
        if(ok(v)) {
            dismiss();
        }
    }

    public boolean ok(float value) {
        return true;
    }

}
