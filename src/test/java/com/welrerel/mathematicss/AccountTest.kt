/*
 * Robolectric tests of the account flows against a local BackendServer: phone-code login and where
 * it routes by origin, refused input, login state saved to files and read back after a simulated
 * restart, profile creation, settings edits, account deletion, the my page's texts and entries,
 * and the WeChat-code presenter path. Shared helpers such as login, waitFor, idle and
 * followStarted drive the app and wait on its threads. App's static fields carry state from step
 * to step, so each assertion depends on the steps before it in the same test.
 */
package com.welrerel.mathematicss

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import backend.BackendServer
import com.welrerel.mathematicss.bean.LoginEntity
import com.welrerel.mathematicss.bean.UserInfoEntity
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.manager.AccountManager.LoginStateEnum
import com.welrerel.mathematicss.mvp.contract.AccountContract
import com.welrerel.mathematicss.mvp.presenter.AccountPresenter
import com.welrerel.mathematicss.ui.LoginPhoneActivity
import com.welrerel.mathematicss.ui.Setting.MakeUserInfoActivity
import com.welrerel.mathematicss.ui.Setting.SetGradeActivity
import com.welrerel.mathematicss.ui.Setting.SetNickNameActivity
import com.welrerel.mathematicss.ui.Setting.SetSexActivity
import com.welrerel.mathematicss.ui.Setting.SettingActivity
import com.welrerel.mathematicss.ui.main.MainActivity
import com.welrerel.mathematicss.ui.my.AboutActivity
import com.welrerel.mathematicss.ui.my.MyFragment
import com.welrerel.mathematicss.ui.pay.BuyActivity
import com.welrerel.mathematicss.utils.SerializableUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Robolectric runs the Android framework on the JVM, so activities are built and clicked without a
 * device.
 */
@RunWith(RobolectricTestRunner::class)
class AccountTest : AppTestBase() {

    /**
     * Passes the 11-digit mobile check; a short number such as 12345 is refused in
     * loginRefusesBadInput.
     */
    private val phone = "13912345678"

    /**
     * Builds the login screen through create, start and resume; a null origin leaves the from
     * extra out, which gives the main screen case in returningLoginRoutesByFrom.
     */
    private fun openLogin(from: String?) = Robolectric.buildActivity(LoginPhoneActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), LoginPhoneActivity::class.java).apply { from?.let { putExtra("from", it) } }
    ).setup().get()

    /** Types the phone, asks for the code, types what the server sent (or code) and taps login. */
    private fun phoneLogin(a: LoginPhoneActivity, code: String? = null) {
        a.findViewById<EditText>(R.id.phone_edit).setText(phone)
        a.findViewById<View>(R.id.getcode_txt).performClick()
        // Waits for the sent-code toast, so the server has issued a code before it is read back.
        waitFor { ShadowToast.getTextOfLatestToast() == "验证码已发送,请注意查收!" }
        // captchaOf reads the code the server issued for this phone; a code passed in replaces it
        // to test refusal.
        a.findViewById<EditText>(R.id.code_edit).setText(code ?: BackendServer.captchaOf(phone))
        a.findViewById<View>(R.id.login_btn).performClick()
    }

    /** The process starts again: App's state is read back from the saved files. */
    private fun restartApp() {
        // Clears the in-memory login fields, so only what onCreate reads back from the saved files
        // can restore them.
        App.sIsLogin = false
        App.sLoginPhoneEntity = null
        App.sUserInfoEntity = UserInfoEntity()
        // The server address is kept and put back after onCreate, so later requests still reach
        // the local server.
        val url = App.sBaseUrl
        (RuntimeEnvironment.getApplication() as App).onCreate()
        App.sBaseUrl = url
    }

    /**
     * Reads the shown text of a TextView by id under any root view.
     */
    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()

    @Test
    fun firstPhoneLoginStoresLoginAndOpensProfileThatGoesOnWhereTheLoginCameFrom() {
        // Origin pay: after the profile is filled, the flow must go on to the buy screen.
        val a = openLogin("pay")
        phoneLogin(a)
        waitFor { a.isFinishing }
        // A first login opens the profile screen, and the saved login file must hold the same
        // token id as memory.
        val profile: MakeUserInfoActivity = followStarted()
        val saved = SerializableUtils.readSerializableFile("login") as LoginEntity
        assertEquals(App.sLoginPhoneEntity.data.userTokenDo.utId, saved.data.userTokenDo.utId)
        assertEquals(phone, App.sUserInfoEntity.data.userPhone)
        profile.findViewById<EditText>(R.id.edit_name).setText("小明")
        profile.findViewById<View>(R.id.ok_btn).performClick()
        // Lets posted work and the profile save finish before the next started activity is read.
        idle(1000)
        assertEquals(BuyActivity::class.java.name, nextStartedClass())
    }

    @Test
    fun returningLoginRoutesByFrom() {
        login(phone)
        var done = false
        // Saves a profile first, so the logins below are returning ones rather than the
        // first-login profile path.
        AccountManager.getInstance().updateUserInfo("", "", "二年级", App.sContext, callback { done = true })
        waitFor { done }
        // Each pair is an origin and the screen expected next: pay opens the buy screen, no origin
        // opens the main screen, and course opens nothing.
        for ((from, next) in listOf("pay" to "com.welrerel.mathematicss.ui.pay.BuyActivity",
                null to MainActivity::class.java.name, "course" to null)) {
            val a = openLogin(from)
            phoneLogin(a)
            waitFor { a.isFinishing }
            assertEquals("登录成功!", ShadowToast.getTextOfLatestToast())
            assertEquals(next, nextStartedClass())
            assertTrue(App.sIsLogin)
        }
    }

    @Test
    fun loginRefusesBadInput() {
        val a = openLogin("main")
        a.findViewById<EditText>(R.id.phone_edit).setText("12345")
        // 12345 fails the phone check before any request is made, so the toast is there at once
        // without waiting.
        a.findViewById<View>(R.id.getcode_txt).performClick()
        assertEquals("请输入正确手机号", ShadowToast.getTextOfLatestToast())
        // A login with empty fields is refused on the device with its own toast.
        a.findViewById<View>(R.id.login_btn).performClick()
        assertEquals("请输入完整信息", ShadowToast.getTextOfLatestToast())
        // A wrong code gets an error from the server; the screen stays open and no login is
        // stored.
        phoneLogin(a, "000000x")
        waitFor { ShadowToast.getTextOfLatestToast() == "验证失败!" }
        assertFalse(a.isFinishing)
        assertNull(App.sLoginPhoneEntity)
        // The login was taken but the user's record can't be had.
        BackendServer.stop()
        // Calls the second login step directly with the server down, so fetching the user fails
        // and the screen stays open.
        a.initUserInfo(phone)
        waitFor { ShadowToast.getTextOfLatestToast() == "登录失败!" }
        assertFalse(a.isFinishing)
    }

    @Test
    fun loginStateKeptOverRestartRefreshedByTheMainScreenAndClearedByQuit() {
        // Each test starts logged out.
        assertEquals(LoginStateEnum.NOLOGIN, AccountManager.getInstance().loginState)
        val a = openLogin("main")
        phoneLogin(a)
        waitFor { a.isFinishing }
        // The login must survive restartApp through the saved files, giving NORMAL for an account
        // without VIP.
        restartApp()
        assertTrue(App.sIsLogin)
        assertEquals(phone, App.sUserInfoEntity.data.userPhone)
        assertEquals(LoginStateEnum.NORMAL, AccountManager.getInstance().loginState)
        // A code converted on the server after "userinfo" was saved: the main screen takes the newer record.
        convertTestVipCode(App.sUserInfoEntity.data.userId)
        // The saved userinfo is older than the conversion, so a restart alone still reads NORMAL.
        restartApp()
        assertEquals(LoginStateEnum.NORMAL, AccountManager.getInstance().loginState)
        agreementAccepted()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // MainActivity asks the server, which now reports the VIP, and the login state follows.
        waitFor { AccountManager.getInstance().loginState == LoginStateEnum.VIP }
        // Gives the my page time to redraw with the new record.
        idle(1500)
        assertTrue(text(main.mMyFragment!!.requireView(), R.id.my_vip).startsWith("VIP有效期至"))
        restartApp()
        // The newer record was saved, so VIP survives a restart.
        assertEquals(LoginStateEnum.VIP, AccountManager.getInstance().loginState)
        AccountManager.getInstance().quitLogin()
        // quitLogin drops the state in memory at once; the restart below shows the saved files are
        // cleared too.
        assertEquals(LoginStateEnum.NOLOGIN, AccountManager.getInstance().loginState)
        restartApp()
        assertFalse(App.sIsLogin)
        assertNull(App.sUserInfoEntity.data?.userId)
    }

    @Test
    fun profileIsSavedAndEmptyNicknameRefused() {
        login(phone)
        val a = Robolectric.buildActivity(MakeUserInfoActivity::class.java,
            Intent(App.sContext, MakeUserInfoActivity::class.java).putExtra("phone", phone)).setup().get()
        // The profile screen fills the nickname with the phone number by default, as this wait
        // shows.
        waitFor { App.sUserInfoEntity.data.userNickName == phone }
        val name = a.findViewById<EditText>(R.id.edit_name)
        name.setText("")
        a.findViewById<View>(R.id.ok_btn).performClick()
        idle(1500)
        assertEquals("昵称不可为空", ShadowToast.getTextOfLatestToast())
        // An empty nickname only toasts and starts no screen.
        assertNull(nextStartedClass())

        name.setText("小明")
        // Choosing girl stores sex 0, which coverSexString turns into 女.
        a.findViewById<View>(R.id.txt_girl).performClick()
        val grid = a.findViewById<GridView>(R.id.gridview)
        // Grid position 2 is 三年级, as the wait below expects; its inner grade view takes the click.
        grid.adapter.getView(2, null, grid).findViewById<View>(R.id.grade).performClick()
        a.findViewById<View>(R.id.ok_btn).performClick()
        idle(1000)
        waitFor { App.sUserInfoEntity.data.userSchoolYear == "三年级" }
        assertEquals("小明", App.sUserInfoEntity.data.userNickName)
        assertEquals("女", com.welrerel.mathematicss.utils.Utils.coverSexString(App.sUserInfoEntity.data.userSex))
        assertEquals(MainActivity::class.java.name, nextStartedClass())
    }

    @Test
    fun settingsChangesShowOnReturnAndLogout() {
        login(phone)
        // The controller is kept, so the screen can be paused and resumed later.
        val c = Robolectric.buildActivity(SettingActivity::class.java).setup()
        val s = c.get()
        s.findViewById<View>(R.id.nickname_layout).performClick()
        val n: SetNickNameActivity = followStarted()
        n.findViewById<EditText>(R.id.nickname_txt).setText("阿花")
        n.findViewById<View>(R.id.ok_btn).performClick()
        waitFor { n.isFinishing }
        s.findViewById<View>(R.id.sex_layout).performClick()
        // The chosen sex is saved from the tap alone, with no ok button.
        followStarted<SetSexActivity>().findViewById<View>(R.id.girl_layout).performClick()
        waitFor { App.sUserInfoEntity.data.userSex == 0 }
        s.findViewById<View>(R.id.grade_layout).performClick()
        followStarted<SetGradeActivity>().findViewById<View>(R.id.grade_4).performClick()
        waitFor { App.sUserInfoEntity.data.userSchoolYear == "四年级" }
        // Pausing and resuming makes the settings screen read the user again, which the three text
        // checks prove.
        c.pause().resume()
        assertEquals("阿花", text(s.window.decorView, R.id.nickname_txt))
        assertEquals("女", text(s.window.decorView, R.id.sex_txt))
        assertEquals("四年级", text(s.window.decorView, R.id.grade_txt))

        // Quit clears the login in memory and the saved userinfo file, and restarts MainActivity
        // as a new task.
        s.findViewById<View>(R.id.quit_btn).performClick()
        assertFalse(App.sIsLogin)
        assertNull(SerializableUtils.readSerializableFile("userinfo"))
        assertEquals(MainActivity::class.java.name, startedInANewTask())

        // With no user record, the sex screen must still mark the chosen option.
        App.sUserInfoEntity.data = null
        val sex = Robolectric.buildActivity(SetSexActivity::class.java).setup().get()
        sex.findViewById<View>(R.id.girl_layout).performClick()
        assertEquals(View.VISIBLE, sex.findViewById<View>(R.id.girl_btn).visibility)
    }

    /** The next started activity, which must clear the task: the screens below it go. */
    private fun startedInANewTask(): String? {
        // Takes the next started activity from Robolectric's record for the application.
        val i = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Masks the flags, so only NEW_TASK and CLEAR_TASK are compared and any other flag may be
        // set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK,
            i.flags and (Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
        return i.component?.className
    }

    @Test
    fun deleteAccountRemovesUserAndShowsNetworkError() {
        login(phone)
        val s = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        // With the server stopped, deletion fails with the network error toast and the user stays
        // logged in.
        BackendServer.stop()
        s.findViewById<View>(R.id.deluser_btn).performClick()
        latestDialog()!!.findViewById<View>(R.id.del_btn).performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == s.getString(R.string.network_error) }
        assertTrue(App.sIsLogin)

        // Starts the server again; a fresh login is needed before the second attempt.
        startBackend()
        login(phone)
        val userId = App.sUserInfoEntity.data.userId
        val s2 = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
        s2.findViewById<View>(R.id.deluser_btn).performClick()
        latestDialog()!!.findViewById<View>(R.id.del_btn).performClick()
        waitFor { s2.isFinishing }
        assertEquals("用户已注销", ShadowToast.getTextOfLatestToast())
        assertFalse(App.sIsLogin)
        assertEquals(MainActivity::class.java.name, startedInANewTask())
        login(phone) // the same phone now makes a new user
        // A different id shows the server really removed the old user.
        assertNotEquals(userId, App.sUserInfoEntity.data.userId)
    }

    @Test
    fun myPageShowsUserAndOpensOnlyAccountScreens() {
        agreementAccepted()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Lets the fragment finish its first layout before its texts are read.
        idle(1500)
        val my = main.mMyFragment!!
        val root = my.requireView()
        assertEquals("未登录", text(root, R.id.my_name))
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.my_login).visibility)

        // Clicks every visible clickable view of the my page and collects each activity any click
        // started, emptying the queue after each click.
        fun clickAll(): Set<String?> {
            val opened = HashSet<String?>()
            fun visit(v: View) {
                // nextStartedClass gives null once the queue is empty, which ends the loop.
                if (v.isClickable && v.visibility == View.VISIBLE) { v.performClick(); while (true) opened.add(nextStartedClass() ?: break) }
                if (v is ViewGroup) for (i in 0 until v.childCount) visit(v.getChildAt(i))
            }
            visit(root)
            return opened
        }
        // Settings is GONE while logged out, and convert VIP leads to login, so just these two
        // screens appear.
        assertEquals(setOf(LoginPhoneActivity::class.java.name, AboutActivity::class.java.name), clickAll())

        login(phone) // a new account has no VIP time
        // The page is redrawn by hand after each login before its texts are read.
        my.updateUserInfo()
        assertEquals("未设置昵称", text(root, R.id.my_name))
        assertEquals("未开通VIP", text(root, R.id.my_vip))
        // vip = true gives the account VIP time, so the end-date line appears.
        login(phone, vip = true)
        my.updateUserInfo()
        assertTrue(text(root, R.id.my_vip).startsWith("VIP有效期至"))
        // Logged in, login is GONE, settings shows and convert VIP opens its own screen.
        assertEquals(setOf(SettingActivity::class.java.name, "com.welrerel.mathematicss.ui.my.ConvertVipActivity",
            AboutActivity::class.java.name), clickAll())

        val about = Robolectric.buildActivity(AboutActivity::class.java).setup().get()
        // The about screen shows the version name after a "v " prefix.
        assertEquals("v 1.0", text(about.window.decorView, R.id.vnTxt))
        assertEquals(about.getString(R.string.app_name), text(about.window.decorView, R.id.nameTxt))
    }

    @Test
    fun accountPresenterLogsInByWxCodeThroughModel() {
        var from: String? = null
        // A stub view records which callback fired: the origin on success, or "error" on failure.
        val view = object : AccountContract.View {
            override fun setPresenter(presenter: AccountContract.Presenter) {}
            override fun refreshUI(funName: String) {}
            override fun LoginSuccess(from0: String, funName: String) { from = from0 }
            override fun LoginError(msg: String) { from = "error" }
        }
        // The presenter's success must report this origin back, so pay is expected from
        // LoginSuccess.
        App.sFromByLogin = "pay"
        AccountPresenter(view, App.sContext).loginByWxCode(App.sContext, "wxcode1")
        waitFor { from != null }
        assertEquals("pay", from)
        assertTrue(App.sIsLogin)
        // The user id fetched after login must match the one in the third-party ticket, compared
        // as text.
        assertEquals(App.sThirdLoginTicket.data.thirdTokenDo.userId.toString(), App.sUserInfoEntity.data.userId)
    }
}
