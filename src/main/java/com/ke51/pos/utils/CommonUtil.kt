package com.ke51.pos.utils

import com.ke51.pos.AppUtil

object CommonUtil {

    /**
     * True when any of the values is null or an empty string.
     */
    @JvmStatic
    fun anyOneEmpty(args: Array<out Any?>): Boolean {
        // Only a String can count as empty; any other value counts only when null. An empty array
        // gives false.
        return args.any { it == null || (it is String && it.isEmpty()) }
    }

    /**
     * A mainland mobile number: 11 digits starting with 1.
     */
    @JvmStatic
    fun isPhoneNo(no: String?): Boolean {
        // The pattern must match the whole text, so spaces or a leading +86 fail.
        return no != null && Regex("^1\\d{10}$").matches(no)
    }

    @JvmStatic
    fun getPicUrl(picUrl: String): String = ImageUtils.getPicUrl(picUrl)

    /** prefix + yyyyMMddHHmmss + four random digits */
    @JvmStatic
    fun genNo(prefix: String?): String = AppUtil.genNo(prefix)

    /** A pay number: "P", the pay type, then the time and four random digits. */
    @JvmStatic
    fun genPayNo(payType: String?): String = AppUtil.genNo("P" + (payType ?: ""))

    /** A pay number for Meituan/Douyin coupons: "MT", the pay type, then the time and four random digits. */
    @JvmStatic
    fun genPayNoMT(payType: String?): String = AppUtil.genNo("MT" + (payType ?: ""))
}
