/*
 * Runs the phone-number login screen: the user enters a number, requests a verification code, then
 * submits both to AccountManager. Requesting a code starts a 60-second countdown that blocks
 * re-requests until it ends. A successful login is parsed into LoginEntity, stored in App and in a
 * serialized "login" file, and then followed by a user-info query. That query either sends the
 * user to the profile-completion screen or marks the app logged in and routes by the "from" extra.
 */
package com.welrerel.mathematicss.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.zenvivel.privacy.AgreementActivity
import com.zenvivel.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.bean.LoginEntity
import com.welrerel.mathematicss.bean.SendCodeEntity
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.ui.Setting.MakeUserInfoActivity
import com.welrerel.mathematicss.ui.main.MainActivity
import com.welrerel.mathematicss.ui.pay.BuyActivity
import com.welrerel.mathematicss.utils.PreferencesUtil
import com.welrerel.mathematicss.utils.SerializableUtils
import com.welrerel.mathematicss.utils.Utils
import kotlinx.android.synthetic.main.activity_login.*

class LoginActivity : BaseActivity() {
    // Routing key for after login: "course" only closes this screen, "pay" opens BuyActivity, and
    // any other value opens MainActivity.
    var mFrom = "main"

    var mGson: Gson = Gson()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the extra is absent, toString() on the null result yields the text "null", which
        // falls to the MainActivity branch.
        mFrom = intent?.getStringExtra("from").toString();
        setContentView(R.layout.activity_login)
        user_xy.setOnClickListener { startActivity(Intent(this@LoginActivity, AgreementActivity::class.java)) }

        close_img.setOnClickListener { finish() }
        phone_edit.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // The digit check runs only for text longer than 11 characters. Returning false in
                // every path leaves the editor's default action handling in place.
                if (TextUtils.isEmpty(phone_edit.text.toString().trim()) || phone_edit.text.toString().length <= 11) {
                    return false
                }
                if (!checkOnlyNum(phone_edit.text.toString().trim())) {
                    Toast.makeText(this@LoginActivity, "只能输入数字", Toast.LENGTH_LONG).show()
                }
                return false
            }

        })

        phone_edit.addTextChangedListener(object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Exactly 11 characters shows the check mark and any other length hides it, so 10
                // or 12 characters both hide it. The login button relies on this visibility as its
                // length check.
                if (phone_edit.text.toString().length == 11) {
                    ok_img.visibility = View.VISIBLE
                } else {
                    ok_img.visibility = View.INVISIBLE
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(s: Editable?) {
            }
        })
        login_btn.setOnClickListener {
            UMPostUtils.onEvent(this@LoginActivity, "sign_up_page_sign_click")
            val phone: String = phone_edit.text.toString()
            val code: String = code_edit.text.toString()
            // For example, an 11-character number with an empty code field stops here, and so does
            // a 12-character number, because its check mark is hidden.
            if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || ok_img.visibility != View.VISIBLE) {
                Toast.makeText(this@LoginActivity, "请输入完整信息", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }

            AccountManager.getInstance().loginUser(this@LoginActivity, phone, code, object : AccountManager.QueryCallback {
                override fun querySuccess(json: String) {
                    try {
                        // Malformed JSON makes fromJson throw, which lands in the catch below.
                        // runOnUiThread keeps that toast on the main thread whichever thread
                        // delivers the callback.
                        var bean = mGson.fromJson(json, LoginEntity::class.java)
                        if (bean != null) {
                            App.sLoginEntity = bean
                            SerializableUtils.writeSerializableFile(bean, "login")
                            // initUserInfo reads App.sLoginEntity, so it must be assigned before
                            // this call.
                            initUserInfo(phone)
                        }
                    } catch (e: Exception) {
                        runOnUiThread {
                            Toast.makeText(this@LoginActivity, "验证失败!", Toast.LENGTH_SHORT).show()
                        }
                    }

                }

                override fun queryError(msg: String) {
                }

            })


        }
        // The timer runs 60000 ms with 1000 ms ticks. It is started before sendCaptcha reports
        // back, so the countdown runs even when sending fails.
        var mCodeCountDown = CodeCountDownTimer(60000, 1000);
        getcode_txt.setOnClickListener {
            var phone = phone_edit.text.toString()
            // The number must be non-empty and also pass Utils.checkCellphone before any request
            // is sent.
            if (TextUtils.isEmpty(phone) || !Utils.checkCellphone(phone)) {
                Toast.makeText(this@LoginActivity, "请输入正确手机号", Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            code_edit.requestFocus()
            mCodeCountDown.start();
            AccountManager.getInstance().sendCaptcha(this@LoginActivity, phone, object : AccountManager.QueryCallback {
                override fun querySuccess(json: String) {
                    val bean = mGson.fromJson(json, SendCodeEntity::class.java)
                    runOnUiThread {
                        // If the response parses to null, the comparison is false and the else
                        // branch shows the text "null".
                        if (bean?.data.equals("SUCCESS")) {
                            Toast.makeText(this@LoginActivity, "验证码已发送,请注意查收!", Toast.LENGTH_LONG).show()
                        } else {
                            Toast.makeText(this@LoginActivity, bean?.errorMsg.toString(), Toast.LENGTH_LONG).show()
                        }
                    }

                }

                override fun queryError(msg: String) {
                    runOnUiThread {
                        Toast.makeText(this@LoginActivity, "获取验证码失败", Toast.LENGTH_LONG).show()
                    }
                }
            })
        }
    }

    // Declared inner so it can reach getcode_txt on the enclosing activity. onTick shows whole
    // seconds left, so 59999 ms shows "59秒", and onFinish makes the text clickable again.
    inner class CodeCountDownTimer(millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
        override fun onFinish() {
            getcode_txt.setText("重新获取")
            getcode_txt.setClickable(true)
        }

        override fun onTick(millisUntilFinished: Long) {
            getcode_txt.setClickable(false);
            getcode_txt.setText((millisUntilFinished / 1000).toString() + "秒")
        }
    }

    fun initUserInfo(phone: String) {
        // The token id comes from the stored login entity. The success handler reads
        // App.sUserInfoEntity rather than its json argument.
        AccountManager.getInstance().queryUserInfo(App.sLoginEntity.data.userTokenDo.utId, object : AccountManager.QueryCallback {
            override fun querySuccess(json: String) {
                // An empty school year means the profile is incomplete. The saved flag records
                // that the profile-completion screen was shown, and the phone number is passed
                // along to it.
                if (TextUtils.isEmpty(App.sUserInfoEntity.data.userSchoolYear)) {
                    PreferencesUtil.saveValue("makeuser_showed", true);//仅显示一次
                    var intent = Intent(this@LoginActivity, MakeUserInfoActivity::class.java);
                    intent.putExtra("phone", phone)
                    startActivity(intent)
                    this@LoginActivity.finish()
                } else {
                    runOnUiThread {
                        Toast.makeText(this@LoginActivity, "登录成功!", Toast.LENGTH_SHORT).show()
                        // The logged-in flag is set only on this branch, not when the user is sent
                        // to the profile-completion screen.
                        App.sIsLogin = true
                        when (mFrom) {
                            "course" -> {
                                this@LoginActivity.finish()
                            }
                            "pay" -> {
                                this@LoginActivity.startActivity(Intent(this@LoginActivity, BuyActivity::class.java))
                                this@LoginActivity.finish()
                            }
                            else -> {
                                this@LoginActivity.startActivity(Intent(this@LoginActivity, MainActivity::class.java))
                                finish()
                            }
                        }
                    }
                }
            }

            override fun queryError(msg: String) {
            }

        })
    }

    //只能是数字
    fun checkOnlyNum(s: String): Boolean {
        // Regex.matches requires the whole string to match, so only one or more digits pass: "123"
        // is true, while "12a" and an empty string are false.
        val regex = Regex("[0-9]+$")
        return regex.matches(s)
    }
}
