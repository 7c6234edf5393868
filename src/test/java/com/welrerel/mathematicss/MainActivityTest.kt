/*
 * Drives MainActivity under Robolectric through its lifecycle, local broadcasts and activity
 * results. It checks the floating VIP icon, the pager jumps, the delayed agreement dialog, the
 * once-a-day praise dialog and the one-time get-VIP-code dialog. App statics and PreferencesUtil
 * keys are set before startMain, so creation and resume read them. A dialog is judged by identity:
 * when latestDialog still returns the earlier object, no new dialog was shown.
 */
package com.welrerel.mathematicss

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import com.welrerel.mathematicss.dialog.ShowGetVipCodeDialog
import com.welrerel.mathematicss.ui.main.MainActivity
import com.welrerel.mathematicss.ui.my.VipHelpActivity
import com.welrerel.mathematicss.ui.play.PlayerActivity
import com.welrerel.mathematicss.utils.PreferencesUtil
import com.zenvivel.privacy.AgreementDialog
import com.zenvivel.privacy.PraiseDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import kotlin.math.abs

/** MainActivity's own jobs. No test destroys MainActivity: its onDestroy ends the process. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest : AppTestBase() {

    /**
     * setup() runs create, start, postCreate and resume, so each call gives a new visible
     * MainActivity, and earlier ones stay alive.
     */
    private fun startMain() = Robolectric.buildActivity(MainActivity::class.java).setup()

    @Test
    fun floatVipIconOpensHelpAndHidesForLoggedInVipConverter() {
        agreementAccepted()
        App.sIsLogin = true
        App.sIsUserConvertVip = true
        val controller = startMain()
        val icon = controller.get().findViewById<View>(R.id.img_getvip)
        idle(1000) // showFloatBox posts its work a second later
        assertEquals(View.GONE, icon.visibility)

        // A logged-in user who has not converted sees the icon; pausing and resuming makes the
        // activity check the flags again.
        App.sIsUserConvertVip = false
        controller.pause().resume()
        idle(1000)
        assertEquals(View.VISIBLE, icon.visibility)

        App.sIsUserConvertVip = true
        // A converted user who is logged out still sees the icon, so only both flags together hide
        // it.
        App.sIsLogin = false
        controller.pause().resume()
        idle(1000)
        assertEquals(View.VISIBLE, icon.visibility)
        icon.performClick()
        assertEquals(VipHelpActivity::class.java.name, nextStartedClass())
    }

    @Test
    fun broadcastsMovePagerAndRefreshMyPage() {
        agreementAccepted()
        val main = startMain().get()
        val pager = main.findViewById<ViewPager>(R.id.home_vp)
        val broadcasts = LocalBroadcastManager.getInstance(main)
        broadcasts.sendBroadcast(Intent("ACIONT_JUMP_MY"))
        idle()
        assertEquals(2, pager.currentItem) // page 3 clamped to the last page, "my"
        broadcasts.sendBroadcast(Intent("ACTION_JUMP_HOME"))
        idle()
        assertEquals(0, pager.currentItem)

        val name = main.mMyFragment!!.requireView().findViewById<TextView>(R.id.my_name)
        // When logged out, the name field shows the placeholder; after the login flag and nickname
        // change, ACTION_UPDATE_USER makes the page read them again.
        assertEquals("未登录", name.text.toString())
        App.sIsLogin = true
        App.sUserInfoEntity.data.userNickName = "小明"
        broadcasts.sendBroadcast(Intent("ACTION_UPDATE_USER"))
        idle()
        assertEquals("小明", name.text.toString())
    }

    @Test
    fun agreementOneSecondAfterCreationUntilAccepted() {
        startMain()
        // There is no agreementAccepted here, so this is a first run: at 900 ms the dialog is not
        // up yet, and at 1000 ms it is.
        idle(900)
        assertFalse(latestDialog() is AgreementDialog)
        idle(100)
        val declined = latestDialog() as AgreementDialog
        assertTrue(declined.isShowing)
        clickText(declined.window!!.decorView, "不同意")
        // Declining leaves isFirstAgreement true, so the next MainActivity asks again with a new
        // dialog object.
        assertTrue(PreferencesUtil.getBoolean("isFirstAgreement", true))

        startMain()
        idle(1000)
        val accepted = latestDialog() as AgreementDialog
        assertNotSame(declined, accepted)
        clickText(accepted.window!!.decorView, "同意")
        assertFalse(PreferencesUtil.getBoolean("isFirstAgreement", true))

        // Once the agreement is accepted, a third start shows nothing, and the latest dialog is
        // still the accepted one.
        startMain()
        idle(1000)
        assertSame(accepted, latestDialog())
    }

    @Test
    fun praiseDialogWhenPlayerReturnsAtMostOnceADay() {
        agreementAccepted()
        // Marks the get-VIP-code dialog as shown, so the praise dialog is the latest one.
        PreferencesUtil.saveValue("isshowvipcodedialog", true)
        val main = startMain().get()
        // This is in seconds since the epoch, the unit that show_market_lasttime is compared in.
        val now = System.currentTimeMillis() / 1000
        playerReturns(main)
        val praise = latestDialog() as PraiseDialog
        assertTrue(praise.isShowing)
        assertTrue(abs(PreferencesUtil.getLong("show_market_lasttime") - now) < 60) // seconds
        clickText(praise.window!!.decorView, "关闭")

        // A second return within the day shows no new dialog.
        playerReturns(main)
        assertSame(praise, latestDialog())

        // Back-dating the last showing by 172800 seconds (two days) lets the next return show a
        // fresh dialog.
        PreferencesUtil.saveValue("show_market_lasttime", now - 2 * 86400)
        playerReturns(main)
        assertTrue(latestDialog() is PraiseDialog && latestDialog() !== praise)
    }

    /** The player, started for request 1 as the study history starts it, comes back. */
    private fun playerReturns(main: MainActivity) {
        val intent = Intent(main, PlayerActivity::class.java)
        // The start is only recorded, and receiveResult hands RESULT_OK for request 1 to
        // onActivityResult.
        main.startActivityForResult(intent, 1)
        shadowOf(main).receiveResult(intent, Activity.RESULT_OK, null)
    }

    @Test
    fun firstHomeVisitShowsGetVipCodeDialogOnce() {
        agreementAccepted()
        startMain()
        val dialog = latestDialog() as ShowGetVipCodeDialog
        assertTrue(dialog.isShowing)
        dialog.dismiss()

        // The second MainActivity finds the dialog already shown and opens none.
        startMain()
        assertSame(dialog, latestDialog())
    }
}
