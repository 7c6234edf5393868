/*
 * Pairs the login view's callbacks (UI refresh, success with the origin screen, error message)
 * with the presenter's WeChat token check, login request, registration and code exchange.
 */
package com.welrerel.mathematicss.mvp.contract

import android.content.Context
import com.welrerel.mathematicss.mvp.base.IBasePresenter
import com.welrerel.mathematicss.mvp.base.IBaseView

/**
 * WeChat login screen and its presenter.
 */
interface AccountContract {

    interface View : IBaseView<Presenter> {
        fun refreshUI(funName: String)

        fun LoginSuccess(from: String, funName: String)

        fun LoginError(msg: String)
    }

    interface Presenter : IBasePresenter {
        fun checkWxToken(cxt: Context): Boolean

        fun loginWx()

        fun regWx()

        fun loginByWxCode(cxt: Context, code: String)
    }
}
