/*
 * Summary of an order put on hold. swap copies the order's products and member, derives a display
 * name from the member and product names and a total from the products' real prices, and keeps the
 * order number. setNo stores the hold number as text.
 */
package com.ke51.pos.module.order.model;

import android.text.TextUtils;

import com.ke51.pos.utils.DecimalUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class HangupOrder implements Serializable {
    private ArrayList<OrderPro> mProlist = new ArrayList<>();
    private Member mMember;
    private String hang_up_id;
    private String no;
    private String name;
    private String price;
    private String orderNo;

    /**
     * Products are appended, so a second call adds to the existing list and both the name and the
     * total cover all of them.
     */
    public void swap(Order order) {
        mProlist.addAll(order.prolist);
        if (order.mMember != null)
            mMember = order.mMember;
        String proName = "";
        float price = 0;
        for (OrderPro pro : mProlist) {
            price += pro.getRealPrice();
            // Names are joined with a full-width comma, with no separator before the first name.
            proName += (TextUtils.isEmpty(proName) ? "" : "，") + pro.name;
        }
        // With a non-empty member name, the label is the member prefix, the name, a full-width
        // comma, then the product list; otherwise it is just the product list.
        String name = (mMember != null && mMember.getName().length() > 0) ? "会员:" + mMember.getName() + "，" + proName : proName;
        setName(name);
        // For example, real prices 3 and 4.5 sum to 7.5 before formatting.
        setPrice(DecimalUtil.INSTANCE.trim2Str(price));
        orderNo = order.getNo();
    }

    public ArrayList<OrderPro> getProlist() {
        return mProlist;
    }

    public Member getMember() {
        return mMember;
    }

    public String getHang_up_id() {
        return hang_up_id;
    }

    public void setHang_up_id(String hang_up_id) {
        this.hang_up_id = hang_up_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setNo(int no) {
        this.no = no + "";
    }

    public String getNo() {
        return no;
    }
}
