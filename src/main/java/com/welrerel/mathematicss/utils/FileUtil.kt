package com.welrerel.mathematicss.utils

import android.os.Environment
import android.os.Handler
import android.os.Looper
import com.welrerel.mathematicss.App
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Files of the app: the folder of the downloaded WeChat QR image, and downloads.
 */
object FileUtil {

    // Folder of the QR image, in the app's own external (or internal) storage, ending with "/".
    @JvmStatic
    val jiaoFuPATH: String
        get() {
            val base = App.sContext.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: App.sContext.filesDir
            return File(base, "jiaofu").absolutePath + "/"
        }

    @JvmStatic
    fun initJiaoFuDir() {
        File(jiaoFuPATH).mkdirs()
    }

    /**
     * Downloads url to path on a background thread; the callback runs on the main thread.
     */
    @JvmStatic
    fun downloadFile(url: String, path: String, callBack: DownloadCallBack) {
        val mainHandler = Handler(Looper.getMainLooper())
        Thread {
            val ok = try {
                val target = File(path)
                target.parentFile?.mkdirs()
                // Written beside the target and renamed, so no half file is left under its name.
                val tmp = File(path + ".tmp")
                val conn = URL(url).openConnection() as HttpURLConnection
                try {
                    conn.connectTimeout = 10000
                    conn.readTimeout = 10000
                    if (conn.responseCode != HttpURLConnection.HTTP_OK) throw java.io.IOException("HTTP " + conn.responseCode)
                    conn.inputStream.use { input -> tmp.outputStream().use { input.copyTo(it) } }
                } finally {
                    conn.disconnect()
                }
                tmp.renameTo(target)
            } catch (e: Exception) {
                false
            }
            mainHandler.post { if (ok) callBack.success() else callBack.failure() }
        }.start()
    }

    interface DownloadCallBack {
        fun success()
        fun failure()
    }
}
