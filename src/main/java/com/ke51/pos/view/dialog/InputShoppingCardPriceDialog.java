/*
 * A dialog for choosing how much of an order's unpaid amount to charge to a shopping card. The cap
 * starts as the smaller of the unpaid amount and the card balance. When shop config allows it, the
 * card has gift money, and no gift payment is on the order yet, the cap is lowered by a gift
 * reduction worked out from eligible items. A text watcher clamps typed values to the cap. Confirm
 * or continue passes the amount, the gift reduction and the continue flag to the onConfirm hook,
 * then dismisses.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.ke51.pos.R;
import com.ke51.pos.base.other.FloatValueTextWatcher;
import com.ke51.pos.databinding.DialogInputShoppingCardPriceBinding;
import com.ke51.pos.model.bean.ShoppingCard;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.module.order.model.OrderPro;
import com.ke51.pos.module.order.model.PayMethod;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.utils.ShopConfUtils;
import com.ke51.pos.utils.SoftKeyboardUtils;
import com.ke51.pos.view.widget.KeyboardViewForPay;

public class InputShoppingCardPriceDialog extends BaseDialog {

    private ShoppingCard mData;
    private Order mOrder;

    private Handler mHandler;
    DialogInputShoppingCardPriceBinding b;

    private final float mUpaidPrice;
    private final float mWallet;
    /**
     * Stays 0 unless the gift branch in init computes a reduction.
     */
    private float mReducePrice; //购物卡赠送满减金额
    /**
     * Upper bound for the typed amount; for example, unpaid 120 and balance 80 give 80.
     */
    private float mLimitedPrice;

    public InputShoppingCardPriceDialog(Context context, ShoppingCard data, Order order) {
        super(context);
        mData = data;
        mOrder = order;
        mUpaidPrice = order.getUnpaidPrice();
        mWallet = mData.getPrice();
        mLimitedPrice = Math.min(mUpaidPrice, mWallet);
        init();
    }

    public void init(){
        b = bindContentView(R.layout.dialog_input_shopping_card_price);
        cancelAnim();
        mHandler = new Handler(Looper.getMainLooper());
        b.keyboard.setTextView(b.tvPrice);
        b.keyboard.setKeyboardOnClickListener(new KeyboardViewForPay.SimpleListener() {
            @Override
            public void onSimpleClickConfirm() {
                confirm(false);
            }
        });
        b.tvPrice.addTextChangedListener(new FloatValueTextWatcher() {
            @Override
            public void onTextChanged(float price) {
                if(isStopped()) return;
                // Example: with a cap of 80, typing 95 rewrites the text to 80. The rewrite fires
                // the watcher again, but 80 is not above 80, so it does not loop.
                if(price > mLimitedPrice) {
                    b.tvPrice.setText(mLimitedPrice+"");
                    // Posted 100 ms later on the main looper, after the programmatic setText.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            b.keyboard.setFirstClick(true);
                        }
                    }, 100);
                }
            }
        });


        b.tvCardNo.setText(mData.no);
        b.tvName.setText(mData.name == null ? "" : mData.name);
        b.tvLimitTime.setText(mData.end_time);
        b.tvWallet.setText("￥" + DecimalUtil.INSTANCE.format(mData.getPrice()));
        float actualGift = mData.getGiftPrice();
        // The gift row is hidden when the card has no gift money.
        if (actualGift > 0) {
            b.tvGiftPrice.setText("￥" + DecimalUtil.INSTANCE.format(mData.getGiftPrice()));
        }else {
            b.llGiftPrice.setVisibility(View.GONE);
        }


        //判断是否使用职赠送
        boolean allowHandSel = ShopConfUtils.get().allowShoppingCardHandsel();
        //满减比例
        float handSelReduceRate = ShopConfUtils.get().getHandselReduceRate();
        // The reduction needs all three: handsel allowed, gift money present and a positive rate.
        if (allowHandSel && actualGift > 0 && handSelReduceRate > 0) {    //赠送有效才可以显示
            boolean selected = false;
            // If a "购物卡赠送金" payment is already on the order, the reduction is skipped, so
            // mReducePrice stays 0 and the cap stays min(unpaid, balance).
            for (PayMethod method : mOrder.paymethod_list) {
                if (method.name.equals("购物卡赠送金")) {
                    selected = true;
                    break;
                }
            }
            if(!selected) {
                //计算满减限额
                boolean allowAllOrder = ShopConfUtils.get().handselAllPro();  //是否所有商品都参与满减（false时排除折上折和特价商品）
                float totalPrice = 0;
                for (OrderPro orderPro : mOrder.prolist) {
                    // Unless every item counts, items with discounts or price_off are left out of
                    // the base total.
                    if(!allowAllOrder && (orderPro.hasDiscounts() || orderPro.price_off)){
                        continue;
                    }
                    totalPrice += orderPro.getRealPrice();
                }
                // Example: an eligible total of 200 at rate 0.1 gives 20, which is capped to gift
                // money of 15. With unpaid 120 and balance 80, the cap becomes min(105, 80) = 80.
                float trim = decimalUtil.trim(totalPrice * handSelReduceRate);
                if(trim > actualGift) trim = actualGift;
                mReducePrice = trim;
                mLimitedPrice = decimalUtil.trim(Math.min(mUpaidPrice - trim, mWallet));    //重新计算购物卡可用金额
                // When the reduction covers more than is unpaid, for example unpaid 10 with a
                // reduction of 15, the cap would be -5 and is floored at 0.
                if(mLimitedPrice < 0) mLimitedPrice = 0;
                if (trim > 0) {
                    b.tvReducePrice.setVisibility(View.VISIBLE);
                    b.tvReducePrice.setText(String.format("赠送金消费￥%s", decimalUtil.format(trim)));
                }
            }
        }
        // Prefills the cap. The watcher is already attached, but the value equals the cap, so no
        // clamp happens.
        b.tvPrice.setText(decimalUtil.trim2Str(mLimitedPrice));


        bindClick(this::onViewClicked, b.ivClose, b.tvConfirm, b.rlBackground,
                b.llDialogContent, b.tvContinue);
    }


    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_confirm:
                confirm(false);
                break;
            case R.id.iv_close:
            case R.id.rl_background:
                dismiss();
                break;
            case R.id.tv_continue:
                confirm(true);
                break;
        }
    }

    private void confirm(boolean isContinue) {
        String valueStr = b.tvPrice.getText().toString();
        float inputPrice = decimalUtil.parse(valueStr);
        // A zero amount is still accepted when a gift reduction exists, for example a cap of 0
        // with a reduction of 15.
        if (inputPrice <= 0 && mReducePrice <= 0) {
            toast("金额有误");
            return;
        }
        // The hook runs before dismiss, while the dialog's views still hold their values.
        onConfirm(inputPrice, mReducePrice, isContinue);
        dismiss();
    }

    @Override
    public void dismiss() {
        // Hides the soft keyboard before the window goes away.
        SoftKeyboardUtils.hideSoftKeyboard(getWindow().getDecorView() ,getContext());
        super.dismiss();
    }

    /**
     * Hook that does nothing by default. reducePrice is 0 when no gift reduction applies.
     */
    public void onConfirm(float inputPrice, float reducePrice, boolean isContinue) {

    }

}
