package com.welrerel.mathematicss.ui.pay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.View
import android.widget.Toast
import com.zenvivel.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.PayEnum
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.bean.PriceEntity
import com.welrerel.mathematicss.bean.WxSubmitOrderEntity
import com.welrerel.mathematicss.dialog.AllOnedDialog
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.manager.PayManager
import com.welrerel.mathematicss.ui.BaseActivity
import com.welrerel.mathematicss.ui.LoginPhoneActivity
import com.welrerel.mathematicss.ui.my.ConvertCouponActivity
import com.welrerel.mathematicss.ui.my.CouponHelpActivity
import com.welrerel.mathematicss.utils.PreferencesUtil
import com.welrerel.mathematicss.utils.Utils
import com.orhanobut.logger.Logger
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import kotlinx.android.synthetic.main.activity_buyvip.*

/**
 * 支付页面
 */
class BuyActivity : BaseActivity() {


    var mGson = Gson()

    var lastClickTime = 0

    var mSelectPrice = 0.0

    private val SDK_ALIPAY_FLAG = 1
    private val SDK_WXIPAY_FLAG = 2

    private var payType = 1

    private var mSelectPriceId = ""

    // Setup runs in a fixed order: initUserInfo may start the login screen and call finish(), but
    // the rest of onCreate still runs on this instance. regToWx must come before any tap can reach
    // wXPay, because wXPay dereferences api with !!.
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_buyvip)
        initUserInfo()
        regToWx(this)
        // The underline is added to price_0_txt's paint flags, and the result is put on the
        // exchange button.
        btn_covert_coupon.paintFlags = price_0_txt.paintFlags or Paint.UNDERLINE_TEXT_FLAG

        if ("banner" == intent.getStringExtra("from")) {
            UMPostUtils.onEvent(this, "banner_purchase_all_entrance_click")
        }

        // The price request is asynchronous, so the plan views stay as laid out until its callback
        // fills them on the UI thread.
        updatePrice()

        // The back icon returns RESULT_OK, the same result onBackPressed sets, so the caller gets
        // that result either way.
        back_img.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }

        pay_btn.setOnClickListener {
            buyVip()
        }

        btn_get_coupon.setOnClickListener {
            UMPostUtils.onEvent(this, "purchase_all_discount_click")
            startActivity(Intent(this, CouponHelpActivity::class.java))
        }
        btn_covert_coupon.setOnClickListener {
            UMPostUtils.onEvent(this, "purchase_all_discount_exchange_click")
            startActivity(Intent(this, ConvertCouponActivity::class.java))
        }

        // These listeners index App.sPriceEntity.data directly, so they assume prices have loaded
        // and the list holds an entry for the tapped position.
        initPriceSelect()
        refreshCouponView()
        allOneNoBuyAlert()
    }

    // The purchase checks run in this order: tap throttle, WeChat installed, analytics, time
    // stamp, login, prices loaded, then the WeChat order request and the payment launch.
    fun buyVip() {
        // Both sides are whole seconds. Example: lastClickTime 1000 and a tap at 1001 gives 1, so
        // the tap is dropped; at 1002 the difference is 2 and the tap passes.
        if (System.currentTimeMillis() / 1000 - lastClickTime < 2) {
            Logger.e("太频繁点击")
            return
        }
        if (!Utils.isWeixinAvilible(this)) {
            Toast.makeText(this, "手机中未安装微信，请先安装微信客户端", Toast.LENGTH_LONG).show()
            return
        }
        UMPostUtils.onEvent(this, "perchase_click")

        // The stamp is set only after the WeChat check passes, so taps that just show the install
        // toast do not start the cooldown. A tap that redirects to login does start it.
        lastClickTime = (System.currentTimeMillis() / 1000).toInt()

        if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.NOLOGIN) {
            jumpLoginActivity()
            return
        }

        // No order is placed until a price list has been stored at least once, and an empty list
        // also skips the order.
        if (App.sPriceEntity.data == null)
            return
        if (App.sPriceEntity.data.size > 0) {
            if (payType == 1) {
                // The amount is sent as Double.toString, so 9.9 becomes "9.9" and 30.0 becomes
                // "30.0". The id is whichever plan was set last by updatePrice or by a plan tap.
                PayManager.getInstance().payCustomPriceOrder(this, PayEnum.WECHAT_PAY, mSelectPrice.toString(),
                        mSelectPriceId,
                        object : PayManager.QueryCallback {
                            // WeChat is launched and App.sCurBuyAction is set only when the
                            // response parses with non-null data. The raw JSON is logged in every
                            // case.
                            override fun querySuccess(json: String) {
                                val wxSubmitOrderBean = mGson.fromJson(json, WxSubmitOrderEntity::class.java)
                                if (wxSubmitOrderBean != null && wxSubmitOrderBean.data != null) {
                                    App.sCurBuyAction = "vip"
                                    wXPay(wxSubmitOrderBean)
                                }
                                Logger.e("submitOrder:" + json)
                            }

                            override fun queryError(msg: String) {

                            }
                        })
            }
        }
    }

    // A logged-out user is sent to login and this screen closes. Otherwise an analytics event
    // fires when App.sIsUserConvertVip is false.
    fun initUserInfo() {
        if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.NOLOGIN) {
            jumpLoginActivity()
        } else {
            if (!App.sIsUserConvertVip)
                UMPostUtils.onEvent(this, "perchase_new_pop_show")
        }
    }

    // The price list is fetched again when the activity is brought back with a new intent.
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        updatePrice()
    }

    // A successful fetch replaces the global App.sPriceEntity, so a later buyVip reads this list.
    // Plan 0 is always filled, while plans 1 and 2 are shown only if the list is long enough.
    // long_txt is overwritten in index order, so it ends on the text of the highest plan present.
    // Example: with two entries, long_txt shows the 90-day text, and mSelectPrice keeps its
    // earlier value.
    fun updatePrice() {
        PayManager.getInstance().queryPriceList(this, object : PayManager.QueryCallback {
            override fun querySuccess(json: String) {
                val priceEntity = mGson.fromJson(json, PriceEntity::class.java)
                // If the JSON parses to null or has null data, the earlier App.sPriceEntity and
                // the views stay unchanged.
                if (priceEntity != null && priceEntity.data != null) {
                    App.sPriceEntity = priceEntity

                    runOnUiThread {
                        price_0_txt.text = "￥" + App.sPriceEntity.data[0].afpPrice
                        price_0_name.text = App.sPriceEntity.data[0].afpTitle
                        long_txt.text = "有效期31天"

                        if (App.sPriceEntity.data.size > 1) {
                            price_1_layout.visibility = View.VISIBLE
                            price_1_txt.text = "￥" + App.sPriceEntity.data[1].afpPrice
                            price_1_name.text = App.sPriceEntity.data[1].afpTitle
                            long_txt.text = "有效期90天"
                        } else {
                            price_1_layout.visibility = View.GONE
                        }

                        if (App.sPriceEntity.data.size > 2) {
                            price_2_layout.visibility = View.VISIBLE
                            // With a converted coupon, the third plan is shown and charged at 9.9
                            // instead of the server price. The order still carries the third
                            // plan's server id.
                            if (App.sIsUserConvertCoupon) {
                                mSelectPrice = 9.9
                                price_2_txt.text = "￥9.9"
                            } else {
                                mSelectPrice = App.sPriceEntity.data[2].afpPrice
                                price_2_txt.text = "￥" + App.sPriceEntity.data[2].afpPrice
                            }
                            price_2_name.text = App.sPriceEntity.data[2].afpTitle
                            // When a third plan exists, it becomes the default selection before
                            // the user taps anything.
                            mSelectPriceId = App.sPriceEntity.data[2].afpId

                            price_txt.text = mSelectPrice.toString()
                            long_txt.text = "有效期永久"
                        } else {
                            price_2_layout.visibility = View.GONE
                        }
                    }
                }
            }

            // Only the message "502" produces a toast. Any other error leaves the screen
            // unchanged.
            override fun queryError(msg: String) {
                if ("502" == msg) {
                    runOnUiThread { Toast.makeText(this@BuyActivity, R.string.network_error, Toast.LENGTH_LONG).show() }

                }
            }
        })

    }

    // The apply block sets App.sFromByLogin while the intent is being built, before startActivity
    // runs. finish() removes this screen, so leaving login does not return to it.
    fun jumpLoginActivity() {
        Toast.makeText(this, "请先登录", Toast.LENGTH_LONG).show()
        val dataMap = HashMap<String, String>()
        dataMap["from"] = "支付页"
        UMPostUtils.onEventMap(this, "sign_up_page_show", dataMap)
        startActivity(Intent(this, LoginPhoneActivity::class.java).apply {
            putExtra("from", "pay")
            App.sFromByLogin = "pay"
        })
        finish()
    }

    private var api: IWXAPI? = null
    // This creates and registers the client that wXPay later uses to send the payment request.
    fun regToWx(context: Context) {
        api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        api?.registerApp("YOUR_WX_APP_ID");
    }

    // The request fields come from the order's data object, except timeStamp, which is read from
    // the top-level entity. packageValue is the fixed "Sign=WXPay" value that the WeChat SDK
    // expects for app payments.
    fun wXPay(wxSubmitOrderBean: WxSubmitOrderEntity) {
        var req = PayReq()
        req.appId = wxSubmitOrderBean.data.appid
        req.nonceStr = wxSubmitOrderBean.data.noncestr
        req.partnerId = wxSubmitOrderBean.data.partnerid
        req.prepayId = wxSubmitOrderBean.data.prepayid
        req.packageValue = "Sign=WXPay"
        req.timeStamp = wxSubmitOrderBean.timeStamp.toString()
        req.sign = wxSubmitOrderBean.data.sign
        api!!.sendReq(req)
    }

    // Inside this class, the handler is used only to post the delayed dialog; no messages are sent
    // to it.
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {


        }
    }

    // Each listener highlights its own layout, resets the other two, and records the price, id,
    // App.sCurBuyType and validity text. The coupon button is greyed and made unclickable for
    // plans 0 and 1, and turned blue and made clickable for plan 2.
    private fun initPriceSelect() {
        price_0_layout.setOnClickListener {
            price_0_layout.setBackgroundResource(R.drawable.price_selected_radius_bg)
            price_1_layout.setBackgroundResource(R.drawable.price_normal_radius_bg)
            price_2_layout.setBackgroundResource(R.drawable.price_normal_radius_bg)
            mSelectPrice = App.sPriceEntity.data[0].afpPrice
            mSelectPriceId = App.sPriceEntity.data[0].afpId
            price_txt.text = mSelectPrice.toString()

            btn_get_coupon.isClickable = false
            btn_get_coupon.setBackgroundResource(R.drawable.grey_radius_bg)
            App.sCurBuyType = "月度"
            long_txt.text = "有效期31天"
        }

        price_1_layout.setOnClickListener {
            price_0_layout.setBackgroundResource(R.drawable.price_normal_radius_bg)
            price_1_layout.setBackgroundResource(R.drawable.price_selected_radius_bg)
            price_2_layout.setBackgroundResource(R.drawable.price_normal_radius_bg)
            mSelectPrice = App.sPriceEntity.data[1].afpPrice
            mSelectPriceId = App.sPriceEntity.data[1].afpId
            price_txt.text = mSelectPrice.toString()
            btn_get_coupon.isClickable = false
            btn_get_coupon.setBackgroundResource(R.drawable.grey_radius_bg)
            App.sCurBuyType = "季度"
            long_txt.text = "有效期90天"
        }

        price_2_layout.setOnClickListener {
            price_0_layout.setBackgroundResource(R.drawable.price_normal_radius_bg)
            price_1_layout.setBackgroundResource(R.drawable.price_normal_radius_bg)
            price_2_layout.setBackgroundResource(R.drawable.price_selected_radius_bg)
            mSelectPrice = App.sPriceEntity.data[2].afpPrice
            mSelectPriceId = App.sPriceEntity.data[2].afpId
            // The coupon price is applied after the server price is read, so only the amount
            // changes and the id stays the server's.
            if (App.sIsUserConvertCoupon) {
                mSelectPrice = 9.9
            }
            price_txt.text = mSelectPrice.toString()
            btn_get_coupon.setBackgroundResource(R.drawable.blue_radius_bg)
            btn_get_coupon.isClickable = true
            App.sCurBuyType = "永久"

            long_txt.text = "有效期永久"
        }
    }

    // Both the coupon area and the VIP-convert area are hidden once the user has converted a
    // coupon.
    private fun refreshCouponView() {
        if (App.sIsUserConvertCoupon) {
            coupon_layout.visibility = View.GONE
            convert_vip_layout.visibility = View.GONE
        } else {
            coupon_layout.visibility = View.VISIBLE
            convert_vip_layout.visibility = View.VISIBLE
        }
    }

    // The dialog appears only for App.sIsAllOneVip users who have not set the no-alert preference,
    // and it is posted 500 ms after setup.
    private fun allOneNoBuyAlert() {
        if (!App.sIsAllOneVip) return
        var isNoAlert = PreferencesUtil.getBoolean("alloned_nobuy_noalert")
        if (!isNoAlert) {
            mHandler.postDelayed({ AllOnedDialog(this, null).show() }, 500)
        }

    }

    // The result is set before super.onBackPressed() finishes the activity, so the caller receives
    // RESULT_OK.
    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

}
