/*
 * Produces signing strings with no shared state. getSign sorts the parameters by key, joins them
 * as key=value pairs separated by &, appends &key= and the sign key, then uppercases the md5 of
 * that text. md5 and sha1 return lowercase hex with two characters per byte. getRandomString draws
 * letters and digits from SecureRandom.
 */
package com.ke51.pos.utils

import android.util.Log
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Locale

object SignUtil {
    /**
     * 随机生成指定长度的字符串
     */
    fun getRandomString(length: Int): String {
        val str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
        val random = SecureRandom()
        val sb = StringBuffer()
        for (i in 0 until length) {
            // The bound 62 equals the alphabet length (26 + 26 + 10), so every index from 0 to 61
            // is reachable.
            val number = random.nextInt(62)
            sb.append(str[number])
        }
        return sb.toString()
    }

    /**
     * 获取签名
     */
    fun getSign(paramsMap: HashMap<String, String>, signKey: String?): String {
        val keys: MutableList<String> = ArrayList(paramsMap.keys)
        // Sorting by natural String order makes the result independent of HashMap iteration order;
        // for example {b=2, a=1} with key k signs "a=1&b=2&key=k".
        keys.sort()
        val sb = StringBuilder()
        for (j in keys.indices) {
            val value = paramsMap[keys[j]]
            sb.append(keys[j]).append("=").append(value)
            if (j != keys.size - 1) {
                sb.append("&")
            }
        }
        // With an empty map this yields just "&key=" plus the key, and a null signKey is appended
        // as the text null.
        val params = sb.append("&key=").append(signKey).toString()
        val str = md5(params).uppercase(Locale.ROOT)
        Log.i("sign", str)
        return str
    }

    /**
     * md5加密
     */
    fun md5(str: String): String {
        try {
            val instance = MessageDigest.getInstance("MD5")
            val digest = instance.digest(str.toByteArray())
            val sb = StringBuilder()
            for (digest1 in digest) {
                // Masking with 0xFF turns the signed byte into 0..255, so -1 becomes ff rather
                // than a negative hex string.
                var hexString = Integer.toHexString(digest1.toInt() and 0xFF)
                if (hexString.length == 1) {
                    hexString = "0$hexString"
                }
                sb.append(hexString)
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        // The empty string is returned only when the MD5 algorithm is unavailable.
        return ""
    }

    /**
     * SHA1加密
     */
    @Throws(NoSuchAlgorithmException::class)
    fun sha1(input: String): String {
        var result = ""
        val crymd = MessageDigest.getInstance("SHA-1")
        val textBytes = input.toByteArray(charset("UTF-8"))
        crymd.update(textBytes, 0, textBytes.size)
        val sha1Hash = crymd.digest()
        for (i in sha1Hash.indices) {
            // Formatting a negative Byte with %x adds 256, so -1 gives ff, matching md5's masked
            // output.
            result += String.format("%02x", sha1Hash[i])
        }
        return result
    }
}
