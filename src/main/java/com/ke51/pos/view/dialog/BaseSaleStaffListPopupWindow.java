/*
 * Shows a list of staff in a popup window, hands the tapped entry to the onStaffSelected hook,
 * then closes. The constructor inflates the layout and sizes the window from the overridable
 * width() and height() values in dp. It builds the adapter with layoutId(), so subclasses change
 * the look and the outcome by overriding these methods. Because the constructor calls these
 * overrides, they run before any subclass field initializer.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ke51.pos.R;
import com.ke51.pos.model.bean.Staff;
import com.ke51.pos.utils.DensityUtils;
import com.ke51.pos.view.adapter.StaffAdapter;
import com.ke51.pos.view.widget.dialog.BasePopupWindow;

import java.util.ArrayList;

public class BaseSaleStaffListPopupWindow extends BasePopupWindow {

    protected ListView lv;
    protected StaffAdapter mAdapterStaff;
    protected ArrayList<Staff> mStaffs;

    public BaseSaleStaffListPopupWindow(Context context, ArrayList<Staff> sts) {
        super(context);
        this.mStaffs = sts;
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_staff_list, null);
        lv = view.findViewById(R.id.lv_staffs);
        setContentView(view);
        setWidth(DensityUtils.dp2px(width()));
        setFocusable(true);
        int height = DensityUtils.dp2px(height());
        // The height grows with the list but is capped at six rows; for example, 10 staff at 45 dp
        // per row give a height of 6 × 45 dp, and the rest are reached by scrolling. An empty list
        // gives a height of zero.
        int deviceHeight = mStaffs.size() * height;
        if (mStaffs.size() > 6) {
            deviceHeight = height * 6;
        }
        setTouchable(true);
        setHeight(deviceHeight);
        setOutsideTouchable(true);
        mAdapterStaff = new StaffAdapter(mStaffs, context, layoutId());
        lv.setAdapter(mAdapterStaff);
        lv.setDividerHeight(0);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // position indexes mStaffs directly, which is the same list the adapter was built
                // from.
                Staff entity = mStaffs.get(position);
                if (entity == null) {
                    return;
                }
                onStaffSelected(entity);
                dismiss();
            }
        });
    }

    /**
     * Called only for a non-null entry and before dismiss; it does nothing here.
     */
    public void onStaffSelected(Staff user) {

    }

    public int width() {
        return 190;
    }

    public int height() {
        return 45;
    }

    protected int layoutId(){
        return R.layout.item_staff;
    }

}
