/*
 * Shows the pop_qrcode_register layout as a focusable popup with no background drawable and an
 * elevation of 10. It closes on an outside touch or on its close icon. It holds no state beyond
 * the base popup.
 */
package com.ke51.pos.view.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ke51.pos.R;

public class RegisterPopupWindow extends BasePopupWindow {

    public RegisterPopupWindow(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_qrcode_register, null);

        setContentView(contentView);
        setTouchable(true);
        setOutsideTouchable(true);


        // Focusable, so the popup takes input while shown.
        setFocusable(true);
        setBackgroundDrawable(null);
        setElevation(10);
        ImageView ivClose = contentView.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        baseInit();
    }

}
