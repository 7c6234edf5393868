/*
 * Lets the user type a coupon code and redeem it through AccountManager for the current user. A
 * text watcher keeps the convert button background and the clear icon in step with the code
 * length. Convert taps are throttled by doubleClick before the code is checked and sent. On
 * success an analytics event is logged, App.sIsUserConvertCoupon is set, and a dialog leads to
 * BuyActivity; failures become toasts. Each resume schedules a clipboard coupon check half a
 * second later when App allows it.
 */
package com.welrerel.mathematicss.ui.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.google.gson.Gson
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.bean.UserInfoEntity
import com.welrerel.mathematicss.dialog.ConvertCouponOkDialog
import com.welrerel.mathematicss.dialog.ShowGetCouponDialog
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.ui.BaseActivity
import com.welrerel.mathematicss.ui.pay.BuyActivity
import com.zenvivel.umlibrary.UMPostUtils
import com.orhanobut.logger.Logger

class ConvertCouponActivity : BaseActivity() {
       /**
        * Shared by the success callback to parse the reply JSON.
        */
       var  mGson: Gson = Gson();
       /**
        * Made with the no-argument constructor, so it posts to the looper of the thread that
        * creates the activity; getClipData uses it for the delayed check.
        */
       var mHandler:Handler = Handler();
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_coupon);

        // Clearing the field also fires the watcher, which resets the button and hides the icon
        // for empty text.
        findViewById<ImageView>(R.id.img_status).setOnClickListener {
         findViewById<EditText>(R.id.code_edit).text.clear();
            findViewById<Button>(R.id.convert_btn).setBackgroundResource(R.drawable.bg_btn_blue_no);
        }

        findViewById<TextView>(R.id.help_txt).setOnClickListener {
            startActivity(Intent(this,CouponHelpActivity::class.java));
        }

        findViewById<EditText>(R.id.code_edit).addTextChangedListener(object :TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // Six characters is the minimum code length the convert button accepts. From that
                // length on, the clear icon is hidden; its click listener stays for shorter text.
                if(s!!.length >= 6){
                    findViewById<ImageView>(R.id.img_status).visibility = View.GONE;
                    findViewById<Button>(R.id.convert_btn).setBackgroundResource(R.drawable.theme_radius_bg_2);
                }else if(s.length > 0){
                    // From one to five characters the button already shows the active background,
                    // but the click handler still rejects the code with a toast.
                    findViewById<ImageView>(R.id.img_status).visibility = View.VISIBLE;
                    findViewById<ImageView>(R.id.img_status).setImageResource(R.drawable.ic_del);
                    findViewById<Button>(R.id.convert_btn).setBackgroundResource(R.drawable.theme_radius_bg_2);
                }else if(s.length == 0){
                    findViewById<Button>(R.id.convert_btn).setBackgroundResource(R.drawable.bg_btn_blue_no);
                    findViewById<ImageView>(R.id.img_status).visibility = View.GONE;
                }else {
                    findViewById<ImageView>(R.id.img_status).visibility = View.GONE;
                }
            }

            override fun afterTextChanged(s: Editable?) {

            }
        });

        findViewById<ImageView>(R.id.back_img).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish();
            }
        })

        findViewById<Button>(R.id.convert_btn).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // A second tap within one second of the last accepted tap is dropped before any
                // request is made.
                if (doubleClick()) {
                    return
                }

                // Surrounding spaces are trimmed, so "  ab12cd " counts as six characters and is
                // sent as "ab12cd".
                var code = findViewById<EditText>(R.id.code_edit).text.toString().trim();
                if(code.length >= 6){
                    AccountManager.getInstance().clearClipValue(this@ConvertCouponActivity);
                    // The user id is read from App.sUserInfoEntity.data, which must be set at this
                    // point. Both callbacks send their UI work through runOnUiThread, so they can
                    // be invoked from any thread.
                    AccountManager.getInstance().convertCoupon(this@ConvertCouponActivity,code,App.sUserInfoEntity.data.userId,object : AccountManager.QueryCodeCallback{
                        override fun querySuccess(json: String) {
                            var userInfoEntity = mGson.fromJson(json,UserInfoEntity::class.java);
                            UMPostUtils.onEvent(this@ConvertCouponActivity, "discount_exchange_manual");
                            // Set before the dialog opens; onActivityResult reads it to decide
                            // whether to show ShowGetCouponDialog.
                            App.sIsUserConvertCoupon = true;

                            runOnUiThread(object : Runnable{
                                override fun run() {
                                    var dialog :ConvertCouponOkDialog = ConvertCouponOkDialog(this@ConvertCouponActivity,object :ConvertCouponOkDialog.DialogCallBack{
                                        override fun onOk() {
                                            // This screen finishes at once, so the 1001 result
                                            // is not delivered here.
                                            startActivityForResult(Intent(this@ConvertCouponActivity,BuyActivity::class.java),1001);
                                            finish();
                                        }
                                    });
                                    dialog.show();
                                }
                            })
                        }
                        override fun queryError(msg: String, code: Int) {
                            // Code 502 shows the generic network error string; any other code
                            // shows the server message as given.
                            if(code == 502){
                                runOnUiThread(object : Runnable{
                                    override fun run() {
                                        Toast.makeText(this@ConvertCouponActivity,R.string.network_error,Toast.LENGTH_SHORT).show()
                                    }
                                });
                            }else{
                                runOnUiThread(object : Runnable{
                                    override fun run() {
                                        Toast.makeText(this@ConvertCouponActivity,msg,Toast.LENGTH_SHORT).show()
                                    }
                                });
                            }

                        }
                    });
                }else{
                    // Codes of one to five characters get a toast asking for a valid coupon; an
                    // empty field does nothing.
                    if(code.length > 0){
                        Toast.makeText(this@ConvertCouponActivity,"请输入正确的优惠券！",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        })
    }

    /**
     * Time of the last accepted tap; starting at zero lets the first tap pass.
     */
    var lastClickTime = 0L
    fun doubleClick(): Boolean {
        var isDoubleClick = false
        val clickTime = System.currentTimeMillis()
        val elapsed = clickTime - lastClickTime
        // Rejected taps leave lastClickTime unchanged, so the window counts from the last accepted
        // tap. Taps at t, t+600 ms and t+1100 ms give accept, reject, accept.
        if (elapsed < 1000) {
            isDoubleClick = true
            Logger.e("不可连点")
        } else {
            lastClickTime = clickTime
        }
        return isDoubleClick
    }

    /**
     * Returns at once when App.isCheckClipData() is false. Otherwise it asks AccountManager to
     * check for an automatic coupon 500 ms later on mHandler.
     */
    private fun getClipData() {
        if (!App.isCheckClipData()) {
            return
        }
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                AccountManager.getInstance()
                    .checkAutoCoupon(this@ConvertCouponActivity, object : AccountManager.ConvertCodeCallback {
                        override fun Success() {

                        }
                        override fun Error(msg: String, code: Int) {

                        }
                    })
            }
        }, 500)
    }

    /**
     * Runs the clipboard check on every resume, including the first start and the return from
     * CouponHelpActivity.
     */
    override fun onResume() {
        super.onResume()
        getClipData();
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK results go further. Request 1001 shows ShowGetCouponDialog only while
        // App.sIsUserConvertCoupon is false.
        if (resultCode != Activity.RESULT_OK) {
            return ;
        }
        if(requestCode == 1001 && !App.sIsUserConvertCoupon){
            var dialog :ShowGetCouponDialog = ShowGetCouponDialog(this,object :ShowGetCouponDialog.DialogCallBack{
                override fun onOk() {

                }
            });
            dialog.show();
        }
    }
}
