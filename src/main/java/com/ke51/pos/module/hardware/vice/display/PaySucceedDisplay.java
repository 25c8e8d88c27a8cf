/*
 * Shows the result of a paid order on a secondary display: amount paid, change, member savings,
 * order total and a list of payment lines. The constructor inflates the layout and stores the
 * order. The views are filled in onCreate, which runs when the dialog is first created, so mOrder
 * is already set by then. Alipay lines that carry a discount are split into a discount row and a
 * reduced payment row before they are listed. onStop hands back the helper index obtained at
 * construction.
 */
package com.ke51.pos.module.hardware.vice.display;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ke51.pos.R;
import com.ke51.pos.databinding.VicePaySucceedLayoutBinding;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PaySucceedDisplay extends BasePresentation {

    private TextView tv;
    private DecimalUtil decimalUtil = DecimalUtil.INSTANCE;

    VicePaySucceedLayoutBinding binding;


    public PaySucceedDisplay(Context outerContext, Display display, Order order) {
        super(outerContext, display);
        binding = VicePaySucceedLayoutBinding.inflate(LayoutInflater.from(getContext()),null,true);
        setContentView(binding.getRoot());
        mOrder = order;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {

        binding.cbCountDown.setVisibility(View.GONE);
        binding.tvRealPriceTitle.setText("实付（元）");

        // The amount shown as paid adds change and member savings back onto the pay-type price;
        // 100 with change 5 and savings 0.3 shows 105.3.
        float totalPrice = mOrder.getPayTypePrice();
        float changePrice = mOrder.change_price;
        if (changePrice>0){
            totalPrice+=changePrice;
            binding.tvChangePrice.setText(decimalUtil.format(changePrice));
        }
        float savePrice = mOrder.save_price;
        if (savePrice>0){
            totalPrice+=savePrice;
            // The savings line is only made visible when there are savings.
            binding.tvSavePrice.setVisibility(View.VISIBLE);
            binding.tvSavePrice.setText("会员存零:" + decimalUtil.format(savePrice));

        }
        binding.tvRealPrice.setText(decimalUtil.format(totalPrice));
        binding.tvTotalPrice.setText(mOrder.getTotalPrice()+"");
        binding.tvConfirm.setText("");

        setupAdapter();
    }
    private ArrayList<PayMethod> mListPayMethod;


    private SimpleRecycleViewAdapter<PayMethod> mAdapter;
    private Order mOrder;

    private void setupAdapter() {

        mListPayMethod = new ArrayList<>();
        // Later edits are made on the result of copy(), not on the order's own entry.
        for (PayMethod it : mOrder.paymethod_list) {
            PayMethod copyPayMethod = it.copy();

            // 支付宝中扣除的优惠(刷脸优惠)
            if (copyPayMethod.name.contains("支付宝") && !TextUtils.isEmpty(copyPayMethod.discount)) {
                // An Alipay line of 50 with discount "5" becomes a payment row of 45, with a
                // discount row of 5 added just before it.
                float discount = decimalUtil.trim(copyPayMethod.discount);
                if (discount > 0) {
                    copyPayMethod.price = decimalUtil.trim(copyPayMethod.price - discount);
                    PayMethod youhuiPay = new PayMethod("支付宝刷脸优惠", decimalUtil.trim(discount));
                    youhuiPay.type = "优惠";

                    mListPayMethod.add(youhuiPay);
                }
            }

            mListPayMethod.add(copyPayMethod);
        }
        Collections.sort(mListPayMethod, new Comparator<PayMethod>() {
            @Override
            public int compare(PayMethod o1, PayMethod o2) {
                return o2.type.equals("优惠") ? -1 : 0;
            }
        });
        mAdapter = new SimpleRecycleViewAdapter<PayMethod>(getContext(), mListPayMethod, R.layout.item_pay) {
            @Override
            protected void setup(SimpleRecyclerHolder holder, int position, PayMethod item) {
                TextView tv_name = holder.findView(R.id.tv_name);
                tv_name.setText(item.name + ": " + decimalUtil.format(item.price));
                // Rows typed 支付 are drawn blue; all others, such as the discount rows, are drawn
                // orange.
                tv_name.setTextColor(Color.parseColor(item.type.equals("支付") ? "#0F7DFF"
                        : "#FF7D00"));
            }
        };
        binding.rvPay.setAdapter(mAdapter);
        binding.rvPay.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Gives the index from the constructor back to the helper when the dialog stops.
        helper.removeKey(index);
    }

}
