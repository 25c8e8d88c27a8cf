/*
 * Callbacks fired when a suspended order is swapped, restored, or cleared.
 */
package com.ke51.pos.base.other;

import com.ke51.pos.module.order.model.HangupOrder;

public interface HangupListener {
    void onReplace(HangupOrder hangupOrder);

    void onRecover(HangupOrder hangupOrder);

    void onClear();
}
