package com.welrerel.mathematicss

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.BackendServer
import com.welrerel.mathematicss.bean.PriceEntity
import com.welrerel.mathematicss.bean.UserInfoEntity
import com.welrerel.mathematicss.db.database.MathematicsDatabase
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.utils.PreferencesUtil
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Base of the app's tests: the backend replacement on a free port of 127.0.0.1, App's static state
 * reset between tests (Robolectric keeps statics), and helpers to wait for the app's background work.
 */
abstract class AppTestBase {

    @Before
    fun startBackend() {
        BackendServer.start(0)
        App.sBaseUrl = BackendServer.baseUrl()
    }

    @After
    fun stopBackend() {
        BackendServer.stop()
        App.sIsLogin = false
        App.sUserInfoEntity = UserInfoEntity().apply { data = UserInfoEntity.DataBean() }
        App.sLoginEntity = null
        App.sLoginPhoneEntity = null
        App.sPriceEntity = PriceEntity()
        App.sFromByLogin = ""
        App.sVipCodeInClip = ""
        App.sIsUserConvertVip = false
        App.sIsUserConvertCoupon = false
        App.sIsAllOneVip = false
        App.sBannerMap.clear()
        App.sWxQrcodeImgPath = ""
        App.sThirdLoginTicket = null
        App.sCurBuyAction = ""
        App.sCurBuyType = ""
        App.sWxQrcodeFileUri = null
        Constant.sHistoryList.clear()
        Constant.sGradeJsonMap.clear()
        MathematicsDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
    }

    /** Runs the main looper until cond holds (network and Room answer from other threads). */
    fun waitFor(cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!cond() && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue("timed out", cond())
    }

    fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))

    /** Accepts the agreement, as the first start does. */
    fun agreementAccepted() = PreferencesUtil.saveValue("isFirstAgreement", false)

    /** Adds a valid VIP code to the running backend replacement, whose shipped data holds none. */
    fun addVipCode(code: String, days: Int = 365) {
        fun field(o: Any, name: String) = o.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(o)
        val state = BackendServer::class.java.getDeclaredField("sState").apply { isAccessible = true }.get(null)
        @Suppress("UNCHECKED_CAST")
        val codes = field(field(state, "data"), "vipCodes") as MutableList<Any>
        codes.add(com.google.gson.Gson().fromJson("""{"code":"$code","state":"valid","days":$days}""",
            Class.forName("backend.BackendServer\$Code")))
    }

    /** Converts a VIP code added for the test, on the server alone (the app's saved user stays as it is). */
    fun convertTestVipCode(userId: String) {
        addVipCode("TESTVIP$userId")
        var converted = false
        AccountManager.getInstance().convertVIP(App.sContext, "TESTVIP$userId", userId, object : AccountManager.QueryCodeCallback {
            override fun querySuccess(json: String) { converted = true }
            override fun queryError(msg: String, code: Int) = throw AssertionError("server error $msg")
        })
        waitFor { converted }
    }

    /** Logs in through the app's own AccountManager, as LoginPhoneActivity does; a VIP converts a test code. */
    fun login(phone: String = "13800138000", vip: Boolean = false) {
        var sent = false
        AccountManager.getInstance().sendCaptcha(App.sContext, phone, callback { sent = true })
        waitFor { sent }
        var loggedIn = false
        AccountManager.getInstance().loginUser(App.sContext, phone, BackendServer.captchaOf(phone), callback {
            App.sLoginPhoneEntity = com.google.gson.Gson().fromJson(it, com.welrerel.mathematicss.bean.LoginEntity::class.java)
            loggedIn = true
        })
        waitFor { loggedIn }
        if (vip) convertTestVipCode(App.sLoginPhoneEntity.data.userDo.userId)
        var loaded = false
        AccountManager.getInstance().queryUserInfo(App.sContext, callback { loaded = true })
        waitFor { loaded }
        App.sIsLogin = true
    }

    fun callback(ok: (String) -> Unit) = object : AccountManager.QueryCallback {
        override fun querySuccess(json: String) = ok(json)
        override fun queryError(msg: String) = throw AssertionError("server error $msg")
    }

    /** The next activity the app started, built and resumed as Android would. */
    fun <T : Activity> followStarted(): T {
        val intent: Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: throw AssertionError("no activity started")
        @Suppress("UNCHECKED_CAST")
        val cls = Class.forName(intent.component!!.className) as Class<T>
        return Robolectric.buildActivity(cls, intent).setup().get()
    }

    fun nextStartedClass(): String? =
        shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className

    fun latestDialog(): Dialog? = ShadowDialog.getLatestDialog()

    /** Clicks the view showing text inside root. */
    fun clickText(root: View, text: String) {
        val view = findByText(root, text) ?: throw AssertionError("no view with text $text")
        view.performClick()
    }

    fun findByText(root: View, text: String): View? {
        if (root is TextView && root.text.toString() == text) return root
        if (root is ViewGroup) for (i in 0 until root.childCount) findByText(root.getChildAt(i), text)?.let { return it }
        return null
    }
}
