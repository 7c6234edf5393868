// Stand-in for the maker's time helper (com.zenvivel.utils.TimeUtils): calendar-day check on epoch seconds.
package com.zenvivel.utils

import java.util.Calendar

object TimeUtils {
    /** True when both times (seconds since the epoch) fall on the same local calendar day. */
    fun checkSameDay(time1: Long, time2: Long): Boolean {
        val c1 = Calendar.getInstance().apply { timeInMillis = time1 * 1000 }
        val c2 = Calendar.getInstance().apply { timeInMillis = time2 * 1000 }
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) &&
                c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR)
    }
}
