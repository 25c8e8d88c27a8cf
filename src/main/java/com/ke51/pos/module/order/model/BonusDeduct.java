/*
 * Bonus-point deduction for a member card, with a value comparison and an emptiness test.
 */
package com.ke51.pos.module.order.model;

import android.text.TextUtils;

public class BonusDeduct {
    public String card_no = "";
    public float deduct_bonus;
    public float deduct_price;
    public int deduct_unit_num;

    /**
     * Matches when bonus and price are exactly equal and both card numbers are non-empty and
     * equal; deduct_unit_num is not compared.
     */
    public boolean equals(BonusDeduct p) {
        return deduct_bonus == p.deduct_bonus
                && deduct_price == p.deduct_price
                && !TextUtils.isEmpty(this.card_no)
                && !TextUtils.isEmpty(p.card_no)
                && card_no.equals(p.card_no);
    }


    public boolean isEmpty() {
        // && binds tighter than ||, so this is empty when the card number is missing or both
        // amounts are zero.
        return TextUtils.isEmpty(card_no) || deduct_bonus == 0 && deduct_price == 0;
    }

}
