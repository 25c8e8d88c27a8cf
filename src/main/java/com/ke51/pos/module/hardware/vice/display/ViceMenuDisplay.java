/*
 * Shows the order being rung up on a secondary display: product list, member details, price
 * totals, shop name and logo, and an optional payment QR code. The layout and adapter are built in
 * the constructor, so update may be called before show. update refills the list the adapter
 * already holds, then redraws the member panel, totals, shop info and QR, in that order. Each
 * product row marks gifts and discounts, and strikes out an original price when it differs from
 * the price charged.
 */
package com.ke51.pos.module.hardware.vice.display;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.ke51.pos.AppUtil;
import com.ke51.pos.R;
import com.ke51.pos.databinding.ViceMenuLayoutBinding;
import com.ke51.pos.module.order.model.Member;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.ShopConfUtils;
import com.ke51.pos.view.adapter.SimpleRecycleViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class ViceMenuDisplay extends BasePresentation implements ViceDisplayInterface {

    /**
     * This field is static, so all instances share one formatter.
     */
    private static DecimalUtil decimalUtil = DecimalUtil.INSTANCE;
    ViceMenuLayoutBinding binding;
    private SimpleRecycleViewAdapter<OrderPro> mAdapter;
    /**
     * The adapter is built over this same list, so it is refilled in place and never reassigned; a
     * new list would leave the adapter showing the old one.
     */
    private List<OrderPro> mListPro = new ArrayList<>();


    public ViceMenuDisplay(Context outerContext, Display display) {
        super(outerContext, display);
       initView();
    }


    @Override
    public void updatePPT(List<String> qrUrl) {

    }

    @Override
    public void update(Order order, String qrUrl) {
        mListPro.clear();
        mListPro.addAll(order.prolist);
        // Without this call the rows keep showing the previous order.
        mAdapter.notifyDataSetChanged();

        // The pay hint is kept only for short lists: five products show it and six hide it.
        if (mListPro.size() > 5) {
            binding.llPayHint.setVisibility(View.GONE);
        }else {
            binding.llPayHint.setVisibility(View.VISIBLE);
        }

        // A null member shows the not-logged-in panel instead of the member details.
        Member member = order.mMember;
        if (member != null) {
            binding.lRight.llMemberInfo.setVisibility(View.VISIBLE);
            binding.lRight.rlNotLogin.setVisibility(View.GONE);

            binding.lRight.tvBonus.setText(member.getBonus() + "（积分）");

            String telMask = member.getTelMask();
            binding.lRight.tvTel.setText(telMask);

            binding.lRight.tvWallet.setText(decimalUtil.format(member.getWallet()) + "（余额）");

            binding.lRight.tvName.setText(member.getMaskName());

        } else {
            binding.lRight.rlNotLogin.setVisibility(View.VISIBLE);
            binding.lRight.llMemberInfo.setVisibility(View.GONE);
        }
        // The product count is the number of lines, not the sum of their quantities.
        binding.lRight.tvTotalPrice.setText("￥"+decimalUtil.format(order.getTotalPrice()));
        binding.lRight.tvDiscountPrice.setText("￥"+decimalUtil.format(order.getDiscountsPrice()));
        binding.lRight.tvRealPrice.setText("￥"+decimalUtil.format(order.getUnpaidPrice()));
        binding.lRight.tvProCount.setText(mListPro.size()+"");

        // Shop info is read again on every update.
        showShopInfo();
        showQr(qrUrl);
    }

    private void initView() {
        binding = ViceMenuLayoutBinding.inflate(getLayoutInflater(),null,true);

        setContentView(binding.getRoot());

        // On these two device types the container gets a fixed height of 600 and width of 1024
        // through the three-argument scale of the base class.
        if (AppUtil.isD2Device()||AppUtil.isD1SDevice()){
            scale(600,1024,binding.llContainer);
        }

        mAdapter = new SimpleRecycleViewAdapter<OrderPro>(getContext(), mListPro, R.layout.item_order_pro_vice) {

            @Override
            protected void setup(SimpleRecyclerHolder holder, int position, OrderPro item) {

                TextView itemTvName = holder.findView(R.id.item_tv_name);
                TextView itemTvBarcode = holder.findView( R.id.item_tv_barcode);
                TextView itemTvRealSinglePrice = holder.findView( R.id.item_tv_real_single_price);
                TextView itemTvOriginalSinglePrice = holder.findView( R.id.item_tv_original_single_price);
                TextView tvItemNum = holder.findView( R.id.tv_item_num);
                TextView itemTvTotalRealPrice = holder.findView( R.id.item_tv_total_real_price);
                TextView itemTvTotalOriginalPrice = holder.findView( R.id.item_tv_total_original_price);
                ImageView ivItemDiscount = holder.findView( R.id.iv_discount);

                boolean discounted = item.discounted();
                boolean use_vip_discount = item.useVipPrice();
                boolean isGift = item.isGift();
                // Only one icon is shown: a gift wins over a discount, which wins over the member
                // price, and both discount cases use the same tag.
                if (isGift || discounted || use_vip_discount) {
                    ivItemDiscount.setVisibility(View.VISIBLE);
                    if (isGift) {
                        ivItemDiscount.setImageResource((R.mipmap.ic_gift_sign));

                    } else if (discounted) {
                        ivItemDiscount.setImageResource((R.mipmap.discount_tag));

                    } else if (use_vip_discount) {
                        ivItemDiscount.setImageResource((R.mipmap.discount_tag));

                    }
                } else {
                    ivItemDiscount.setVisibility(View.GONE);
                }

                itemTvName.setText(item.name);
                String barcode = item.bar_code;
               itemTvBarcode.setText(barcode);
               // A null or empty barcode hides the barcode line.
               itemTvBarcode.setVisibility(TextUtils.isEmpty(barcode) ? View.GONE : View.VISIBLE);

               float num = item.num;

               float singlePrice = item.getSingleRealPrice();

                float originalSinglePrice = item.getSingleOriginalPrice();

                // The total shown is the real unit price times the quantity, for example 8 × 2 =
                // 16.
                float totalPrice = singlePrice * num;

                float total = item.getTotalPrice();
               itemTvRealSinglePrice.setText(decimalUtil.format(singlePrice));
                // The original unit price is shown struck through only when the formatter's
                // equality check finds it different from the real one.
                if (!decimalUtil.equals(singlePrice, originalSinglePrice)) {
                    itemTvOriginalSinglePrice.setVisibility(View.VISIBLE);
                   itemTvOriginalSinglePrice.getPaint()
                            .setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                   itemTvOriginalSinglePrice.setText(decimalUtil.format(originalSinglePrice));
                } else {
                   itemTvOriginalSinglePrice.setVisibility(View.GONE);
                }

               itemTvTotalRealPrice.setText(decimalUtil.format(totalPrice));
                // When the item's own total differs from the computed one, it appears struck
                // through beside it; a computed 16 against a total of 20 shows 16 and a struck 20.
                if (!decimalUtil.equals(totalPrice, total)) {
                   itemTvTotalOriginalPrice.setVisibility(View.VISIBLE);
                   itemTvTotalOriginalPrice.getPaint()
                            .setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                   itemTvTotalOriginalPrice.setText(decimalUtil.format(total));
                } else {
                   itemTvTotalOriginalPrice.setVisibility(View.GONE);
                }

               tvItemNum.setText(decimalUtil.subZeroAndDot(num,3) + item.unit_name);
            }
        };
        // Shop info is drawn once here, so it appears before the first update.
        showShopInfo();
        binding.rvPro.setAdapter(mAdapter);
        binding.rvPro.setLayoutManager(new LinearLayoutManager(getContext()));

    }

    private void showShopInfo() {
        binding.lRight.tvShopName.setText(ShopConfUtils.get().getShopName());


        String logoUrl = ShopConfUtils.get().getShopLogoUrl();
        if (TextUtils.isEmpty(logoUrl)) {
            binding.lRight.ivShopLogo.setVisibility(View.GONE);
        }else {
            binding.lRight.ivShopLogo.setVisibility(View.VISIBLE);
            Glide.with(getContext()).load(logoUrl).into(binding.lRight.ivShopLogo);
        }


    }

    @Override
    public void showQr(String qrUrl) {
        try {
            // A null or empty URL hides the QR panel; otherwise Glide loads the image into it
            // asynchronously.
            if (TextUtils.isEmpty(qrUrl)) {
                binding.rlQrcode.setVisibility(View.GONE);
            } else {
               binding.rlQrcode.setVisibility(View.VISIBLE);

                Glide.with(getContext()).load(qrUrl).into(binding.ivQrcode);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    public boolean isShow() {
        return isShow;
    }
}
