package com.ke51.pos.module.event

/**
 * The customer cancelled the QR payment shown on the secondary screen for the pay [url].
 */
class ViceQrPayCancelEvent(val url: String)
