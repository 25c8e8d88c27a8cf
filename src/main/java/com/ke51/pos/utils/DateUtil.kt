package com.ke51.pos.utils

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date texts. Order times (create_time, finish_time) are epoch seconds.
 */
object DateUtil {

    fun date2String(date: Date, pattern: String): String {
        // A new SimpleDateFormat on every call, because one instance must not be shared between
        // threads.
        return SimpleDateFormat(pattern, Locale.getDefault()).format(date)
    }

    /** seconds since the epoch */
    fun date2String(seconds: Long, pattern: String): String {
        // Seconds times 1000 as a Long: 1 gives one second past the epoch, shown in the device's
        // time zone.
        return date2String(Date(seconds * 1000), pattern)
    }

    /** seconds since the epoch, as text; text that is no number gives "" */
    fun date2String(seconds: String?, pattern: String): String {
        // Null text also gives "".
        val s = seconds?.toLongOrNull() ?: return ""
        return date2String(s, pattern)
    }

    /** yyyy-MM-dd HH:mm:ss of now */
    fun getCurSimpleDate(): String = date2String(Date(), "yyyy-MM-dd HH:mm:ss")

    /** yyyy-MM-dd of today */
    fun getDate(): String = date2String(Date(), "yyyy-MM-dd")

    /** yyyy-MM of this month */
    fun getMonthDate(): String = date2String(Date(), "yyyy-MM")

    /** today's day of the week, Monday 1 to Sunday 7 */
    fun getWeek(): Int {
        val day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK)
        // Calendar numbers Sunday 1 to Saturday 7, so Monday (2) becomes 1 and Sunday becomes 7.
        return if (day == Calendar.SUNDAY) 7 else day - 1
    }

    /** milliseconds of the start (00:00) of the day x days before today */
    fun getXday24Hour(x: Int): Long {
        val c = Calendar.getInstance()
        c.set(Calendar.HOUR_OF_DAY, 0)
        c.set(Calendar.MINUTE, 0)
        c.set(Calendar.SECOND, 0)
        c.set(Calendar.MILLISECOND, 0)
        // The day moves only after the time is zeroed, so x = 0 gives today's local midnight and a
        // negative x gives a later day.
        c.add(Calendar.DAY_OF_MONTH, -x)
        return c.timeInMillis
    }
}
