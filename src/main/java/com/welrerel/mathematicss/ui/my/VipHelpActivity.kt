/*
 * Shows a WeChat QR code for getting VIP help and keeps a local copy of it whose path is stored in
 * App.sWxQrcodeImgPath. On create, initWXQrcode asks AccountManager for the code, parses the JSON,
 * shows the remote image and then downloadQrcode downloads the file or reuses it and reloads it
 * from disk. Query or download failures show the retry layout, which runs the fetch again. The
 * button checks for WeChat and storage permission, then saves and scans, fetching again with a
 * jump to scan if saving fails. Each resume schedules a clipboard code check.
 */
package com.welrerel.mathematicss.ui.my

import android.Manifest
import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.Toast

import com.bumptech.glide.Glide
import com.zenvivel.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.bean.ApplicationQRcodeEntity
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.ui.BaseActivity
import com.welrerel.mathematicss.utils.FileUtil
import com.welrerel.mathematicss.utils.Utils
import com.orhanobut.logger.Logger
import com.tools.permissions.library.DOPermissions

import java.io.File

/**
 * 获取VIP帮助界面
 */
class VipHelpActivity : BaseActivity(), DOPermissions.DOPermissionsCallbacks {
    /**
     * A single parser reused for every query response in initWXQrcode.
     */
    var mGson = Gson()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_viphelp)
        val backImg = findViewById<ImageView>(R.id.back_img)
        backImg.setOnClickListener { finish() }
        val saveCodeAndOpenBtn = findViewById<Button>(R.id.save_and_openwx)
        saveCodeAndOpenBtn.setOnClickListener {
            UMPostUtils.onEvent(this@VipHelpActivity, "112version_jumpto_wechat_click")
            // WeChat is checked before storage permission, so no permission prompt appears when
            // WeChat is missing.
            if (!Utils.isWeixinAvilible(this@VipHelpActivity)) {
                Toast.makeText(this@VipHelpActivity, "手机中未安装微信，请先安装微信客户端", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            //判断存储权限
            if (checkPermission()) {
                // If saving fails, the code asks for the code again with isJumpWX set, so the scan
                // screen opens once the code is downloaded or found saved.
                if (!Utils.saveWXCodeAndScan(this@VipHelpActivity, App.sWxQrcodeImgPath)) {
                    //保存失败则重新获取二维码，下载后跳转微信
                    initWXQrcode(true)
                }
                //更新二维码到相册
                if (null != App.sWxQrcodeFileUri) {
                    // This runs after the save attempt whether or not it succeeded, using the path
                    // that the last downloadQrcode call set.
                    Utils.updateQrcodeToHead(this@VipHelpActivity, App.sWxQrcodeImgPath, getString(R.string.app_name), App.sWxQrcodeFileUri)
                }
            }
        }
        UMPostUtils.onEvent(this, "how_get_vip_page_show")
        // The first fetch passes false, so opening the screen only shows the code and never jumps
        // to WeChat.
        initWXQrcode(false)
        findViewById<LinearLayout>(R.id.retry_layout).setOnClickListener {
            //初始化二维码
            initWXQrcode(false)
        }
    }

    /**
     * isJumpWX is passed unchanged to downloadQrcode, which opens the scan screen only once the
     * file exists locally.
     */
    private fun initWXQrcode(isJumpWX: Boolean) {
        AccountManager.getInstance().queryWXQRcode(object : AccountManager.QueryCallback {
            override fun querySuccess(json: String) {
                val qRcodeEntity: ApplicationQRcodeEntity = mGson.fromJson(json, ApplicationQRcodeEntity::class.java)
                initQrcodeImg(qRcodeEntity)
                // The remote image is shown first, and then it is replaced by the local file once
                // that file is ready.
                downloadQrcode(qRcodeEntity, isJumpWX)
            }

            override fun queryError(msg: String) {
                showRetryQrcodeBtn(true)
            }
        })
    }

    /**
     * 初始化二维码图片
     */
    fun initQrcodeImg(qRcodeEntity: ApplicationQRcodeEntity) {
        runOnUiThread {
            // Glide will not accept a destroyed activity, so the load is skipped after the screen
            // has closed.
            if (!isDestroyed) {
                showRetryQrcodeBtn(false)
                Glide.with(this@VipHelpActivity).load(qRcodeEntity.data.wxQrcodeUrl).into(findViewById<ImageView>(R.id.qcode))
            }
        }

    }

    /**
     * 下载二维码
     */
    fun downloadQrcode(qRcodeEntity: ApplicationQRcodeEntity, isJumpWX: Boolean) {
        val wxQrcodeUrl = qRcodeEntity.data.wxQrcodeUrl
        // The file name is everything after the last slash, so "a/b/qr.png" gives "qr.png". A URL
        // with no slash gives index -1 + 1 = 0, which keeps the whole string.
        val fileName = wxQrcodeUrl.substring(qRcodeEntity.data.wxQrcodeUrl.lastIndexOf("/") + 1)
        // Any file with this name is treated as the cached code, even if it came from an earlier
        // run.
        App.sWxQrcodeImgPath = FileUtil.jiaoFuPATH + fileName
        var wxQrcodeImgFile = File(App.sWxQrcodeImgPath)
        // An existing file is reused without downloading it again.
        if (!wxQrcodeImgFile.exists()) {
            Logger.e("二维码不存在 开始下载")
            FileUtil.downloadFile(qRcodeEntity.data.wxQrcodeUrl,App.sWxQrcodeImgPath,object:FileUtil.DownloadCallBack{
                override fun success() {
                    showRetryQrcodeBtn(false)
                    loadWxQrcode()
                    //直接调起微信扫一扫
                    if (isJumpWX) {
                        Utils.jumpWXCodeScan(this@VipHelpActivity)
                    }
                }

                // A failed download shows the retry layout.
                override fun failure() {
                    showRetryQrcodeBtn(true)
                }

            })
        } else {
            Logger.e("二维码已存在")
            loadWxQrcode()
            showRetryQrcodeBtn(false)
            if (isJumpWX) {
                Utils.jumpWXCodeScan(this@VipHelpActivity)
            }
        }
    }


    @TargetApi(Build.VERSION_CODES.M)
    private fun checkPermission(): Boolean {
        // Below Android M, storage permissions are granted at install time, so this falls through
        // and returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!DOPermissions.getInstance().hasPermission(this, *storagePermissions)) {
                // This returns false, so the click does nothing more. Granting the permission
                // fetches again with isJumpWX false, so the user has to tap again to save and
                // scan.
                DOPermissions.getInstance().getPermissions(this, "二维码需要存储权限", 11, *storagePermissions)
                return false
            }
        }
        return true
    }

    private val storagePermissions = arrayOf(
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE)

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The results are forwarded to DOPermissions so it can call onPermissionsGranted or
        // onPermissionsDenied on this activity.
        DOPermissions.getInstance().setRequestPermission(this, requestCode, permissions, grantResults)
    }

    override fun onPermissionsGranted(requestCode: Int, perms: List<String>) {
        Logger.e("onPermissionsGranted")
        // The target directory is created before the fetch so the download has a folder to write
        // into.
        FileUtil.initJiaoFuDir()
        initWXQrcode(false)
    }

    override fun onPermissionsDenied(requestCode: Int, perms: List<String>) {
        Logger.e("onPermissionsDenied")
    }


    fun loadWxQrcode() {
        // The path is empty until downloadQrcode has run at least once.
        if (TextUtils.isEmpty(App.sWxQrcodeImgPath)) {
            return
        }
        showRetryQrcodeBtn(false)
        // This loads from the local path rather than the URL, so the image shown matches the file
        // that will be saved.
        Glide.with(this).load(App.sWxQrcodeImgPath).into(findViewById<ImageView>(R.id.qcode))
    }

    fun showRetryQrcodeBtn(isShow: Boolean) {
        runOnUiThread {
            if (isShow) {
                // The safe call skips the change if the layout has no retry view.
                findViewById<LinearLayout>(R.id.retry_layout)?.visibility = View.VISIBLE
            } else {
                findViewById<LinearLayout>(R.id.retry_layout)?.visibility = View.GONE
            }
        }

    }

    /**
     * This is created during construction, so posted tasks run on the thread that built the
     * activity.
     */
    var mHandler = Handler()

    /**
     * 获取剪切板信息
     * 检测口令
     */
    private fun getClipData() {
        // The App flag controls whether the clipboard is checked at all.
        if (!App.isCheckClipData()) {
            return
        }
        //延迟执行
        mHandler.postDelayed({
            //检测口令
            AccountManager.getInstance().checkAutoVipCode(this@VipHelpActivity, object : AccountManager.ConvertCodeCallback {
                override fun Success() {
                }

                override fun Error(msg: String, code: Int) {
                }
            })
        }, 500)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, including the first one after onCreate, so each return to the
        // screen checks again after 500 ms.
        getClipData()
    }

}
