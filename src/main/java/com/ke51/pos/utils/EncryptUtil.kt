/*
 * Computes checksums: CRC-32 and a bitwise CRC-8, both rendered as lowercase hex without leading
 * zeros, a two-digit coupon check code salted with KEY, and the EAN-13 check digit with its
 * validation.
 */
package com.ke51.pos.utils

import android.text.TextUtils
import java.util.zip.CRC32

object EncryptUtil {
    /**
     * crc32算法
     */
    fun crc32(str: String): String {
        val crc32 = CRC32()
        crc32.update(str.toByteArray())
        // CRC32.value is an unsigned 32-bit number, so the hex string has one to eight digits.
        return java.lang.Long.toHexString(crc32.value)
    }
    /**
     * crc8算法
     */
    fun crc8(str: String): String {
        return crc8(str.toByteArray())
    }

    /**
     * crc8算法
     */
    fun crc8(input: ByteArray): String {
        var crc = 0L
        for (i in input.indices) {
            // Kotlin's Byte.toLong sign-extends, so bytes at or above 0x80 set high bits; each
            // byte is masked with 0xff before it is mixed in.
            crc = crc xor (input[i].toLong() and 0xffL)
            var j = 0
            while (j < 8) {
                if (crc and 1L != 0L) {
                    // When the low bit is set, the right-shifted value is xored with 0x8c;
                    // otherwise it is only shifted. For the single byte 0x01, the eight rounds end
                    // at "5e".
                    crc = (crc ushr 1) xor 0x8cL
                } else {
                    crc = crc ushr 1
                }
                j++
            }
        }
        return java.lang.Long.toHexString(crc and 0xffL)
    }

    /**
     * 生成优惠券校验码
     */
    fun genCouponCheckCode(input: String): String{
        val crc32 = CRC32()
        crc32.update((input + KEY).toByteArray())
        // Keeps the last two decimal digits of the checksum of input followed by KEY; for example,
        // a value of 3735928559 yields "59".
        return crc32.value.toString().substring(crc32.value.toString().length - 2)
    }

    /**
     * 检验条形码
     */
    fun checkEAN13Code(code: String): Boolean{
        if (TextUtils.isEmpty(code) || code.length != 13) return false

        try {
            val checkCode: String = getEANCheckCode(code)
            val last = code.substring(12)
            return checkCode == last
        } catch (e: NumberFormatException) {
            e.printStackTrace()
            return false
        }
    }
    fun getEANCheckCode(code: String): String{
        if (code.length < 12) return ""
        var a1 = 0
        var a2 = 0
        for (i in 1..12) {
            val k: Int = code.substring(i - 1, i).toInt()
            // Odd positions weigh 1 and even positions weigh 3. For 400638133393 the sums are 20
            // and 23, so 20+69=89 and 10-9 gives check digit 1.
            if (i % 2 == 1) {
                a2 += k
            } else {
                a1 += k
            }
        }
        val code = 10 - (a2 + a1 * 3) % 10
        // A remainder of 0 would give 10, so the digit becomes 0.
        return if (code != 10) code.toString() else "" + 0
    }
    fun checkLooseCode18(code: String): Boolean{
       return !TextUtils.isEmpty(code) && code.length==18
    }

    private const val KEY = "com.weiwoju.kewuyou.fast"
    @JvmStatic
    fun get(): EncryptUtil {
        return this
    }
}
