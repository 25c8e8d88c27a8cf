/*
 * Base for the customer-facing screens on a second display. Each instance registers with the
 * shared BasePresentationHelper when it is built and keeps the returned index for later helper
 * calls. show sets the window type, shows the dialog, sizes the window to the display's real pixel
 * size and then passes the index to the helper. The isShow flag is set only after show completes
 * without an exception, and hide and dismiss clear it.
 */
package com.ke51.pos.module.hardware.vice.display;

import com.ke51.pos.R;

import android.app.Presentation;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;

import com.ke51.pos.AppUtil;
import com.ke51.pos.base.Config;

public class BasePresentation extends Presentation {
    private static final String TAG = "BasePresentation";

    public BasePresentationHelper helper = BasePresentationHelper.getInstance();//App屏幕显示管理

    protected int index;//key值，寻找自己
    public boolean isShow;//记录是否显示，提供给外部使用

    public BasePresentation(Context outerContext, Display display) {
        super(outerContext, display, R.style.Base_Theme_AppCompat_Light);
        // Registration runs before any subclass constructor body, so index is ready for subclass
        // code.
        index = helper.add(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void hide() {
        super.hide();
        helper.hide(this);
        isShow = false;
        Log.i(TAG, "hide");
    }

    @Override
    public void show() {
        try {
            // With this flag on, nothing is shown and isShow keeps its old value.
            if (Config.IOT_VICE_SCHEME) {
                return;
            }

            if (!AppUtil.isSupportWxFacePay() && !AppUtil.isDJDevice())
                getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);

            // From Android R on, the overlay type replaces any type set above before the dialog is
            // shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
                super.show();
            }else{
                super.show();
            }
            Log.i(TAG, "show");
            Display display = getDisplay();
            Point point = new Point();//它用来表示二维空间中的一个整数坐标点！
            display.getRealSize(point);//获取屏幕的实际尺寸
            // Height comes from y and width from x; a 1920x1080 landscape display gives
            // scale(1080, 1920).
            scale(point.y, point.x);

            helper.show(index);
            isShow = true;
        }catch (Exception e){
            // A failure is only printed, and isShow then keeps its previous value.
            e.printStackTrace();
        }

    }

    @Override
    public void dismiss() {
        try {
            // The flag is cleared before super.dismiss, so it reads false even if dismissing
            // throws.
            isShow = false;
            Log.i(TAG, "dismiss");
            super.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    protected void scale(int h, int w) {
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();


        layoutParams.height = h;
        layoutParams.width = w;


        // With the padding removed, the content fills the whole sized window.
        getWindow().getDecorView().setPadding(0, 0, 0, 0);

        getWindow().setAttributes(layoutParams);//将上面配置的宽高设置给window

    }

    protected void scale(int h, int w, View view) {
    }

    @Override
    public boolean isShowing() {
        // On face-pay devices the flag alone decides, and the dialog's own state is not checked.
        if (AppUtil.isSupportWxFacePay()){
            return isShow;
        }else {
            return isShow && super.isShowing();
        }

    }
}
