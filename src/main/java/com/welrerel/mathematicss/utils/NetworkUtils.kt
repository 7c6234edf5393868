/*
 * Reports whether an active network exists and is connected, through ConnectivityManager's
 * activeNetworkInfo; no active network gives false.
 */
package com.welrerel.mathematicss.utils

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {

    @JvmStatic
    fun isNetworkConnected(context: Context): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val info = cm.activeNetworkInfo
        return info != null && info.isConnected
    }
}
