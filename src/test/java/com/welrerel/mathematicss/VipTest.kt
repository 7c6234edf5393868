/*
 * Tests VIP-code and coupon conversion, the buy screen, the VIP help screen's QR code and the
 * clipboard check against a running BackendServer reached through HttpUtil. Screens open through
 * open or openAndCheckClip, and the latter idles 600 ms so the check set for 0.5 s after resume
 * runs. Codes are entered through convert, which spaces taps on one activity by at least 1050 ms.
 * Server state is read back with server, which blocks in waitFor until HttpUtil answers. Results
 * are judged by toasts, the latest dialog, App statics, AccountManager's login state and the
 * clipboard.
 */
package com.welrerel.mathematicss

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.view.View
import android.widget.EditText
import android.widget.TextView
import backend.BackendServer
import com.welrerel.mathematicss.dialog.*
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.manager.AccountManager.LoginStateEnum
import com.welrerel.mathematicss.ui.LoginPhoneActivity
import com.welrerel.mathematicss.ui.main.MainActivity
import com.welrerel.mathematicss.ui.my.ConvertCouponActivity
import com.welrerel.mathematicss.ui.my.ConvertVipActivity
import com.welrerel.mathematicss.ui.my.CouponHelpActivity
import com.welrerel.mathematicss.ui.my.VipHelpActivity
import com.welrerel.mathematicss.ui.pay.BuyActivity
import com.welrerel.mathematicss.utils.FileUtil
import com.welrerel.mathematicss.utils.HttpUtil
import com.welrerel.mathematicss.utils.PreferencesUtil
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

@RunWith(RobolectricTestRunner::class)
class VipTest : AppTestBase() {

    /**
     * This is a getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** App statics that AppTestBase does not reset and these tests wait on. */
    private inline fun <reified T : Activity> open(): T = Robolectric.buildActivity(T::class.java).setup().get()

    private fun clip(text: String) = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .setText(text)

    /**
     * Reads the first item of the primary clip; primaryClip!! fails if nothing was ever set.
     */
    private fun clipText() = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
        .primaryClip!!.getItemAt(0).text.toString()

    /**
     * Returns the text of the most recent toast, or null when none has been shown since the last
     * reset.
     */
    private fun toast() = ShadowToast.getTextOfLatestToast()

    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()

    private fun click(d: Dialog, text: String) = clickText(d.window!!.decorView, text)

    /**
     * Holds the time of the last convert tap per activity; a screen with no entry is tapped at
     * once.
     */
    private val lastTap = HashMap<Activity, Long>()

    /** Types code and taps convert, a second after the last tap (the screens refuse quicker taps). */
    private fun convert(a: Activity, code: String) {
        // Sleeps for the rest of 1050 ms since the last tap: with the last tap at 10000 and now at
        // 10400, it sleeps 650, and a negative wait becomes 0.
        lastTap[a]?.let { Thread.sleep(maxOf(0, it + 1050 - System.currentTimeMillis())) }
        a.findViewById<EditText>(R.id.code_edit).setText(code)
        click(a, R.id.convert_btn)
        // The time is stamped after the click, so the next wait counts from the tap itself.
        lastTap[a] = System.currentTimeMillis()
    }

    /** Opens a screen and lets its clipboard check (0.5 s after resuming) run. */
    private inline fun <reified T : Activity> openAndCheckClip(): T = open<T>().also { idle(600) }

    /**
     * Registers a package under WeChat's package name with one signature, so screens that look for
     * WeChat find it.
     */
    private fun installWeChat() = shadowOf(app.packageManager)
        .installPackage(PackageInfo().apply { packageName = "com.tencent.mm"; signatures = arrayOf(Signature("00")) })

    /** A call of the server as the app makes it; the answer's body. */
    private fun server(path: String, params: Map<String, String>): String {
        // Whichever callback fires writes this; an error becomes "code message", so the wait below
        // also ends on failures.
        var body: String? = null
        HttpUtil.post(path, params, object : HttpUtil.Callback {
            override fun success(b: String) { body = b }
            override fun error(msg: String, code: Int) { body = "$code $msg" }
        })
        waitFor { body != null }
        return body!!
    }

    @Test
    fun vipCodeOnItsScreenMakesTheUserVip() {
        login()
        assertEquals(LoginStateEnum.NORMAL, AccountManager.getInstance().loginState)
        val a = open<ConvertVipActivity>()
        convert(a, "VIPCODE001")
        // An unknown code gets its toast only after the server answers, hence the wait.
        waitFor { toast() == "兑换码不存在" }
        addVipCode("VIPCODE001")
        // Surrounding spaces must not stop the conversion once the code exists on the server.
        convert(a, " VIPCODE001 ")
        waitFor { latestDialog() is ConvertVipOkDialog }
        assertTrue(App.sIsUserConvertVip)
        assertEquals(LoginStateEnum.VIP, AccountManager.getInstance().loginState)
        // The server's stored validity time must match the one the app now holds.
        val onServer = server("api/user/info", mapOf("userId" to App.sUserInfoEntity.data.userId))
        assertTrue(onServer.contains("\"userValidityTime\":${App.sUserInfoEntity.data.userValidityTime}"))
        click(latestDialog()!!, "知道了")
        // The dialog's button closes the conversion screen.
        assertTrue(a.isFinishing)
    }

    @Test
    fun codeAndCouponErrorsAsTheScreensShowThem() {
        login()
        val v = open<ConvertVipActivity>()
        // A too-short code is refused on the spot, since the toast is checked without waiting for
        // any server answer.
        convert(v, "VIPCODE")
        assertEquals("请输入正确的兑换码！", toast())
        convert(v, "VIPUSED0001")
        waitFor { latestDialog() is VipCodeErrorHasHandDialog }
        convert(v, "VIPEXPIRED1")
        waitFor { toast() == "兑换码已过期" }
        val c = open<ConvertCouponActivity>()
        convert(c, "CPN")
        assertEquals("请输入正确的优惠券！", toast())
        convert(c, "CPNUSD")
        waitFor { toast() == "优惠券已被兑换" }
        // With the server stopped, both screens report the network error string.
        BackendServer.stop()
        convert(v, "VIPCODE001")
        waitFor { toast() == app.getString(R.string.network_error) }
        // Clears toasts, so the next wait cannot match the identical message from the VIP screen.
        ShadowToast.reset()
        convert(c, "CPN001")
        waitFor { toast() == app.getString(R.string.network_error) }
        // No failure set a conversion flag or changed the login state.
        assertFalse(App.sIsUserConvertVip || App.sIsUserConvertCoupon)
        assertEquals(LoginStateEnum.NORMAL, AccountManager.getInstance().loginState)
    }

    @Test
    fun couponFromTheBuyScreenMakesThePermanentTierCost99() {
        login()
        val buy = open<BuyActivity>()
        // The permanent tier starts at ￥128.0 before any coupon.
        waitFor { text(buy, R.id.price_2_txt) == "￥128.0" }
        click(buy, R.id.btn_covert_coupon)
        val c: ConvertCouponActivity = followStarted()
        click(c, R.id.help_txt)
        assertEquals(CouponHelpActivity::class.java.name, nextStartedClass())
        convert(c, "CPN001")
        waitFor { latestDialog() is ConvertCouponOkDialog }
        assertTrue(App.sIsUserConvertCoupon)
        // Going to buy closes the coupon screen and starts a new BuyActivity, which shows the
        // reduced price with the coupon row hidden.
        click(latestDialog()!!, "去购买")
        assertTrue(c.isFinishing)
        val again: BuyActivity = followStarted()
        waitFor { text(again, R.id.price_2_txt) == "￥9.9" }
        assertEquals("9.9", text(again, R.id.price_txt))
        assertEquals(View.GONE, again.findViewById<View>(R.id.coupon_layout).visibility)
        installWeChat()
        click(again, R.id.pay_btn)
        waitFor { App.sCurBuyAction == "vip" }
        // The order on the server carries the reduced price, so the coupon reached the payment,
        // not only the label.
        assertTrue(server("api/pay/orderState", mapOf("orderId" to "M00000001")).contains("\"price\":9.9"))
    }

    @Test
    fun clipboardTextShorterThanTheScreenAcceptsIsNoCode() {
        agreementAccepted()
        // Five characters on the coupon screen, and eight on the VIP screen and VIP help screen,
        // are too short, so none of them shows a dialog.
        clip("CPN01")
        openAndCheckClip<ConvertCouponActivity>()
        clip("VIPCODE1")
        openAndCheckClip<ConvertVipActivity>()
        openAndCheckClip<VipHelpActivity>()
        assertNull(latestDialog())
        // The same eight characters are long enough for the coupon screen, which offers login
        // because no user is logged in.
        openAndCheckClip<ConvertCouponActivity>()
        assertTrue(latestDialog() is VipCodeFindLoginDialog)
    }

    @Test
    fun clipboardCodeOfAGuestOffersLoginOrIsGivenUp() {
        agreementAccepted()
        clip("VIPCODE001")
        openAndCheckClip<ConvertVipActivity>()
        // The guest's code is kept in App.sVipCodeInClip while the dialogs decide.
        assertEquals("VIPCODE001", App.sVipCodeInClip)
        click(latestDialog() as VipCodeFindLoginDialog, "暂不兑换")
        // Declining first leads to a second dialog that still offers login, and exactly one login
        // screen is started.
        click(latestDialog() as VipCodeAbandonDialog, "登录并兑换")
        assertEquals(LoginPhoneActivity::class.java.name, nextStartedClass())
        assertNull(nextStartedClass())
        openAndCheckClip<ConvertVipActivity>()
        click(latestDialog() as VipCodeFindLoginDialog, "暂不兑换")
        click(latestDialog() as VipCodeAbandonDialog, "放弃兑换")
        // Giving up clears both the stored code and the clipboard.
        assertEquals("", App.sVipCodeInClip)
        assertEquals("", clipText())
        clip("CPN001")
        openAndCheckClip<ConvertCouponActivity>()
        click(latestDialog() as VipCodeFindLoginDialog, "登录并兑换")
        val login = shadowOf(app).nextStartedActivity
        assertEquals(LoginPhoneActivity::class.java.name, login.component!!.className)
        // A coupon found in the clipboard opens the login screen marked as coming from home.
        assertEquals("home", login.getStringExtra("from"))
    }

    @Test
    fun clipboardCodesOfAUserAreConverted() {
        agreementAccepted()
        login()
        addVipCode("VIPCODE002")
        clip("VIPCODE002")
        // MainActivity runs the same clipboard check and, for a logged-in user, converts the code
        // and shows the success dialog; the code and clipboard are cleared afterwards.
        val main = openAndCheckClip<MainActivity>()
        waitFor { latestDialog() is ConvertVipOkDialog }
        assertTrue(App.sIsUserConvertVip)
        assertEquals(LoginStateEnum.VIP, AccountManager.getInstance().loginState)
        assertEquals("", App.sVipCodeInClip)
        assertEquals("", clipText())

        clip("VIPEXPIRED1")
        click(main, R.id.img_getvip)
        // The help screen opened from the floating icon also checks the clipboard, here finding an
        // expired code.
        followStarted<VipHelpActivity>()
        idle(600)
        waitFor { latestDialog() is VipCodeErrorDialog }
        assertEquals("兑换码已过期", text(latestDialog()!!, R.id.msg_txt))
        clip("CPNUSD")
        openAndCheckClip<ConvertCouponActivity>()
        waitFor { latestDialog() is VipCodeErrorHasDialog }
        clip("NOCPN1")
        openAndCheckClip<ConvertCouponActivity>()
        waitFor { latestDialog() is VipCodeErrorDialog && text(latestDialog()!!, R.id.msg_txt) == "优惠券不存在" }
        // Coupon errors use the same error dialog with their own title.
        assertEquals("已检测到优惠券", text(latestDialog()!!, R.id.msg_title))
        assertFalse(App.sIsUserConvertCoupon)
        clip("CPN002")
        openAndCheckClip<ConvertCouponActivity>()
        waitFor { latestDialog() is ConvertCouponOkDialog }
        // Only a valid coupon from the clipboard sets the coupon flag, and the stored code is
        // cleared again.
        assertTrue(App.sIsUserConvertCoupon)
        assertEquals("", App.sVipCodeInClip)
    }

    @Test
    fun vipHelpShowsDownloadsAndSavesTheQrcode() {
        val h = open<VipHelpActivity>()
        val file = File(FileUtil.jiaoFuPATH + "qrcode.png")
        // The QR code is downloaded to the fixed path, and that path is published in
        // App.sWxQrcodeImgPath while the retry row stays hidden.
        waitFor { file.exists() }
        assertEquals(file.path, App.sWxQrcodeImgPath)
        assertEquals(View.GONE, h.findViewById<View>(R.id.retry_layout).visibility)

        // Saving without WeChat only shows a toast; with WeChat and storage permissions, it stores
        // a file Uri and opens WeChat.
        click(h, R.id.save_and_openwx)
        assertEquals("手机中未安装微信，请先安装微信客户端", toast())
        installWeChat()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        click(h, R.id.save_and_openwx)
        assertNotNull(App.sWxQrcodeFileUri)
        assertEquals("com.tencent.mm", shadowOf(app).nextStartedActivity.component!!.packageName)

        // An existing file is reused, not downloaded again.
        file.writeText("kept")
        // The path is cleared so the wait sees it set again by the new screen.
        App.sWxQrcodeImgPath = ""
        open<VipHelpActivity>()
        waitFor { App.sWxQrcodeImgPath == file.path }
        // Gives any download the screen started time to finish before the content is checked.
        Thread.sleep(300)
        idle()
        assertEquals("kept", file.readText())

        BackendServer.stop()
        val failed = open<VipHelpActivity>()
        waitFor { failed.findViewById<View>(R.id.retry_layout).visibility == View.VISIBLE }
        // Port 0 picks a free port, so the base URL must be read again before retrying.
        BackendServer.start(0)
        App.sBaseUrl = BackendServer.baseUrl()
        click(failed, R.id.retry_layout)
        // A retry tap against the running server downloads again and hides the retry row.
        waitFor { failed.findViewById<View>(R.id.retry_layout).visibility == View.GONE }
    }

    @Test
    fun buyingCreatesAnUnpaidWeChatOrderOnly() {
        // Without login, the buy screen closes at once, shows a toast and starts login marked as
        // coming from pay.
        val guest = open<BuyActivity>()
        assertTrue(guest.isFinishing)
        assertEquals("请先登录", toast())
        val toLogin = shadowOf(app).nextStartedActivity
        assertEquals(LoginPhoneActivity::class.java.name, toLogin.component!!.className)
        assertEquals("pay", toLogin.getStringExtra("from"))
        assertEquals("pay", App.sFromByLogin)

        login()
        val b = open<BuyActivity>()
        // Once prices load, the permanent tier is selected at ￥128.0 with unlimited validity.
        waitFor { text(b, R.id.price_txt) == "128.0" }
        assertEquals(listOf("￥30.0", "￥68.0", "￥128.0", "月度", "季度", "永久", "有效期永久"),
            listOf(R.id.price_0_txt, R.id.price_1_txt, R.id.price_2_txt, R.id.price_0_name, R.id.price_1_name,
                R.id.price_2_name, R.id.long_txt).map { text(b, it) })
        // The coupon button only accepts taps while the permanent tier is selected.
        click(b, R.id.price_0_layout)
        assertEquals("30.0", text(b, R.id.price_txt))
        assertEquals("有效期31天", text(b, R.id.long_txt))
        assertFalse(b.findViewById<View>(R.id.btn_get_coupon).isClickable)
        click(b, R.id.price_2_layout)
        assertTrue(b.findViewById<View>(R.id.btn_get_coupon).isClickable)
        click(b, R.id.price_1_layout)
        assertEquals("68.0", text(b, R.id.price_txt))
        assertEquals("有效期90天", text(b, R.id.long_txt))

        // Paying without WeChat only shows a toast; with it, an order is created and sCurBuyAction
        // is set.
        click(b, R.id.pay_btn)
        assertEquals("手机中未安装微信，请先安装微信客户端", toast())
        installWeChat()
        click(b, R.id.pay_btn)
        waitFor { App.sCurBuyAction == "vip" }
        val order = server("api/pay/orderState", mapOf("orderId" to "M00000001"))
        // After the quarterly tier was chosen, the order holds priceId p2 and stays NOTPAY, so the
        // user is still NORMAL.
        assertTrue(order, order.contains("\"priceId\":\"p2\"") && order.contains("\"state\":\"NOTPAY\""))
        assertEquals(LoginStateEnum.NORMAL, AccountManager.getInstance().loginState)
    }

    @Test
    fun leavingTheBuyScreenOffersACouponUntilOneIsConverted() {
        agreementAccepted()
        login()
        val main = open<MainActivity>()
        // Request 1001 is recorded, not run; BuyActivity is built from the recorded intent, and
        // its result is handed back by hand.
        main.startActivityForResult(Intent(main, BuyActivity::class.java), 1001)
        val request = shadowOf(main).nextStartedActivityForResult
        val buy = Robolectric.buildActivity(BuyActivity::class.java, request.intent).setup().get()
        click(buy, R.id.back_img)
        // Leaving with back sets RESULT_OK, which MainActivity answers with the coupon offer.
        assertEquals(Activity.RESULT_OK, shadowOf(buy).resultCode)
        shadowOf(main).receiveResult(request.intent, shadowOf(buy).resultCode, null)
        val offer = latestDialog() as ShowGetCouponDialog
        assertTrue(offer.isShowing)
        click(offer, "如何获取")
        assertEquals(CouponHelpActivity::class.java.name, nextStartedClass())

        // Once a coupon is converted, the same result brings no second offer.
        App.sIsUserConvertCoupon = true
        shadowOf(main).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is ShowGetCouponDialog })
    }

    @Test
    fun newAccountAndAllOnedDialogs() {
        agreementAccepted()
        val main = open<MainActivity>()
        // The method is called directly, and idle lets the dialog appear.
        main.showNewAccountDialog()
        idle()
        val offer = latestDialog() as NewAccountDialog
        assertEquals("登录后即可兑换或购买VIP", text(offer, R.id.msg_txt))
        click(offer, "去登录")
        assertEquals(LoginPhoneActivity::class.java.name, nextStartedClass())

        // A VIP with sIsAllOneVip set is shown the AllOnedDialog on opening the buy screen.
        login(vip = true)
        App.sIsAllOneVip = true
        open<BuyActivity>()
        idle(600)
        // Choosing not to be reminded stores alloned_nobuy_noalert, so the next buy screen shows
        // no dialog.
        click(latestDialog() as AllOnedDialog, "不再提醒")
        assertTrue(PreferencesUtil.getBoolean("alloned_nobuy_noalert"))
        open<BuyActivity>()
        idle(600)
        assertEquals(1, ShadowDialog.getShownDialogs().count { it is AllOnedDialog })
    }

    /**
     * This Dialog overload of text reads a TextView from the dialog's own view tree.
     */
    private fun text(d: Dialog, id: Int) = d.findViewById<TextView>(id).text.toString()
}
