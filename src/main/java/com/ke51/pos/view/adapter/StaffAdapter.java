/*
 * Lists staff names using a row layout supplied by the caller, which must contain a TextView with
 * id item_tv_staff_name. Rows are recycled through a holder kept in the view tag, and item ids are
 * list positions.
 */
package com.ke51.pos.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ke51.pos.R;
import com.ke51.pos.model.bean.Staff;

import java.util.List;

public class StaffAdapter extends BaseAdapter {
    /**
     * Must be non-null, because getCount reads its size directly.
     */
    private List<Staff> mData;
    private Context mContext;
    /**
     * Inflated for each new row; without an item_tv_staff_name view the holder's text field is
     * null and binding fails.
     */
    private int  mLayoutId;

    public StaffAdapter(List<Staff> mData, Context mContext, int mLayoutId) {
        this.mData = mData;
        this.mContext = mContext;
        this.mLayoutId = mLayoutId;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(mLayoutId, parent, false);
            holder = new ViewHolder();
            holder.tvStaffName = convertView.findViewById(R.id.item_tv_staff_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The name is set on every call, so recycled rows always show the current position's
        // staff.
        holder.tvStaffName.setText(mData.get(position).getName());
        return convertView;
    }

    static class ViewHolder {
        TextView tvStaffName;
    }

}
