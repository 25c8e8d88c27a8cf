/*
 * Shows payment methods as rows with an icon and a name, and tracks one current selection. The
 * selected row gets a bold name and the selected border drawable. The first item becomes the
 * selection when the adapter is built, without calling the listener. selectItem and
 * selectItemForName change the selection, redraw the rows and then call the listener. Icons come
 * from the row position, or from one fixed icon when choose is true.
 */
package com.ke51.pos.view.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ke51.pos.R;
import com.ke51.pos.model.bean.PayItem;

import java.util.ArrayList;
import java.util.List;

public class PayItemAdapter extends BaseAdapter {

    private static final String TAG = "com.ke51.pos.view.adapter.PayItemAdapter";
    private Context context;
    private LayoutInflater inflater;
    /**
     * When true, every row uses the ic_pay_1 icon whatever its position.
     */
    private boolean choose;
    private List<PayItem> data = new ArrayList<>();
    /**
     * Compared by name in getView, not by identity.
     */
    private PayItem mCurItem;  //当前选中的支付方式
    private boolean mShowImg = true;
    private OnSelectedPayItemListener onSelectedPayItemListener;

    public  PayItemAdapter(Context context, List<PayItem> data, boolean choose, OnSelectedPayItemListener onSelectedPayItemListener) {
        this.context = context;
        this.choose = choose;
        this.inflater = LayoutInflater.from(context);
        this.data = data;
        // An empty list leaves mCurItem null, so no row is drawn as selected until selectItem is
        // called.
        if (data.size() > 0) {
            mCurItem = data.get(0);
        }
        this.onSelectedPayItemListener = onSelectedPayItemListener;
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {

        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final PayItem item = this.data.get(position);

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pay_item_pay2, parent, false);
            ViewHolder holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        // A null entry returns the view as it is, so a recycled row keeps the previous row's name,
        // icon and border.
        if (item == null) {
            return convertView;
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        String name = item.name;
        int keycode = item.keycode;

        holder.tvName.setText(name);
        // The icon depends on position, not on the payment item, so reordering data changes which
        // icon a method gets.
        holder.ivIcon.setImageResource(this.getResourceId(position));

        // Matching by name means every item sharing the selected name is drawn as selected;
        // mCurItem.name must be non-null.
        if (mCurItem != null && mCurItem.name.equals(item.name)) {
            holder.tvName.setTypeface(Typeface.DEFAULT_BOLD);
            holder.rlBg.setBackgroundResource(R.drawable.border_blue_corner_shape_sel);
        } else {
            holder.tvName.setTypeface(Typeface.DEFAULT);
            holder.rlBg.setBackgroundResource(R.drawable.border_blue_corner_shape);
        }

        return convertView;
    }

    public void selectItem(PayItem payItem) {
        mCurItem = payItem;
        // The rows are redrawn before the listener runs, so the listener sees the adapter already
        // showing the new choice.
        notifyDataSetChanged();
        if (onSelectedPayItemListener != null) {
            onSelectedPayItemListener.onPayItemSelected(mCurItem);
        }
    }

    /**
     * The first item whose name equals the argument is selected; with no match the selection stays
     * and the listener is not called. Each item's name must be non-null.
     */
    public void selectItemForName(String name) {
        for (PayItem pi : data) {
            if (pi.name.equals(name)) {
                selectItem(pi);
                break;
            }
        }
    }

    /**
     * Looks up a resource id by name and type in the app's own package. It returns -1 when the
     * context is null or either string is empty, and getIdentifier returns 0 when nothing matches.
     */
    public int getResourceId(Context context, String name, String defaultType) {
        if (context == null || TextUtils.isEmpty(name) || TextUtils.isEmpty(defaultType)) {
            return -1;
        }
        return context.getResources().getIdentifier(name, defaultType, context.getPackageName());
    }

    /**
     * Positions 0 to 6 map to ic_pay_1 through ic_pay_7, and any higher position falls to
     * ic_pay_more; for example, i = 9 gives ic_pay_more.
     */
    public int getResourceId(int i) {
        if (choose) {
            return R.mipmap.ic_pay_1;
        } else {
            if (i == 0)   return R.mipmap.ic_pay_1;
            else if (i == 1)   return R.mipmap.ic_pay_2;
            else if (i == 2)   return R.mipmap.ic_pay_3;
            else if (i == 3)   return R.mipmap.ic_pay_4;
            else if (i == 4)   return R.mipmap.ic_pay_5;
            else if (i == 5)   return R.mipmap.ic_pay_6;
            else if (i == 6)   return R.mipmap.ic_pay_7;
            else  return R.mipmap.ic_pay_more;
        }
    }

    public static class  ViewHolder {
        RelativeLayout rlBg;
        ImageView ivIcon;
        TextView tvName;
        /**
         * Built once per inflated row and kept in the row's tag, so findViewById runs only on
         * inflation.
         */
        public ViewHolder(View view) {
            ivIcon = view.findViewById(R.id.item_iv);
            tvName = view.findViewById(R.id.item_tv_name);
            rlBg = view.findViewById(R.id.rl_bg);
        }
    }


    /**
     * Called after each selection change made through selectItem.
     */
    public interface OnSelectedPayItemListener {
        void onPayItemSelected(PayItem payItem);
    }
}
