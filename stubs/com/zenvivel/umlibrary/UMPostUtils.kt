// Stand-in for the maker's analytics library (com.zenvivel.umlibrary): no analytics SDK, each call is only logged.
package com.zenvivel.umlibrary

import android.content.Context
import android.util.Log

object UMPostUtils {
    private const val TAG = "UMPostUtils"

    fun init(context: Context) {
        Log.d(TAG, "init")
    }

    fun onEvent(context: Context, eventId: String) {
        Log.d(TAG, "onEvent $eventId")
    }

    fun onEventMap(context: Context, eventId: String, map: Map<String, String>) {
        Log.d(TAG, "onEventMap $eventId $map")
    }

    fun onActivityResume(context: Context) {
        Log.d(TAG, "onActivityResume ${context.javaClass.simpleName}")
    }

    fun onActivityPause(context: Context) {
        Log.d(TAG, "onActivityPause ${context.javaClass.simpleName}")
    }
}
