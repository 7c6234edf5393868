package com.welrerel.mathematicss

import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.welrerel.mathematicss.ui.SplashActivity
import com.welrerel.mathematicss.ui.home.HomeFragment
import com.welrerel.mathematicss.ui.main.MainActivity
import com.welrerel.mathematicss.ui.my.MyFragment
import com.welrerel.mathematicss.ui.study.StudyHistoryFragment
import com.welrerel.mathematicss.utils.PreferencesUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest : AppTestBase() {

    @Test
    fun firstStartShowsAgreementThenMainWithThreePages() {
        Robolectric.buildActivity(SplashActivity::class.java).setup()
        val agreement = latestDialog()!!
        assertTrue(agreement.isShowing)
        clickText(agreement.window!!.decorView, "同意")
        idle()
        assertFalse(PreferencesUtil.getBoolean("isFirstAgreement", true))

        val main: MainActivity = followStarted()
        val pager = main.findViewById<ViewPager>(R.id.home_vp)
        val adapter = pager.adapter!!
        assertEquals(3, adapter.count)
        assertTrue(main.mAdapter!!.getItem(0) is HomeFragment)
        assertTrue(main.mAdapter!!.getItem(1) is StudyHistoryFragment)
        assertTrue(main.mAdapter!!.getItem(2) is MyFragment)

        val bar = main.findViewById<BottomNavigationView>(R.id.bottomView)
        bar.selectedItemId = R.id.navigation_my
        assertEquals(2, pager.currentItem)
        bar.selectedItemId = R.id.navigation_study
        assertEquals(1, pager.currentItem)
        pager.currentItem = 0
        assertEquals(R.id.navigation_home, bar.selectedItemId)
    }
}
