/*
 * Null-safe string helpers; md5 returns an empty string for a null receiver.
 */
package com.ke51.pos.base.ext

import com.ke51.pos.utils.SignUtil

fun String?.isNotNullOrEmpty(): Boolean{
    return !(this == null || this.length == 0)
}

fun String?.md5(uppercase: Boolean = false): String{
    return this?.let { SignUtil.md5(it) }?.let {
        if (uppercase) it.uppercase()
        else it
    } ?: ""
}
