package com.ke51.pos.net.websocket

/**
 * A delivery push ("delivery…") or an activity notice ("activity_…") for the main page.
 */
class NotifyDeliveryEvent(var type: String)
