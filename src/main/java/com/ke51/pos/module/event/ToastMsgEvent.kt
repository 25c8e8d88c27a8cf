/*
 * Wraps one nullable message string as its only payload.
 */
package com.ke51.pos.module.event

class ToastMsgEvent(val msg: String?) {
}
