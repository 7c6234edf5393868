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
        HttpUtil.post("api/wx/login", hashMapOf("code" to code), callback(callback))
    }

    fun checkWXToken(cxt: Context, wxOpenId: String?, userId: String?, accessToken: String?, refreshToken: String?,
                     callback: AccountManager.QueryCallback) {
        val params = hashMapOf("wxOpenId" to wxOpenId, "userId" to userId, "accessToken" to accessToken, "refreshToken" to refreshToken)
        HttpUtil.post("api/wx/checkToken", params, callback(callback))
    }

    private fun callback(cb: AccountManager.QueryCallback) = object : HttpUtil.Callback {
        override fun success(body: String) {
            cb.querySuccess(body)
        }

        override fun error(errorMsg: String?, statusCode: Int) {
            cb.queryError(errorMsg ?: statusCode.toString())
        }
    }
}
