/*
 * A whole-order discount dialog with two modes, switched by tapping its two titles: rate mode
 * (currState 0) and negotiated-price mode (currState 1). As keys are typed, its keyboard listener
 * previews the resulting order discount in tvDiscountInfo. Confirm sends the input to onConfirm,
 * which checks it against the same ranges the preview uses and then calls the ok or okPrice hook.
 * The dialog closes only when that hook returns true, so subclasses override the hooks to apply
 * the discount.
 */
package com.ke51.pos.view.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;

import com.ke51.pos.R;
import com.ke51.pos.databinding.DialogInputNumV2Binding;
import com.ke51.pos.module.order.model.Order;
import com.ke51.pos.utils.DecimalUtil;
import com.ke51.pos.view.widget.KeyboardViewV3;

public class InputDiscountRateDialogV2 extends InputNumDialogV2 {

    private Order order;
    // 0 打折 1 修改应收价格
    public int currState = 0;

    public InputDiscountRateDialogV2(Context context, Order order) {
        super(context);
        this.order = order;
        // Runs after the super constructor, so the binding b and the base keyboard wiring already
        // exist when this method uses them.
        init();
    }

    private void init() {
        setTitle("整单打折");
        setTitle2("整单议价");
        setHint("已打折的商品不会再次打折，折扣（0~100%）");
        setInputHint("请输入整单折扣 0~100");
        // This only installs the title listeners, so the dialog opens in rate mode (currState 0)
        // until the second title is tapped.
        clickTitle();
        b.keyboard.setAllowInputDot(true);
        b.keyboard.setFn("清空", v -> {
            b.keyboard.clearText();
        });
        b.tvInput.setHint("0.00");
        b.tvDiscountInfo.setText("应收：" + order.getTotalPrice() + "元");
        // Confirm here also routes to onConfirm; the difference from the base listener is the live
        // preview in onClickNum.
        b.keyboard.setKeyboardOnClickListener(new KeyboardViewV3.KeyboardOnClickListener() {

            @Override
            public void onClickConfirm() {
                onConfirm(b.tvInput.getText().toString());
            }

            @Override
            public void onClickNum(String value) {
                // A rate is the percentage of the total still charged: total 200 with rate 80
                // charges 160, so the preview shows a discount of 40.
                if(currState == 0) {
                    // 输入的折扣率
                    float rate = DecimalUtil.INSTANCE.trim(value);
                    // A rate of zero or below, or above 100, resets the preview to the plain total
                    // rather than showing a bad discount.
                    if(rate <= 0 || rate > 100) {
                        b.tvDiscountInfo.setText("应收：" + order.getTotalPrice() + "元");
                        return;
                    }
                    float discountPrice = DecimalUtil.INSTANCE.trim(order.getTotalPrice() - (order.getTotalPrice() * rate / 100));
                    b.tvDiscountInfo.setText(Html.fromHtml("应收：" + order.getTotalPrice() + "元，" +
                            "    整单优惠：<font color='red'>" + discountPrice + "</font>元"));
                } else {
                    // 输入的价格
                    float price = DecimalUtil.INSTANCE.trim(value);
                    // The price must lie in (0, total]; with total 200, a price of 150 previews a
                    // discount of 50.
                    if(price <= 0 || price > order.getTotalPrice()) {
                        b.tvDiscountInfo.setText("应收：" + order.getTotalPrice() + "元");
                        return;
                    }
                    float discountPrice = DecimalUtil.INSTANCE.trim(order.getTotalPrice() - price);
                    b.tvDiscountInfo.setText(Html.fromHtml("应收：" + order.getTotalPrice() + "元，" +
                            "    整单优惠：<font color='red'>" + discountPrice + "</font>元"));
                }
            }

            @Override
            public void onClickDelete(String value) {
                // Deleting a key does not recompute from the remaining digits; the preview falls
                // back to the plain total until the next number key.
                b.tvDiscountInfo.setText("应收：" + order.getTotalPrice() + "元");
            }
        });
    }

    public void setTitle2(String title) {
        b.tvTitle2.setText(title);
        b.tvTitle2.setVisibility(View.VISIBLE);
    }

    /**
     * Either title resets the input to "0.00" and the preview to the plain total, so a value typed
     * in one mode is never read under the other mode's rule.
     */
    public void clickTitle() {
        b.tvTitle2.setOnClickListener(v -> {
            b.tvTitle.setTextColor(getContext().getColor(R.color.dark_gray));
            b.tvTitle2.setTextColor(getContext().getColor(R.color.white));
            b.tvHint.setVisibility(View.INVISIBLE);
            currState = 1;
            b.tvInput.setText("0.00");
            b.tvDiscountInfo.setText("应收：" + order.getTotalPrice() + "元");
        });
        b.tvTitle.setOnClickListener(v -> {
            b.tvTitle.setTextColor(getContext().getColor(R.color.white));
            b.tvTitle2.setTextColor(getContext().getColor(R.color.dark_gray));
            b.tvHint.setVisibility(View.VISIBLE);
            currState = 0;
            b.tvInput.setText("0.00");
            b.tvDiscountInfo.setText("应收：" + order.getTotalPrice() + "元");
        });
    }

    @Override
    public void onConfirm(String input) {
        // On an invalid value the dialog shows a toast and stays open; no hook is called.
        if(currState == 0) {
            // 输入的折扣率
            float rate = DecimalUtil.INSTANCE.trim(input);
            if (rate <= 0 || rate > 100) {
                toast("错误的折扣率");
                return;
            }
            if (ok(rate)) {
                dismiss();
            }
        } else {
            // 输入的价格
            float price = DecimalUtil.INSTANCE.trim(input);
            if (price <= 0 || price > (order.getTotalPrice())) {
                toast("错误的议价金额", false);
                return;
            }
            if (okPrice(price)) {
                dismiss();
            }
        }
    }

    /** 成功则返回true,dialog会自动dismiss */
    public boolean ok(float discountRate) {
        // By default this accepts any valid rate. An override applies the rate and returns false
        // to keep the dialog open.
        return true;
    }

    /**
     * Receives the price to be paid, not the discount amount; the same true-closes rule applies.
     */
    public boolean okPrice(float price) {
        return true;
    }
}
