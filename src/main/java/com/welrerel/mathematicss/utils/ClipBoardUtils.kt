/*
 * Puts plain text on the system clipboard under the label "text", replacing whatever was there.
 */
package com.welrerel.mathematicss.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/**
 * The system clipboard.
 */
object ClipBoardUtils {

    @JvmStatic
    fun copyToClipBoard(context: Context, text: String) {
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("text", text))
    }
}
