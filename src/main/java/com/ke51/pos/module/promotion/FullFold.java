/*
 * Holds one full-amount promotion tier: threshold, reduction amount and discount rate, with
 * getters that pass each value through DecimalUtil.trim.
 */
package com.ke51.pos.module.promotion;

import com.ke51.pos.utils.DecimalUtil;

public class FullFold {
    /**
     * 满金额
     */
    private float count;
    /**
     * 减金额
     */
    private float amount;
    /**
     * 减折扣
     */
    private float rate;

    /**
     * 满金额
     */
    public void setCount(float count) {
        this.count = count;
    }

    public float getCount() {
        return DecimalUtil.INSTANCE.trim(count);
    }

    public float getAmount() {
        return DecimalUtil.INSTANCE.trim(amount);
    }

    /**
     * 减折扣
     */
    public void setValue(float rate) {
        this.rate = rate;
    }

    /**
     *
     * @return 折扣率，保留4位小数
     */
    public float getValue() {
        // The rate is trimmed to 4 decimal places, while count and amount use the default trim.
        return DecimalUtil.INSTANCE.trim(rate, 4);
    }
}
