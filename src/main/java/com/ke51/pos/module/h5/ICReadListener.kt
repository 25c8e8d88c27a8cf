package com.ke51.pos.module.h5

import com.ke51.pos.module.hardware.ic.IReaderListener
import com.ke51.pos.utils.JsonUtil
import com.ke51.webview.CompletionHandler

/**
 * Hands each IC card read result to the page as {"event": "success"|"fail", "msg": ...}.
 */
class ICReadListener(private val handler: CompletionHandler<String>) : IReaderListener {
    /**
     * Success and failure share one shape, so the page tells them apart only by event.
     */
    override fun onReadSuccess(msg: String?) {
        handler.complete(JsonUtil.toJson(mapOf("event" to "success", "msg" to msg)))
    }

    override fun onReadFailed(msg: String?) {
        handler.complete(JsonUtil.toJson(mapOf("event" to "fail", "msg" to msg)))
    }
}
