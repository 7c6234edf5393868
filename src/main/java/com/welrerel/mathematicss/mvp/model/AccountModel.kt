/*
 * Turns WeChat login data into form POSTs through HttpUtil: a login code to api/wx/login and the
 * stored WeChat tokens to api/wx/checkToken, with AccountManager.query adapting each caller's
 * callback.
 */
package com.welrerel.mathematicss.mvp.model

import android.content.Context
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.utils.HttpUtil

/**
 * The WeChat login calls to the server.
 */
class AccountModel(cxt: Context) {

    // The code WeChat gave the app becomes a ThirdUserTicket.
    fun loginUserByWx(cxt: Context, code: String, callback: AccountManager.QueryCallback) {
        HttpUtil.post("api/wx/login", hashMapOf("code" to code), AccountManager.query(callback))
    }

    fun checkWXToken(cxt: Context, wxOpenId: String?, userId: String?, accessToken: String?, refreshToken: String?,
                     callback: AccountManager.QueryCallback) {
        // A null value here is sent as an empty field, because HttpUtil encodes a null value as an
        // empty string.
        val params = hashMapOf("wxOpenId" to wxOpenId, "userId" to userId, "accessToken" to accessToken, "refreshToken" to refreshToken)
        HttpUtil.post("api/wx/checkToken", params, AccountManager.query(callback))
    }
}
