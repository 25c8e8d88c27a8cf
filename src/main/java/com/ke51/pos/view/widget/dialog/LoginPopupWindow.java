/*
 * Popup window that shows the QR-code login layout, with elevation and no background.
 */
package com.ke51.pos.view.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ke51.pos.R;

public class LoginPopupWindow extends BasePopupWindow {
    public LoginPopupWindow(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_qrcode_login, null);
        setContentView(view);
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(null);
        setElevation(10);
        ImageView ivQrCode = view.findViewById(R.id.iv_register_qr_code);
        // Runs last so the content view already exists; it also leaves outside touch turned off.
        baseInit();
    }
}
