/*
 * Follows app start through SplashActivity under Robolectric. On a first run, the splash shows the
 * agreement dialog and holds analytics back. Accepting stores isFirstAgreement false, logs the
 * analytics init and leads to MainActivity, whose three-page pager and bottom navigation follow
 * each other. On a later start with isResume, the splash skips the agreement and keeps the back
 * key from closing it. Once resumed, it passes isResume on to MainActivity and finishes.
 */
package com.welrerel.mathematicss

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welrerel.mathematicss.ui.SplashActivity
import com.welrerel.mathematicss.ui.home.HomeFragment
import com.welrerel.mathematicss.ui.main.MainActivity
import com.welrerel.mathematicss.ui.my.MyFragment
import com.welrerel.mathematicss.ui.study.StudyHistoryFragment
import com.welrerel.mathematicss.utils.PreferencesUtil
import com.zenvivel.privacy.AgreementDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTestBase() {

    @Test
    fun firstStartShowsAgreementThenMainWithThreePages() {
        // Unlike MainActivity, the splash shows the agreement without any idle wait.
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val agreement = latestDialog() as AgreementDialog
        assertTrue(agreement.isShowing)
        // the splash's own text, and no analytics until accepted
        assertTrue(textsOf(agreement.window!!.decorView).any { it.startsWith("1.友盟+SDK") && it.contains("快速兑换优惠券") })
        assertTrue(ShadowLog.getLogsForTag("UMPostUtils").isEmpty())
        clickText(agreement.window!!.decorView, "同意")
        idle()
        assertFalse(PreferencesUtil.getBoolean("isFirstAgreement", true))
        assertTrue(ShadowLog.getLogsForTag("UMPostUtils").any { it.msg == "init" })

        val main: MainActivity = followStarted()
        val pager = main.findViewById<ViewPager>(R.id.home_vp)
        val adapter = pager.adapter!!
        // The page order is fixed at 0 home, 1 study history and 2 my, and the navigation checks
        // below rely on it.
        assertEquals(3, adapter.count)
        assertTrue(main.mAdapter!!.getItem(0) is HomeFragment)
        assertTrue(main.mAdapter!!.getItem(1) is StudyHistoryFragment)
        assertTrue(main.mAdapter!!.getItem(2) is MyFragment)

        val bar = main.findViewById<BottomNavigationView>(R.id.bottomView)
        // Selecting a navigation item moves the pager, and moving the pager selects the matching
        // item.
        bar.selectedItemId = R.id.navigation_my
        assertEquals(2, pager.currentItem)
        bar.selectedItemId = R.id.navigation_study
        assertEquals(1, pager.currentItem)
        pager.currentItem = 0
        assertEquals(R.id.navigation_home, bar.selectedItemId)
    }

    @Test
    fun laterStartGoesThroughSplashToMainAndSwallowsBack() {
        agreementAccepted()
        val start = Intent(RuntimeEnvironment.getApplication(), SplashActivity::class.java).putExtra("isResume", true)
        // The splash is only created, not started or resumed, so it has not yet moved on to
        // MainActivity.
        val controller = Robolectric.buildActivity(SplashActivity::class.java, start).create()
        val splash = controller.get()
        assertNull(latestDialog())
        // onKeyDown returns true for back, so the key is consumed and the splash stays open.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))
        assertFalse(splash.isFinishing)

        // the stand-in has no ad: onFailed opens MainActivity, isResume passed on
        controller.start().resume()
        idle()
        val main = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.getBooleanExtra("isResume", false))
        assertTrue(splash.isFinishing)
    }

    /**
     * Collects text depth-first; TextView is tested before ViewGroup, so buttons count as text,
     * and any other view adds nothing.
     */
    private fun textsOf(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { textsOf(view.getChildAt(it)) }
        else -> emptyList()
    }
}
