/*
 * Builds the help popup from a layout with a close icon and sets it to take touches and focus, so
 * that either the icon or a tap outside dismisses it.
 */
package com.ke51.pos.view.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ke51.pos.R;

/**
 * Teaching popup beside the help icon, closed by its own button or by touching outside.
 */
public class TeachPopupWindow extends BasePopupWindow {

    public TeachPopupWindow(Context context) {
        super(context);
        // It is inflated with no parent, so the root element's layout params are not applied.
        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_qrcode_teach, null);

        setContentView(contentView);
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(null);
        setElevation(10);
        // The close icon ends the popup the same way an outside touch does.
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
