// Stand-in for the maker's time formatting helper (com.syido.express.utils.TimeUtils), called from the beans.
package com.syido.express.utils

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /** A duration in seconds as HH:mm:ss, e.g. 330 -> "00:05:30". */
    fun getHHmmssStrs(seconds: Long): String {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60)
    }

    /** A time in seconds since the epoch as a local yyyy-MM-dd date. */
    fun getYYMMDD(seconds: Long): String {
        return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(seconds * 1000))
    }
}
