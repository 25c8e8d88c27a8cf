/*
 * Pair of traded bonus points and the price they reduce.
 */
package com.ke51.pos.module.order.model;

public class BonusTrade {
    public float trade_bonus;
    public float reduce_price;

    public BonusTrade(float trade_bonus, float reduce_price) {
        this.trade_bonus = trade_bonus;
        this.reduce_price = reduce_price;
    }

    public BonusTrade() {
    }

    /**
     * Returns a new instance with both values copied, so changing it leaves this one untouched.
     */
    public BonusTrade copy() {
        BonusTrade p = new BonusTrade();
        p.trade_bonus = trade_bonus;
        p.reduce_price = reduce_price;
        return p;
    }
}
