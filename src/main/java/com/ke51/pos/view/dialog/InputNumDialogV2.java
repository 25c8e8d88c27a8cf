/*
 * A base dialog for numeric input. It binds the on-screen keyboard to tvInput and sends keyboard
 * confirm to onConfirm with the raw text, which subclasses override. It also provides setters for
 * the title, the input hint and the hint line. It registers itself with a scan-gun key helper, and
 * the close icon dismisses it.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;

import com.ke51.pos.R;
import com.ke51.pos.databinding.DialogInputNumV2Binding;
import com.ke51.pos.module.hardware.scangun.ScanGunKeyEventHelper;
import com.ke51.pos.view.widget.KeyboardViewV3;

public class InputNumDialogV2 extends BaseVmDialog<DialogInputNumV2Binding> implements ScanGunKeyEventHelper.OnScanListener {

    private ScanGunKeyEventHelper mScanGunKeyEventHelper = new ScanGunKeyEventHelper();

    public InputNumDialogV2(Context context) {
        super(context, R.layout.dialog_input_num_v2);
        baseInit();
    }

    private void baseInit() {
        cancelAnim();
        initKeyboard();
        mScanGunKeyEventHelper.setOnScanListener(this);
        b.ivClose.setOnClickListener(v -> dismiss());
    }

    private void initKeyboard() {
        // Keys write into tvInput, which is the text that onConfirm later receives.
        b.keyboard.setTextView(b.tvInput);
        b.keyboard.setKeyboardOnClickListener(new KeyboardViewV3.KeyboardOnClickListener() {
            @Override
            public void onClickConfirm() {
                onConfirm(b.tvInput.getText().toString());
            }

            @Override
            public void onClickNum(String value) {

            }

            @Override
            public void onClickDelete(String value) {

            }
        });
    }

    public void setTitle(String title) {
        b.tvTitle.setText(title);
    }

    public void setInputHint(String hint) {
        b.tvInput.setHint(hint);
    }

    public void setHint(String hint) {
        b.tvHint.setText(hint);
    }

    /**
     * Hook that does nothing by default. The value is unparsed text and may be empty.
     */
    public void onConfirm(String value) {

    }

    @Override
    public void onScanForBarCode(String barCode) {
        
    }
}
