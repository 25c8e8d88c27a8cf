/*
 * Polls a card reader for a contactless ISO14443A card until a read succeeds or timeout seconds
 * pass. exec calls readOnce repeatedly. After each failure it closes the reader, reports the
 * message through eventAc, waits one second and tries again. readOnce opens the reader if needed
 * and fills the shared type buffer. ISO14443ACheckCard then returns either the card UID or, for a
 * nonzero address, that block's 16 bytes, both as uppercase hex. Two busy flags block re-entry
 * into readOnce, and closeSmReader clears them.
 */
package com.ke51.pos.task.runnable

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.ke51.base.itfc.Action
import com.ke51.base.log.Logger
import com.ke51.pos.App
import com.ke51.pos.module.hardware.ic.ICWriter
import com.ke51.pos.module.hardware.ic.IReaderListener
import com.ke51.pos.task.Task
import com.sunmi.reader.usbhid.SunmiReader
import java.util.Date
import java.util.Locale
import java.util.concurrent.Executors

/**
 * 循环读卡 在传入的时间内
 */
class LoopReadICCardTask(
    var address: Int,
    var eventAc: Action<String>?,
    var watcher: IReaderListener,
    var timeout: Int
) : Task<String>() {

    private var mReplaceF = false
    /**
     * getReaderType fills this buffer, and ISO14443ACheckCard reads its first six bytes to choose
     * the retry path.
     */
    private val type = ByteArray(50)
    private var count = 0

    private var ret = 0
    /**
     * Both flags are set on entry to readOnce and make any further readOnce fail with "正在读卡". They
     * are cleared by closeSmReader, which exec calls after every failed attempt, or by the
     * closed-reader branch.
     */
    private var manual_scanf_card_flag = false
    private var manual_scanf_card_thread_flag = false
    /**
     * These tags are reset at the start of readOnce and in CheckCardExist; only CheckCardExist
     * reads them.
     */
    private var at45dbtag: Byte = 0
    private var at88sc1604tag: Byte = 0
    private var at88sc102tag: Byte = 0
    private var at24cxxtag: Byte = 0
    private var sle4428tag: Byte = 0
    private var sle4442tag: Byte = 0
    private val scheduledThreadPool = Executors.newScheduledThreadPool(1)

    override fun exec(): String {
        // A timeout outside 0..60, such as 90 or -5, becomes 60. A timeout of 0 skips the loop and
        // throws "读卡超时" at once.
        if (timeout !in 0..60)
            timeout = 60

        // The timed loop runs while holding a lock on the class-name string.
        synchronized(LoopReadICCardTask::class.java.name) {
            val startSeconds = System.currentTimeMillis() / 1000
            // Elapsed time is counted in whole seconds, so timeout 10 allows about ten attempts,
            // each followed by a one-second pause.
            while (System.currentTimeMillis() / 1000 - startSeconds < timeout) {
                if (canceled) error("取消读卡")
                try {
                    // The first successful read leaves both the loop and the lock.
                    return readOnce()
                } catch (e: Exception) {
                    try {
                        closeSmReader()
                    } catch (e2: Exception) {
                        Logger.log("关闭读卡器失败: " + e2.message)
                        e2.printStackTrace()
                    }
                    Logger.log("读卡中: " + e.message)
                    eventAc?.invoke(e.message ?: "")
                    // Every exception, including the "正在读卡" thrown by readOnce, ends up here and
                    // causes a retry after one second.
                    sleep(1000)
                }
            }
            throw Exception("读卡超时");
        }
    }

    var sunmireader = SunmiReader()
    private val mContext: Context = App.instance

    /**
     * 读卡一次，检测到卡返回卡号，否则抛出异常
     */
    private fun readOnce(): String {
        if (manual_scanf_card_thread_flag || manual_scanf_card_flag)
            error("正在读卡")
        manual_scanf_card_flag = true
        manual_scanf_card_thread_flag = true
        if (!sunmireader.isOpen) {
            ret = sunmireader.open(mContext)
            // Only results below -1 count as no reader; -1 is accepted.
            if (ret < -1) {
                error("未检测到读卡器")
            }
        }
        ret = sunmireader.getReaderType(type)
        if (ret < 0) {
            error("读卡器型号未知")
        }
        sle4442tag = 0
        sle4428tag = 0
        at24cxxtag = 0
        at88sc102tag = 0
        at88sc1604tag = 0
        at45dbtag = 0
        val currenttime = Date()
        val starttime = currenttime.time
        val endtime = currenttime.time
        // starttime and endtime are equal, so this loop ends only by return, by a break once the
        // reader is open, or by a break after three one-second waits while it is closed.
        while ((endtime - starttime) / 1000 < 10) {
            if (sunmireader.isOpen) {
                count = 0
                // A failed card check is only printed; the break then leads to the "正在读卡"
                // exception, which exec retries.
                if (manual_scanf_card_flag) {
                    try {
                        return ISO14443ACheckCard()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                break
            } else {
                if (count >= 3) {
                    break
                }
                sleep(1000)
                count++
                manual_scanf_card_flag = false
                manual_scanf_card_thread_flag = false
                continue
            }
        }


        //================= loop ====================
        count++
        throw Exception("正在读卡");
    }

    private fun ISO14443ACheckCard(): String {
        val atr = ByteArray(2)
        var uid = ByteArray(10)
        // Readers whose type begins with R, 3, 2, 1, S, T get up to three checks and stop at the
        // first ret >= 0. Their uid keeps all 10 bytes, giving 20 hex characters. Other readers
        // get one check, and their uid is trimmed to ret bytes: ret 4 gives 8 hex characters.
        if (type[0].toInt() == 'R'.code && type[1].toInt() == '3'.code && type[2].toInt() == '2'.code && type[3].toInt() == '1'.code && type[4].toInt() == 'S'.code && type[5].toInt() == 'T'.code) {
            for (i in 0..2) {
                ret = sunmireader.iso14443ACheckCard(true, uid, atr)
                if (ret >= 0) {
                    break
                }
            }
        } else {
            ret = sunmireader.iso14443ACheckCard(false, uid, atr)
            if (ret > 0) {
                if (uid.size >= ret) {
                    val se = ByteArray(ret)
                    for (i in 0 until ret) {
                        se[i] = uid[i]
                    }
                    uid = se
                }
            }
        }

        // Address 0 returns the UID itself; on the retry path a final ret of 0 does not qualify,
        // and the call ends with "卡片未放好".
        if (address == 0 && ret > 0) {
            val ss = BytesToHexString(uid, uid.size)
            if (TextUtils.isEmpty(ss)) {
                error("卡号为空")
            }
            return ss
        }
        if (ret > 0) {
            sunmireader.beepTime('d')
            // Block reads go ahead only when the two atr bytes are 0x04 and 0x00; any other card
            // fails with "该卡不支持".
            if (atr[0].toInt() == 0x04 && atr[1].toInt() == 0) {
                val key: ByteArray = HexStringToBytes("FFFFFFFFFFFF")
                // address is cut to a byte and used as the block number, both for authentication
                // and for the read.
                ret = sunmireader.iso14443AM1Auth(0.toByte(), address.toByte(), key)
                if (ret >= 0) {
                    uid = ByteArray(16)
                    // The 16-byte block is returned as 32 hex characters.
                    ret = sunmireader.iso14443AM1ReadBlock(address.toByte(), uid)
                    if (ret >= 0) {
                        val ss = BytesToHexString(uid, uid.size)
                        return ss ?: ""
                    } else {
                        error("读卡失败")
                    }
                } else {
                    error("认证失败")
                }
            } else {
                error("该卡不支持")
            }
            sunmireader.iso14443AHalt()
        } else {
            Log.i("IC ", "========开始寻找非接ISO14443A的卡========")
        }
        // Reached when no card answered (ret <= 0); exec treats this as a retry.
        throw Exception("卡片未放好");
    }

    /**
     * Each of the first len bytes is masked to 0..255 and padded to two uppercase digits, so 0x0A
     * gives "0A" and -1 gives "FF".
     */
    private fun BytesToHexString(bArray: ByteArray, len: Int): String {
        val sb = StringBuffer(len)
        for (i in 0 until len) {
            val sTemp = Integer.toHexString(0xFF and bArray[i].toInt())
            if (sTemp.length < 2) sb.append(0)
            sb.append(sTemp.uppercase(Locale.getDefault()))
        }
        return sb.toString()
    }

    /**
     * The flags are cleared only after close returns.
     */
    private fun closeSmReader() {
        sunmireader.close()
        manual_scanf_card_flag = false
        manual_scanf_card_thread_flag = false
    }

    /**
     * Reads two characters per byte and ignores an odd trailing character. For example, "a1" gives
     * 0xA1; a character that is not hex is replaced by 0xFF before the nibbles are combined.
     */
    private fun HexStringToBytes(hexString: String): ByteArray {
        val cs = hexString.lowercase(Locale.getDefault())
        var j: Byte
        var k: Byte
        val len = cs.length / 2
        val b = ByteArray(len)
        var j2 = 0
        for (i in 0 until len) {
            j = cs[j2].digitToIntOrNull(16)?.toByte() ?: 0xff.toByte()
            k = (if (cs[j2 + 1].digitToIntOrNull(16) == null) 255 else cs[j2 + 1].digitToIntOrNull(
                16
            )!!).toByte()
            b[i] = ((j.toInt() shl 4) or k.toInt()).toByte()
            j2 += 2
        }
        return b
    }

    /**
     * Strips trailing '0' characters one at a time: "1200" gives "12".
     */
    private fun removeTail0(str: String): String {
        return if (str.substring(str.length - 1) == "0") {
            removeTail0(str.substring(0, str.length - 1))
        } else {
            str
        }
    }

    /**
     * Queries slot 0 of ICWriter's reader, not this task's reader. It returns -1 and resets all
     * tags when the query fails, 1 when any tag equals 1, and 0 otherwise.
     */
    private fun CheckCardExist(): Int {
        ret = ICWriter.sunmireader.cardSlotCheck(0.toByte())
        if (ret >= 0) {
            if (sle4442tag.toInt() == 1) {
                return 1
            }
            if (sle4428tag.toInt() == 1) {
                return 1
            }
            if (at24cxxtag.toInt() == 1) {
                return 1
            }
            if (at88sc102tag.toInt() == 1) {
                return 1
            }
            if (at88sc1604tag.toInt() == 1) {
                return 1
            }
            if (at45dbtag.toInt() == 1) {
                return 1
            }
        } else {
            sle4442tag = 0
            sle4428tag = 0
            at24cxxtag = 0
            at88sc102tag = 0
            at88sc1604tag = 0
            at45dbtag = 0
            return -1
        }
        return 0
    }

    override fun onLoginSucceed() {}
    override fun onOffline() {}

}
