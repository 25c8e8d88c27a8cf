/*
 * Callbacks for suspending an order and later fetching it back.
 */
package com.ke51.pos.base.other;

import com.ke51.pos.module.order.model.Order;

public interface HangupOrderListener {
    void onUp(Order order);

    void onFetch(Order order);
}
