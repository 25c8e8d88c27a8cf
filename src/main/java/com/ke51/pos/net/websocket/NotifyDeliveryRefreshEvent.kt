package com.ke51.pos.net.websocket

/**
 * Asks the takeaway pages to refresh; for "autoConfirm", no holds the delivery order numbers.
 */
class NotifyDeliveryRefreshEvent(var type: String) {
    /**
     * Stays null unless the sender sets it, as it does for autoConfirm.
     */
    var no: String? = null
}
