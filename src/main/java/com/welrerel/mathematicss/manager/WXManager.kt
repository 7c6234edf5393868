/*
 * Wraps the WeChat open SDK behind one lazily built instance: regToWx creates and registers the
 * API object, and login sends a SendAuth request, registering first when no API object exists yet.
 */
package com.welrerel.mathematicss.manager

import android.content.Context
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * WeChat sign-in through the WeChat SDK: registers the app and asks WeChat for a login code.
 */
class WXManager private constructor() {

    companion object {
        const val APP_ID = "YOUR_WX_APP_ID"
        /**
         * Built on first access; lazy's default mode is synchronized, so every caller gets the
         * same instance.
         */
        val instance: WXManager by lazy { WXManager() }
    }

    private var api: IWXAPI? = null

    fun regToWx(context: Context) {
        api = WXAPIFactory.createWXAPI(context, APP_ID, true)
        api?.registerApp(APP_ID)
    }

    fun login(context: Context) {
        if (api == null) {
            regToWx(context)
        }
        val req = SendAuth.Req()
        req.scope = "snsapi_userinfo"
        req.state = "mathematicss_login"
        api?.sendReq(req)
    }
}
