package com.welrerel.mathematicss.utils

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.text.TextUtils
import com.welrerel.mathematicss.App
import java.io.File

object Utils {

    private const val WX_PACKAGE = "com.tencent.mm"

    // Whether WeChat is installed.
    @JvmStatic
    fun isWeixinAvilible(context: Context?): Boolean {
        if (context == null) return false
        return context.packageManager.getInstalledPackages(0).any { it.packageName == WX_PACKAGE }
    }

    // A mainland China mobile number: 11 digits starting with 13..19.
    @JvmStatic
    fun checkCellphone(phone: String): Boolean {
        return Regex("^1[3-9]\\d{9}$").matches(phone)
    }

    // userSex to its text: 1 is 男, otherwise (0) 女.
    @JvmStatic
    fun coverSexString(sex: Int): String {
        return if (sex == 1) "男" else "女"
    }

    // Honor 8X (models JSN-...), which plays through TmpActivity.
    @JvmStatic
    fun checkHW8X(): Boolean {
        return Build.MODEL?.startsWith("JSN-") == true
    }

    /**
     * Copies the QR image at path into the gallery, keeps its Uri in App.sWxQrcodeFileUri and
     * opens WeChat's scanner. False when there is no file to save or the gallery refuses it.
     */
    @JvmStatic
    fun saveWXCodeAndScan(context: Context, path: String): Boolean {
        val file = File(path)
        if (TextUtils.isEmpty(path) || !file.exists()) return false
        val values = ContentValues()
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.name)
        values.put(MediaStore.Images.Media.MIME_TYPE, if (file.name.endsWith(".png", true)) "image/png" else "image/jpeg")
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        context.contentResolver.openOutputStream(uri)?.use { out -> file.inputStream().use { it.copyTo(out) } }
        App.sWxQrcodeFileUri = uri
        jumpWXCodeScan(context)
        return true
    }

    /**
     * Titles the saved QR image and dates it now, so it shows first in the gallery.
     */
    @JvmStatic
    fun updateQrcodeToHead(context: Context, path: String, title: String, uri: Uri) {
        val now = System.currentTimeMillis() / 1000
        val values = ContentValues()
        values.put(MediaStore.Images.Media.TITLE, title)
        values.put(MediaStore.Images.Media.DATE_ADDED, now)
        values.put(MediaStore.Images.Media.DATE_MODIFIED, now)
        context.contentResolver.update(uri, values, null, null)
    }

    // Opens WeChat's QR scanner.
    @JvmStatic
    fun jumpWXCodeScan(context: Context) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.component = ComponentName(WX_PACKAGE, "com.tencent.mm.ui.LauncherUI")
        intent.putExtra("LauncherUI.From.Scaner.Shortcut", true)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // WeChat is not there.
        }
    }
}
