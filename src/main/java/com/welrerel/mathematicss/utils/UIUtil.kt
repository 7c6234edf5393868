/*
 * Gives the installed version name and converts dp to pixels.
 */
package com.welrerel.mathematicss.utils

import android.content.Context

object UIUtil {

    @JvmStatic
    fun getVersionName(context: Context): String {
        return context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    }

    @JvmStatic
    fun dip2px(context: Context, dp: Double): Int {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5 = 28 px.
        return (dp * context.resources.displayMetrics.density + 0.5).toInt()
    }
}
