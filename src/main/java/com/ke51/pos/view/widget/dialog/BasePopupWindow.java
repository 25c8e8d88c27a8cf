/*
 * Base popup window that stores its Context and gives subclasses one shared setup step for size,
 * focus and touch handling.
 */
package com.ke51.pos.view.widget.dialog;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public class BasePopupWindow extends PopupWindow {

    private Context context;


    public BasePopupWindow(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Call after setContentView, since it sets a listener on the content view; that listener
     * returns false, so touches pass through.
     */
    protected void baseInit() {
        setOutsideTouchable(true);
        //设置PopupWindow的宽和高
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setFocusable(true);

        getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
    }

    protected Context getContext() {
        return context;
    }


}
