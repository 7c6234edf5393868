/*
 * A screen that lets a user type a code and exchange it for VIP time. Edits to the text field
 * switch the convert button's background and the clear icon. A tap on the button is throttled,
 * trimmed and length-checked, then sent to AccountManager.convertVIP with the current user id. On
 * success the stored validity time in App.sUserInfoEntity is replaced only when the response's
 * value is later, and a dialog then closes the screen; errors are mapped by code to a dialog or a
 * toast. On every resume, when App allows it, a delayed clipboard check is also handed to
 * AccountManager.
 */
package com.welrerel.mathematicss.ui.my

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Toast

import com.google.gson.Gson
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.bean.UserInfoEntity
import com.welrerel.mathematicss.dialog.ConvertVipOkDialog
import com.welrerel.mathematicss.dialog.VipCodeErrorHasHandDialog
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.ui.BaseActivity
import com.zenvivel.umlibrary.UMPostUtils
import com.orhanobut.logger.Logger
import kotlinx.android.synthetic.main.activity_presentvip.*

class ConvertVipActivity : BaseActivity() {
    var mGson: Gson = Gson()
    var mHandler: Handler = Handler()
    // Starting at 0 means the first tap always passes, because the current time minus 0 is far
    // above 1000.
    var lastClickTime: Long = 0
    // Returns true when called within 1000 ms of the last accepted call. Rejected calls do not
    // move lastClickTime. For example, with an accepted tap at 5000, a tap at 5600 gives 600 and
    // is rejected, while a tap at 6200 is accepted and records 6200.
    fun doubleClick(): Boolean {
        val time = System.currentTimeMillis()
        var clicked = true
        val disTime = time - lastClickTime
        if (disTime < 1000) {
            Logger.e("不可连点")
        } else {
            clicked = false
            lastClickTime = System.currentTimeMillis()
        }
        return clicked
    }

    private fun getClipData() {
        // When App.isCheckClipData() is false, nothing is scheduled at all.
        if (!App.isCheckClipData()) {
            return
        }
        mHandler.postDelayed({ // 0.5 秒后再检查粘贴板中的兑换码
            // Both callbacks are empty, so this screen takes no action on the result of the
            // clipboard check.
            AccountManager.getInstance().checkAutoVipCode(this, object : AccountManager.ConvertCodeCallback {
                override fun Error(msg: String, code: Int) {}
                override fun Success() {}
            })
        }, 500)
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so returning to the screen schedules a fresh delayed check
        // each time.
        getClipData()
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_presentvip)
        img_status.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Clearing the text also fires onTextChanged with length 0, which applies this
                // same background and hides the icon.
                code_edit.text.clear()
                convert_btn.setBackgroundResource(R.drawable.bg_btn_blue_no)
            }
        })
        help_txt.setOnClickListener { view -> startActivity(Intent(this,VipHelpActivity::class.java)) }
        code_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(
                s: CharSequence?,
                start: Int,
                before: Int,
                count: Int
            ) {
                // Nine characters is the minimum the convert button checks (the button counts trimmed text).
                // At this length the clear icon is hidden; its click listener stays for shorter text.
                if (s!!.length >= 9) {
                    img_status.setVisibility(View.GONE)
                    convert_btn.setBackgroundResource(R.drawable.bg_btn_blue)
                } else if (s.length > 0) {
                    // With 1 to 8 characters the button already gets the active background, but a
                    // tap then only shows a toast, since the click path needs at least 9 trimmed
                    // characters.
                    img_status.setVisibility(View.VISIBLE)
                    img_status.setImageResource(R.drawable.ic_del)
                    convert_btn.setBackgroundResource(R.drawable.bg_btn_blue)
                } else if (s.length == 0) {
                    // Empty text restores the inactive background and hides the clear icon.
                    convert_btn.setBackgroundResource(R.drawable.bg_btn_blue_no)
                    img_status.setVisibility(View.GONE)
                } else {
                    img_status.setVisibility(View.GONE)
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
        back_img.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                finish()
            }
        })
        convert_btn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (doubleClick()) return
                UMPostUtils.onEvent(this@ConvertVipActivity, "vip_exchange_pop_exchange_click")
                var code = code_edit.text.toString()
                // Trimming happens before the length check. For example, " ABCDEFGHI " has 11
                // characters but 9 after trimming, so it is sent.
                code = code.trim()
                if (code.length >= 9) {

                    // The clipboard value is cleared before the request is made, whatever the
                    // request's outcome.
                    AccountManager.getInstance().clearClipValue(this@ConvertVipActivity)
                    // The user id is read from App.sUserInfoEntity.data, so a user entity must
                    // already be loaded.
                    AccountManager.getInstance().convertVIP(this@ConvertVipActivity, code, App.sUserInfoEntity.data.userId,object :
                        AccountManager.QueryCodeCallback {
                        override fun querySuccess(json: String) {

                            // Gson returns null for empty input, and the check below covers both a
                            // null entity and missing data.
                            val userInfoEntity: UserInfoEntity? =
                                mGson.fromJson(json, UserInfoEntity::class.java)

                            if (userInfoEntity?.data != null) {

                                // Only a strictly later validity time counts. With a stored value
                                // of 100 and a response of 100, nothing is updated and no dialog
                                // or toast appears.
                                if (userInfoEntity.data.userValidityTime>App.sUserInfoEntity.data.userValidityTime){
                                    App.sIsUserConvertVip  = true
                                    App.sUserInfoEntity.data.userValidityTime =  userInfoEntity.data.userValidityTime
                                    var map = HashMap<String, String>()
                                    map["type"] = "manual"
                                    UMPostUtils.onEventMap(this@ConvertVipActivity, "vip_exchange_succeed",map)
                                    // The dialog is posted with runOnUiThread because the callback
                                    // is not assumed to run on the main thread.
                                    runOnUiThread {
                                        val dia: ConvertVipOkDialog = ConvertVipOkDialog(
                                            this@ConvertVipActivity,
                                            object :
                                                ConvertVipOkDialog.DialogCallBack {
                                                override fun onOk() {
                                                    this@ConvertVipActivity.finish()
                                                }
                                            })
                                        dia.show()
                                    }

                                }


                            }


                        }

                        override fun queryError(msg: String, code: Int) {
                            // Code 2402 shows a dialog whose OK button closes the screen, 502
                            // shows the network error string, and any other code shows the
                            // server's message.
                            when (code) {
                                2402 -> runOnUiThread {
                                    val dia: VipCodeErrorHasHandDialog = VipCodeErrorHasHandDialog(
                                        this@ConvertVipActivity,
                                        object :
                                            VipCodeErrorHasHandDialog.DialogCallBack {
                                            override fun onOk() {
                                                this@ConvertVipActivity.finish()
                                            }
                                        })
                                    dia.show()
                                }

                                502 -> runOnUiThread { Toast.makeText(this@ConvertVipActivity,R.string.network_error,Toast.LENGTH_SHORT).show() }
                                else -> runOnUiThread { Toast.makeText(this@ConvertVipActivity,msg,Toast.LENGTH_SHORT).show() }
                            }
                        }

                    })


                } else if (code.length > 0) {
                    // An empty trimmed code falls through both branches and does nothing.
                    Toast.makeText(this@ConvertVipActivity,"请输入正确的兑换码！",Toast.LENGTH_SHORT).show()
                }
            }
        })
    }
}
