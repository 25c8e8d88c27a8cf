/*
 * Backs a ListView with a product list held by reference. getView inflates item_order_pro only
 * when no recycled row is offered, and refills the name, quantity and price views on every call.
 */
package com.ke51.pos.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ke51.pos.R;
import com.ke51.pos.model.bean.SuspenseOrderDetail;

import java.util.List;

/**
 * The products of a takeaway order in a ListView: name (with its set items), quantity and price.
 */
public class OrderProAdapter extends BaseAdapter {
    private final Context context;
    private final List<SuspenseOrderDetail.Order.ProductList> list;

    public OrderProAdapter(Context context, List<SuspenseOrderDetail.Order.ProductList> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView requests no positions from it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id does not follow its product if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Passing parent with attachToRoot false keeps the row's layout params without adding
            // it to the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_order_pro, parent, false);
        }
        SuspenseOrderDetail.Order.ProductList pro = list.get(position);
        // An empty set-item text shows the bare name; otherwise, for example, "Set A" with child
        // text "Cola" shows "Set A(Cola)".
        String child = pro.getChildStr();
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(child.isEmpty() ? pro.product_name : pro.product_name + "(" + child + ")");
        ((TextView) convertView.findViewById(R.id.tv_num)).setText("x" + pro.num);
        ((TextView) convertView.findViewById(R.id.tv_price)).setText("¥" + pro.price);
        return convertView;
    }
}
