/*
 * Runs phone-number login: the user asks for a verification code, which starts the 60-second
 * countdown and calls AccountManager.sendCaptcha, then submits phone and code through loginUser. A
 * parsed LoginEntity is kept in App.sLoginPhoneEntity and written to the "login" file, and
 * initUserInfo then queries the profile. That step opens either MakeUserInfoActivity or the screen
 * chosen by mFrom. The visibility of ok_img doubles as the phone-length gate that the login click
 * checks. Most callback UI work is posted with runOnUiThread.
 */
package com.welrerel.mathematicss.ui

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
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
import com.welrerel.mathematicss.manager.AccountManager.QueryCallback
import com.welrerel.mathematicss.ui.Setting.MakeUserInfoActivity
import com.welrerel.mathematicss.ui.main.MainActivity
import com.welrerel.mathematicss.ui.pay.BuyActivity
import com.welrerel.mathematicss.utils.PreferencesUtil
import com.welrerel.mathematicss.utils.SerializableUtils
import com.welrerel.mathematicss.utils.Utils

class LoginPhoneActivity : BaseActivity() {
    //接收页面来源
    var mFrom = "main"
    /**
     * One Gson instance parses both the login and the send-code responses.
     */
    var mGson= Gson()
    // 60 s countdown with 1 s ticks. The label uses whole seconds, truncated, so 45500 ms left
    // shows "45秒". onDestroy cancels it.
    private val mCodeCountDownTimer = CodeCountDownTimer(1000 * 60, 1000)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // toString() on a missing extra yields the text "null", not null, so an intent without
        // "from" ends up in the else branch and opens MainActivity.
        mFrom = intent?.getStringExtra("from").toString()

        setContentView(R.layout.activity_login)

        findViewById<TextView>(R.id.user_xy).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                this@LoginPhoneActivity.startActivity(
                    Intent(
                        this@LoginPhoneActivity,
                        AgreementActivity::class.java
                    )
                )
            }
        })
        findViewById<ImageView>(R.id.close_img).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        // Warns only when the trimmed text is non-empty, longer than 11 characters and not all
        // digits. Returning false leaves the editor action to its default handling.
        findViewById<EditText>(R.id.phone_edit).setOnEditorActionListener(object :
            TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (!TextUtils.isEmpty(v!!.text.toString().trim()) && v.text.toString().length > 11 && !checkOnlyNum(
                        v.text.toString().trim()
                    )
                ) {
                    Toast.makeText(this@LoginPhoneActivity, "只能输入数字", Toast.LENGTH_LONG).show()
                }
                return false;
            }
        })
        findViewById<EditText>(R.id.phone_edit).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {


                // Counts characters only, not digits, so any 11-character text shows ok_img and 10
                // or 12 characters hide it. The login check relies on this.
                if (this@LoginPhoneActivity.findViewById<EditText>(R.id.phone_edit).text.toString().length == 11) {
                    this@LoginPhoneActivity.findViewById<ImageView>(R.id.ok_img).visibility =
                        View.VISIBLE
                } else {
                    this@LoginPhoneActivity.findViewById<ImageView>(R.id.ok_img).visibility =
                        View.INVISIBLE
                }
            }

            override fun afterTextChanged(s: Editable?) {
            }

        })



        findViewById<Button>(R.id.login_btn).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                UMPostUtils.onEvent(this@LoginPhoneActivity, "sign_up_page_sign_click")
                val phone = findViewById<EditText>(R.id.phone_edit).text.toString()
                val code = findViewById<EditText>(R.id.code_edit).text.toString()
                // Requiring ok_img to be visible means login is refused unless the phone field
                // holds exactly 11 characters.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || findViewById<ImageView>(
                        R.id.ok_img
                    ).visibility != View.VISIBLE
                ) {
                    Toast.makeText(this@LoginPhoneActivity, "请输入完整信息", Toast.LENGTH_LONG).show()
                    return
                }
                // On success the JSON is parsed here; a null parse and a thrown exception both end
                // in the same "验证失败!" toast.
                AccountManager.getInstance()
                    .loginUser(this@LoginPhoneActivity, phone, code, object : QueryCallback {
                        override fun querySuccess(json: String) {

                            try {
                                // Gson returns null for empty input, which is handled by the else
                                // branch; malformed JSON throws and lands in the catch.
                                val result = mGson.fromJson(json, LoginEntity::class.java)
                                if (result != null) {
                                    App.sLoginPhoneEntity = result
                                    // The entity is saved under "login" and also kept in App
                                    // before the profile query runs.
                                    SerializableUtils.writeSerializableFile(result, "login")
                                    initUserInfo(phone)
                                } else {
                                    runOnUiThread(Runnable {
                                        Toast.makeText(
                                            this@LoginPhoneActivity,
                                            "验证失败!",
                                            Toast.LENGTH_SHORT
                                        ).show()

                                        // Makes the login button clickable again so the user can
                                        // retry after a failed parse.
                                        findViewById<Button>(R.id.login_btn).isClickable = true
                                    })
                                }

                            } catch (e: Exception) {
                                runOnUiThread(Runnable {
                                    Toast.makeText(
                                        this@LoginPhoneActivity,
                                        "验证失败!",
                                        Toast.LENGTH_SHORT
                                    ).show()

                                })
                            }
                        }

                        override fun queryError(msg: String) {
                            runOnUiThread(Runnable {
                                Toast.makeText(this@LoginPhoneActivity, "验证失败!", Toast.LENGTH_SHORT)
                                    .show()

                            })
                        }

                    })


            }
        })

        findViewById<TextView>(R.id.getcode_txt).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val phone = findViewById<EditText>(R.id.phone_edit).text.toString()
                UMPostUtils.onEvent(this@LoginPhoneActivity, "get_verification_code_num")
                // Utils.checkCellphone must accept the number before the timer starts or any
                // request is sent.
                if (TextUtils.isEmpty(phone) || !Utils.checkCellphone(phone)) {
                    Toast.makeText(this@LoginPhoneActivity, "请输入正确手机号", Toast.LENGTH_LONG).show()
                    return
                }
                findViewById<EditText>(R.id.code_edit).requestFocus()
                // The countdown starts before the request returns, so even a failed send keeps
                // getcode_txt locked for the full 60 seconds.
                mCodeCountDownTimer.start()
                AccountManager.getInstance()
                    .sendCaptcha(
                        this@LoginPhoneActivity,
                        phone,
                        object : AccountManager.QueryCallback {
                            override fun querySuccess(json: String) {
                                val result = mGson.fromJson(json, SendCodeEntity::class.java)
                                runOnUiThread(Runnable {
                                    // Anything other than data == "SUCCESS" shows the server's
                                    // errorMsg text; a null parse shows "null".
                                    if (result?.data != "SUCCESS") {
                                        Toast.makeText(
                                            this@LoginPhoneActivity,
                                            result?.errorMsg.toString(),
                                            Toast.LENGTH_LONG
                                        ).show()
                                    } else {
                                        Toast.makeText(
                                            this@LoginPhoneActivity,
                                            "验证码已发送,请注意查收!",
                                            Toast.LENGTH_LONG
                                        ).show()
                                    }
                                })
                            }

                            override fun queryError(msg: String) {
                                runOnUiThread(Runnable {
                                    Toast.makeText(
                                        this@LoginPhoneActivity,
                                        "获取验证码失败",
                                        Toast.LENGTH_LONG
                                    ).show()
                                })
                            }
                        })
            }
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops further ticks from updating getcode_txt after the activity is gone.
        mCodeCountDownTimer.cancel()
    }

    /**
     * Called after a successful login with the verified phone number. It reads App.sUserInfoEntity
     * rather than the json argument to decide between first-time setup and a normal login.
     */
    fun initUserInfo(phone: String) {
        AccountManager.getInstance().queryUserInfo(this, object : QueryCallback {
            override fun querySuccess(json: String) {
                UMPostUtils.onEvent(this@LoginPhoneActivity, "log_in_num")
                //第一次登录去填写用户信息页面
                val userInfoEntity = App.sUserInfoEntity
                // TextUtils.isEmpty treats both null and "" as empty, so either value is taken as
                // a first login.
                if (TextUtils.isEmpty(userInfoEntity.data.userSchoolYear)) {
                    //不再显示初始化问题
                    PreferencesUtil.saveValue("makeuser_showed", true)
                    val mIntent =
                        Intent(this@LoginPhoneActivity, MakeUserInfoActivity::class.java)
                    // The form receives the phone number that was just verified and the screen
                    // this login came from, where it goes on to.
                    mIntent.putExtra("phone", phone)
                    mIntent.putExtra("from", mFrom)
                    startActivity(mIntent)
                    // finish() runs right after startActivity, so this screen is removed from the
                    // back stack behind the form.
                    finish()
                    // Restores the login button 200 ms after finish has been called.
                    Handler().postDelayed(object : Runnable {
                        override fun run() {
                            findViewById<Button>(R.id.login_btn).isClickable = true
                        }

                    }, 200)


                } else {

                    runOnUiThread(Runnable {
                        Toast.makeText(this@LoginPhoneActivity, "登录成功!", Toast.LENGTH_SHORT).show()
                        App.sIsLogin = true

                        // For "course" no new screen opens and finish simply returns to the
                        // caller. "pay" opens BuyActivity, and any other value, including "main"
                        // and "null", opens MainActivity.
                        when (mFrom) {
                            "course" -> {
                            }
                            "pay" -> {
                                startActivity(
                                    Intent(
                                        this@LoginPhoneActivity,
                                        BuyActivity::class.java
                                    )
                                )
                            }
                            else -> {
                                startActivity(
                                    Intent(
                                        this@LoginPhoneActivity,
                                        MainActivity::class.java
                                    )
                                )
                            }
                        }
                        // Called before finish, with this activity as the context.
                        AccountManager.getInstance().initHistoryList(this@LoginPhoneActivity)
                        finish()
                        // Restores the login button after 1000 ms, a longer delay than in the
                        // first-login branch.
                        Handler().postDelayed(object : Runnable {
                            override fun run() {
                                findViewById<Button>(R.id.login_btn).isClickable = true
                            }

                        }, 1000)
                    })

                }
            }

            override fun queryError(msg: String) {
                runOnUiThread(Runnable {
                    // A profile query failure is shown as a login failure even though the login
                    // request itself succeeded.
                    Toast.makeText(this@LoginPhoneActivity, "登录失败!", Toast.LENGTH_SHORT).show()
                    findViewById<Button>(R.id.login_btn).isClickable = true
                })
            }
        })
    }


    /**
     * Regex.matches tests the whole string, so "123" gives true and "12a" gives false. An empty
     * string gives false because "+" needs at least one digit.
     */
    fun checkOnlyNum(s: String): Boolean {
        val regex = "[0-9]+$".toRegex()
        return regex.matches(s)
    }


    /**
     * An inner class, so its callbacks can reach the activity's findViewById and change
     * getcode_txt directly.
     */
    inner class CodeCountDownTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        override fun onTick(millisUntilFinished: Long) {

            // Runs on every tick, which keeps getcode_txt unclickable for the whole countdown.
            findViewById<TextView>(R.id.getcode_txt).isClickable = false
            findViewById<TextView>(R.id.getcode_txt).text =
                (millisUntilFinished / 1000).toString() + "秒"
        }

        override fun onFinish() {
            // After the last tick the label reads "重新获取" and the button accepts another request.
            findViewById<TextView>(R.id.getcode_txt).text = "重新获取"
            findViewById<TextView>(R.id.getcode_txt).isClickable = true
        }

    }
}
