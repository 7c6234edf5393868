/*
 * Shows a login screen with three ways out: a login started through the account presenter, the
 * phone login screen, or a skip to the main screen. onCreate builds an AccountPresenter from this
 * activity, calls regWx on it and publishes itself through the companion instance. The login
 * layout then calls loginWx on that same presenter. The phone link, skip and back each start their
 * screen and finish this one.
 */
package com.welrerel.mathematicss.ui

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import com.google.gson.Gson
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.mvp.contract.AccountContract
import com.welrerel.mathematicss.mvp.presenter.AccountPresenter
import com.welrerel.mathematicss.ui.main.MainActivity

class LoginWXActivity : BaseActivity(), AccountContract.View{
    override fun refreshUI(funName: String) {

    }

    override fun LoginSuccess(from: String, funName: String) {

    }

    override fun LoginError(msg: String) {

    }

    var mGson: Gson = Gson()
    private var mAccountPresenter: AccountContract.Presenter? = null
    var mFrom: String = "main"

    companion object{
        var instance: LoginWXActivity? = null
    }
       override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra or a null intent makes toString() return the text "null", which replaces
        // the "main" default.
        mFrom = intent?.getStringExtra("from").toString()
        setContentView(R.layout.activity_login_wx)

        mAccountPresenter = AccountPresenter(this, this)
        mAccountPresenter?.regWx()
        // The companion keeps this instance from onCreate until it is replaced or destroyed.
        instance = this
           findViewById<LinearLayout>(R.id.login_wx_layout).setOnClickListener {

               mAccountPresenter?.loginWx()
           }
           findViewById<TextView>(R.id.skip_txt).setOnClickListener {
               skip()
           }
           findViewById<TextView>(R.id.phone_txt).setOnClickListener {
                startActivity(Intent(this, LoginPhoneActivity::class.java))
               finish()
           }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared reference only while it still points here, so a newer instance
        // registered by its own onCreate is left in place.
        if (instance == this) instance = null
    }

    override fun setPresenter(presenter: AccountContract.Presenter) {
       mAccountPresenter = presenter
    }

    override fun onBackPressed() {
        skip()
    }

    fun skip(){
        startActivity(Intent(this, MainActivity::class.java))
        finish()
    }
}
