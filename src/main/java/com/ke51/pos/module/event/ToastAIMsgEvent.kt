/*
 * Carries a nullable message and a nullable integer type that defaults to 0.
 */
package com.ke51.pos.module.event

class ToastAIMsgEvent(val msg: String?, val type: Int?= 0){
}
