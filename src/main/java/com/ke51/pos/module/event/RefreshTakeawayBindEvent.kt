package com.ke51.pos.module.event

/**
 * Sent when a takeaway platform's bind page closes; [name] is the platform page that opened it.
 */
class RefreshTakeawayBindEvent(val name: String)
