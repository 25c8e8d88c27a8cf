/*
 * Staff list popup that only gives the base class the item_staff2 row layout and the fixed sizes
 * 30 and 100; how these sizes are applied depends on BaseSaleStaffListPopupWindow.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;

import com.ke51.pos.R;
import com.ke51.pos.model.bean.Staff;

import java.util.ArrayList;

public class SaleStaffListPopupWindow2 extends BaseSaleStaffListPopupWindow {

    public SaleStaffListPopupWindow2(Context context, ArrayList<Staff> list) {
        super(context, list);
    }

    @Override
    public int height() {
        return 30;
    }

    @Override
    public int width() {
        return 100;
    }

    @Override
    protected int layoutId() {
        return R.layout.item_staff2;
    }
}
