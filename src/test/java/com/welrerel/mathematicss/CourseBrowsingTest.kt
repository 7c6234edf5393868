/*
 * Drives the home page, banners, course list and player in Robolectric against the backend
 * replacement, and checks which activity each tap starts, with which extras and request code. Each
 * test builds MainActivity or CourseListActivity and advances the main looper until the
 * asynchronous answers fill the lists. It then clicks rows and reads the start through started(),
 * which also clears the other recorded starts so the next tap is read on its own. The user's level
 * is set before the taps: a guest by default, login() for a normal user or a VIP, or direct edits
 * of App.sIsUserConvertVip and userValidityTime.
 */
package com.welrerel.mathematicss

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.to.aboomy.banner.Banner
import com.welrerel.mathematicss.dialog.ShowGetVipCodeDialog
import com.welrerel.mathematicss.ui.main.MainActivity
import com.welrerel.mathematicss.ui.pay.BuyActivity
import com.welrerel.mathematicss.ui.play.PlayerActivity
import com.welrerel.mathematicss.ui.study.CourseListActivity
import com.welrerel.mathematicss.utils.PreferencesUtil
import com.zenvivel.privacy.PraiseDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView

@RunWith(RobolectricTestRunner::class)
class CourseBrowsingTest : AppTestBase() {

    private fun main(): MainActivity {
        // The agreement is saved as accepted before MainActivity is built, so it starts the way it
        // would after the first start.
        agreementAccepted()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /** The rows of a list once it shows n of them (lists fill 300 ms after the answer). */
    private fun rows(list: RecyclerView, n: Int): List<View> {
        // Calling idle(100) inside the condition moves the looper clock 100 ms on each check, so
        // the fill delayed by 300 ms runs after about three checks. waitFor's own idle() only runs
        // tasks that are already due.
        waitFor { idle(100); list.adapter?.itemCount == n }
        idle(100)
        // Rows without a view holder are dropped by mapNotNull, so the result can hold fewer than
        // n views.
        return (0 until n).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /** The activity started last (requestCode -1 for startActivity). */
    private fun started(a: Activity): ShadowActivity.IntentForResult {
        // This takes the start the activity recorded last. The next line drops whatever else the
        // application recorded, so the next call sees only the next tap's start.
        val next = shadowOf(a).nextStartedActivityForResult ?: throw AssertionError("nothing started")
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        return next
    }

    /**
     * Builds the list the way a tap opens it, with the albumId and albumName extras; album 301 is
     * the default.
     */
    private fun courseList(albumId: String = "301", name: String = "位置与方向") =
        Robolectric.buildActivity(CourseListActivity::class.java, Intent(RuntimeEnvironment.getApplication(),
            CourseListActivity::class.java).putExtra("albumId", albumId).putExtra("albumName", name)).setup().get()

    /**
     * Each album these tests open lists three courses.
     */
    private fun courseRows(a: CourseListActivity) = rows(a.findViewById(R.id.course_list), 3)

    @Test
    fun homeHasOnePagePerGradeListingItsAlbumsThatOpenTheirCourses() {
        val main = main()
        val home = main.mHomeFrag!!
        val tabs = home.view!!.findViewById<TabLayout>(R.id.tabLayout)
        assertEquals(Constant.gradeName.toList(), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertEquals(6, home.mGrideViewPager!!.adapter!!.count)
        // The grade answers arrive asynchronously, one map entry per grade, so the test waits for
        // all six before reading grade "3".
        waitFor { Constant.sGradeJsonMap.size == 6 }
        assertEquals(listOf("位置与方向", "时、分、秒", "分数的初步认识"), Constant.sGradeJsonMap["3"]!!.data.data.map { it.caName })

        // Page index 2 is the third grade, so its second album row is expected to open album 302
        // with gradeId "3".
        val third = rows(home.mFragmentList[2].binding!!.albumList, 3)
        assertTrue(findByText(third[1], "时、分、秒") != null)
        third[1].performClick()
        val open = started(main).intent
        assertEquals(CourseListActivity::class.java.name, open.component!!.className)
        assertEquals("302", open.getStringExtra("albumId"))
        assertEquals("3", open.getStringExtra("gradeId"))
        assertEquals("时、分、秒", open.getStringExtra("albumName"))

        // The home page's view is made again: the same six pages, shown in the new pager.
        main.supportFragmentManager.beginTransaction().detach(home).commitNow()
        main.supportFragmentManager.beginTransaction().attach(home).commitNow()
        assertEquals(6, home.mGrideViewPager!!.adapter!!.count)
        // childCount counts the page views the new pager holds, so the pages must sit in the new
        // pager and not only be counted by its adapter.
        assertEquals(6, home.mGrideViewPager!!.childCount)
    }

    @Test
    fun bannerImagesOpenTheirAlbums() {
        val home = main().mHomeFrag!!
        // The banner entries come from the backend, so the loop waits until all three are there.
        waitFor { idle(100); App.sBannerMap.size == 3 }
        val pager = home.view!!.findViewById<Banner>(R.id.banner).getChildAt(0) as ViewPager
        val ids = listOf("301", "402", "203")
        for (i in 0..2) {
            (pager.adapter!!.instantiateItem(pager, i) as View).performClick()
            val open = started(home.requireActivity()).intent
            assertEquals(CourseListActivity::class.java.name, open.component!!.className)
            assertEquals(Constant.bannerCourseName[i], open.getStringExtra("albumName"))
            assertEquals(ids[i], open.getStringExtra("albumId"))
        }
    }

    @Test
    fun offlineHomeWarnsAndStillBuildsTheGradeTabs() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // With no active network info, the app sees itself offline as soon as MainActivity starts.
        shadowOf(cm).setActiveNetworkInfo(null)
        val home = main().mHomeFrag!!
        assertEquals("当前网络连接断开状态，请确保网络畅通!", ShadowToast.getTextOfLatestToast())
        assertEquals(6, home.view!!.findViewById<TabLayout>(R.id.tabLayout).tabCount)
        // The grades are fixed (Constant.sGradeJson): the tabs are built at once, which hides the reload button.
        assertEquals(View.GONE, home.view!!.findViewById<Button>(R.id.reload_btn).visibility)
    }

    @Test
    fun courseListShowsTheAlbumsCoursesAndAGuestGetsTheFreeOneOrTheLogin() {
        val a = courseList()
        val rows = courseRows(a)
        assertEquals("认识东南西北", rows[0].findViewById<TextView>(R.id.coursename_txt).text.toString())
        assertEquals("00:08:19", rows[0].findViewById<TextView>(R.id.duratio_txt).text.toString())
        assertEquals("位置与方向", rows[0].findViewById<TextView>(R.id.album_name).text.toString())

        // Even the first course shows ShowGetVipCodeDialog first. The player starts only when the
        // dialog's close image is clicked, and then with request code 1 and isfree set.
        rows[0].performClick()
        val dialog = latestDialog() as ShowGetVipCodeDialog
        dialog.findViewById<ImageView>(R.id.close_img).performClick()
        val free = started(a)
        assertEquals(PlayerActivity::class.java.name, free.intent.component!!.className)
        assertEquals(1, free.requestCode)
        assertTrue(free.intent.getBooleanExtra("isfree", false))

        // The second course, tapped by a guest, shows a toast and starts login with from set to
        // "course".
        rows[1].performClick()
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
        val login = started(a).intent
        assertEquals("com.welrerel.mathematicss.ui.LoginPhoneActivity", login.component!!.className)
        assertEquals("course", login.getStringExtra("from"))
    }

    @Test
    fun aNormalUserIsSentToBuyAndAVipPlaysTheAlbum() {
        login(vip = false)
        val a = courseList()
        val rows = courseRows(a)
        rows[1].performClick()
        (latestDialog() as ShowGetVipCodeDialog).findViewById<ImageView>(R.id.close_img).performClick()
        val buy = started(a)
        assertEquals(BuyActivity::class.java.name, buy.intent.component!!.className)
        // Request code 1001 marks the start of buying, while 1 marks the player.
        assertEquals(1001, buy.requestCode)

        // With sIsUserConvertVip set, a tap on the third row shows no new dialog and goes straight
        // to BuyActivity.
        App.sIsUserConvertVip = true
        val shown = latestDialog()
        rows[2].performClick()
        assertSame(shown, latestDialog())
        assertEquals(BuyActivity::class.java.name, started(a).intent.component!!.className)

        // A validity time one day (86400000 ms) ahead makes the logged-in user a VIP. The same row
        // 1 then plays, with videoindex 1 and all three of the album's urls.
        App.sUserInfoEntity.data.userValidityTime = System.currentTimeMillis() + 86400000L
        rows[1].performClick()
        val play = started(a)
        assertEquals(PlayerActivity::class.java.name, play.intent.component!!.className)
        assertEquals(1, play.requestCode)
        assertEquals(1, play.intent.getIntExtra("videoindex", -1))
        assertEquals(3, play.intent.getStringArrayListExtra("videoUrlList")!!.size)
    }

    @Test
    fun playerPlaysTheAlbumOnForAVipAndBackOffersPraiseOnceADay() {
        login(vip = true)
        val a = courseList()
        courseRows(a)[0].performClick()
        val start = started(a)
        val urls = start.intent.getStringArrayListExtra("videoUrlList")!!
        val player = Robolectric.buildActivity(PlayerActivity::class.java, start.intent).setup().get()
        val video = shadowOf(player.findViewById<VideoView>(R.id.player_video))
        val name = player.findViewById<TextView>(R.id.player_name)
        // The urls begin with App.sBaseUrl, so the videos are served by the backend replacement.
        assertEquals(urls[0], video.videoPath)
        assertEquals(ShadowVideoView.START, video.currentVideoState)
        assertTrue(urls[0].startsWith(App.sBaseUrl))
        assertEquals("认识东南西北", name.text.toString())

        // Firing the completion listener stands for the end of the video. The player moves to the
        // next url and shows that course's name.
        video.onCompletionListener.onCompletion(null)
        assertEquals(urls[1], video.videoPath)
        assertEquals("认识东北、西北、东南、西南", name.text.toString())

        player.findViewById<TextView>(R.id.back_txt).performClick()
        assertTrue(player.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(player).resultCode)
        // The player's result is handed to the course list by hand. The first result of the day
        // shows a PraiseDialog, and a second one shows nothing new.
        shadowOf(a).receiveResult(start.intent, Activity.RESULT_OK, null)
        val praise = latestDialog()
        assertTrue(praise is PraiseDialog && praise.isShowing)
        praise!!.dismiss()
        shadowOf(a).receiveResult(start.intent, Activity.RESULT_OK, null)
        assertSame(praise, latestDialog())
        // show_market_lasttime is saved in seconds, so now/1000 − 86400 marks the last offer as
        // one day old, and the next result offers praise again.
        PreferencesUtil.saveValue("show_market_lasttime", System.currentTimeMillis() / 1000 - 86400)
        shadowOf(a).receiveResult(start.intent, Activity.RESULT_OK, null)
        assertNotSame(praise, latestDialog())
    }

    @Test
    fun mainStartFillsThePrices() {
        main()
        // MainActivity's start also asks for the prices, which arrive asynchronously as three
        // entries.
        waitFor { App.sPriceEntity.data?.size == 3 }
        assertEquals(listOf("月度", "季度", "永久"), App.sPriceEntity.data.map { it.afpTitle })
    }
}
