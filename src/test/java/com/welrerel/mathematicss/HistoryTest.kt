/*
 * Checks the study history end to end. Playing a course adds it to Constant.sHistoryList and
 * stores the list per user through Room's JsonDao, and the list loads at start and after login.
 * The history page shows it, clears it and plays from it. The DAO's own insert, read and delete
 * rules are checked at the end. Every Room call is subscribed on Schedulers.io() and then blocked
 * on, and stored() turns Room's EmptyResultSetException into null. Row taps go through row(),
 * which idles the main looper before it looks up the view holder.
 */
package com.welrerel.mathematicss

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import androidx.room.EmptyResultSetException
import androidx.viewpager.widget.ViewPager
import backend.BackendServer
import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import com.welrerel.mathematicss.bean.CourseListEntity
import com.welrerel.mathematicss.db.database.MathematicsDatabase
import com.welrerel.mathematicss.db.entity.RequestJsonEntity
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.manager.StudyManager
import com.welrerel.mathematicss.ui.LoginPhoneActivity
import com.welrerel.mathematicss.ui.main.MainActivity
import com.welrerel.mathematicss.ui.pay.BuyActivity
import com.welrerel.mathematicss.ui.play.PlayerActivity
import com.welrerel.mathematicss.ui.play.TmpActivity
import com.welrerel.mathematicss.ui.study.CourseListActivity
import com.welrerel.mathematicss.ui.study.StudyHistoryFragment
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBuild

@RunWith(RobolectricTestRunner::class)
class HistoryTest : AppTestBase() {

    /**
     * AppTestBase sets the database singleton back to null after each test, so getDatabase builds
     * it again for the next one.
     */
    private fun dao() = MathematicsDatabase.getDatabase(App.sContext).JsonDao()

    // Room refuses the main thread: every call runs on Schedulers.io().
    private fun run(c: Completable) = c.subscribeOn(Schedulers.io()).blockingAwait()

    /**
     * A read of a row that is not there throws EmptyResultSetException rather than giving null, so
     * this catch is how callers test for "no stored history".
     */
    private fun stored(type: String, userId: String): String? = try {
        dao().getJsonByUserId(type, userId).subscribeOn(Schedulers.io()).blockingGet()
    } catch (e: EmptyResultSetException) {
        null
    }

    /**
     * The player urls are made from courseVideoUrl with "/master.m3u8" added, so course "10101"
     * plays "v10101/master.m3u8".
     */
    private fun course(id: String, no: Int) = CourseListEntity.DataBeanX.DataBean().apply {
        courseId = id; courseNo = no; courseName = "course$id"; courseVideoUrl = "v$id"
    }

    /** MainActivity moved to its second page, the study history. */
    private fun historyPage(): Pair<MainActivity, StudyHistoryFragment> {
        agreementAccepted()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Page 1 of the main pager is the study history page. idle(100) then lets its view settle
        // before the fragment is used.
        main.findViewById<ViewPager>(R.id.home_vp).currentItem = 1
        idle(100)
        return main to main.mStudyFragment!!
    }

    private fun row(list: RecyclerView, i: Int): View {
        idle(50)
        // The !! fails the test if position i has not been laid out yet.
        return list.findViewHolderForAdapterPosition(i)!!.itemView
    }

    /**
     * The tap goes to the row's item_layout child rather than to the row view itself.
     */
    private fun tap(list: RecyclerView, i: Int) = row(list, i).findViewById<View>(R.id.item_layout).performClick()

    @Test
    fun playingACourseAddsItOnceAndStoresTheUsersList() {
        login(vip = true)
        val userId = App.sUserInfoEntity.data.userId
        val intent = Intent(App.sContext, CourseListActivity::class.java).putExtra("albumId", "101").putExtra("albumName", "认识图形")
        val act = Robolectric.buildActivity(CourseListActivity::class.java, intent).setup().get()
        // The album's three courses arrive from the backend before any row can be tapped.
        waitFor { act.mCourseAdapter!!.itemCount == 3 }
        val list = act.findViewById<RecyclerView>(R.id.course_list)
        tap(list, 1)
        assertEquals(PlayerActivity::class.java.name, nextStartedClass())
        tap(list, 1)
        tap(list, 0)
        // Taps on courses 10102, 10102 and then 10101 leave [10102, 10101]. The list keeps play
        // order with the oldest first, and the repeated course is held once.
        assertEquals(listOf("10102", "10101"), Constant.sHistoryList.map { it.courseId })
        // Storing is asynchronous, so the test waits until the stored JSON holds the last course
        // played.
        waitFor { stored("historylist", userId)?.contains("10101") == true }
        assertEquals(2, Gson().fromJson(stored("historylist", userId), Array<CourseListEntity.DataBeanX.DataBean>::class.java).size)

        // Another user's history is stored beside it, not over it.
        AccountManager.getInstance().quitLogin()
        login("13800138009")
        StudyManager.getInstance().saveHistory(course("10201", 1), "album")
        waitFor { stored("historylist", App.sUserInfoEntity.data.userId) != null }
        // Read after the second user's row exists: the first user's stored list still holds both
        // of its courses.
        assertEquals(2, Gson().fromJson(stored("historylist", userId), Array<CourseListEntity.DataBeanX.DataBean>::class.java).size)
    }

    @Test
    fun historyLoadsAtStartAndAfterLogin() {
        val phone = "13800138001"
        login(phone)
        var updated = false
        // updateUserInfo is called and awaited before the history row is put in place.
        AccountManager.getInstance().updateUserInfo("", "", "一年级", App.sContext, callback { updated = true })
        waitFor { updated }
        // The history is written straight into Room under the user's id, so opening the page must
        // load it from there.
        run(dao().insertJson(RequestJsonEntity("historylist", Gson().toJson(listOf(course("10101", 1))), App.sUserInfoEntity.data.userId)))
        historyPage()
        waitFor { Constant.sHistoryList.size == 1 }

        AccountManager.getInstance().quitLogin()
        // quitLogin empties the in-memory history at once.
        assertTrue(Constant.sHistoryList.isEmpty())
        val loginAct = Robolectric.buildActivity(LoginPhoneActivity::class.java).setup().get()
        loginAct.findViewById<EditText>(R.id.phone_edit).setText(phone)
        loginAct.findViewById<View>(R.id.getcode_txt).performClick()
        // The code is read from the backend only once it exists there, and is then typed in as a
        // user would.
        waitFor { BackendServer.captchaOf(phone) != null }
        loginAct.findViewById<EditText>(R.id.code_edit).setText(BackendServer.captchaOf(phone))
        loginAct.findViewById<View>(R.id.login_btn).performClick()
        // Logging in through the screen reloads the stored history for that user.
        waitFor { Constant.sHistoryList.size == 1 }
        assertEquals("10101", Constant.sHistoryList[0].courseId)
    }

    @Test
    fun historyPageShowsNewestFirstOrTheEmptyText() {
        StudyHistoryFragment().setUserVisibleHint(true) // a pager can do this before the page is attached
        val (main, page) = historyPage()
        // With an empty history, the page shows its empty text.
        assertEquals(View.VISIBLE, page.mNoneTxt!!.visibility)

        Constant.sHistoryList.addAll(listOf(course("10101", 1), course("10102", 2)))
        val pager = main.findViewById<ViewPager>(R.id.home_vp)
        // The list is changed directly. Moving the pager away and back is what makes the page show
        // it again, with the newest first: 10102 above 10101.
        pager.currentItem = 0
        pager.currentItem = 1
        assertEquals(View.GONE, page.mNoneTxt!!.visibility)
        assertEquals("course10102", row(page.mHistoryView!!, 0).findViewById<TextView>(R.id.coursename_txt).text.toString())
        assertEquals("course10101", row(page.mHistoryView!!, 1).findViewById<TextView>(R.id.coursename_txt).text.toString())
    }

    @Test
    fun clearAsksThenDeletesTheUsersHistory() {
        login()
        val userId = App.sUserInfoEntity.data.userId
        run(dao().insertJson(RequestJsonEntity("historylist", Gson().toJson(listOf(course("10101", 1))), userId)))
        val (_, page) = historyPage()
        waitFor { Constant.sHistoryList.size == 1 }
        assertEquals(1, page.mAdapter!!.itemCount)

        page.mHistoryTxt!!.performClick()
        val dialog = latestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        dialog.getActionButton(DialogAction.POSITIVE).performClick()
        // The positive button deletes the user's stored row asynchronously. The list, the adapter
        // and the empty text then follow on the main looper.
        waitFor { stored("historylist", userId) == null }
        waitFor { idle(100); Constant.sHistoryList.isEmpty() }
        assertEquals(0, page.mAdapter!!.itemCount)
        assertEquals(View.VISIBLE, page.mNoneTxt!!.visibility)
    }

    @Test
    fun historyTapPlaysFreeCourseOrAsksToLoginOrBuy() {
        Constant.sHistoryList.addAll(listOf(course("10101", 1), course("10102", 2)))
        val (main, page) = historyPage()
        val list = page.mHistoryView!!
        // Taps row i and gives the class and request code of the start the main activity recorded.
        fun started(i: Int): Pair<String, Int> {
            tap(list, i)
            val next = shadowOf(main).nextStartedActivityForResult
            return next.intent.component!!.className to next.requestCode
        }
        // guest: course 1 plays free, course 2 asks to log in
        assertEquals(PlayerActivity::class.java.name to 1, started(1))
        assertEquals(LoginPhoneActivity::class.java.name, started(0).first)
        // logged in, no VIP: course 2 goes to buying
        App.sIsLogin = true
        // A validity time of 0 means no VIP, so the logged-in user is sent to BuyActivity with
        // request code 1001.
        App.sUserInfoEntity.data.userValidityTime = 0
        assertEquals(BuyActivity::class.java.name to 1001, started(0))
        // VIP: any course plays, with the list's urls
        App.sUserInfoEntity.data.userValidityTime = System.currentTimeMillis() + 86400000
        tap(list, 0)
        val vip = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(PlayerActivity::class.java.name, vip.component!!.className)
        assertEquals(0, vip.getIntExtra("videoindex", -1))
        // The url list follows the page's order, the newest first, and videoindex 0 points at
        // 10102.
        assertEquals(listOf("v10102/master.m3u8", "v10101/master.m3u8"), vip.getStringArrayListExtra("videoUrlList"))
        // The player goes on to the history's next course under that course's name.
        val player = Robolectric.buildActivity(PlayerActivity::class.java, vip).setup().get()
        // On completion, the player moves on to the list's next entry, 10101, and shows its name.
        shadowOf(player.findViewById<VideoView>(R.id.player_video)).onCompletionListener.onCompletion(null)
        assertEquals("course10101", player.findViewById<TextView>(R.id.player_name).text.toString())
    }

    @Test
    fun onJsnModelTmpActivityHandsOnToPlayerAndClosesAfter() {
        // On this model, a history tap starts TmpActivity, which in turn starts PlayerActivity for
        // result with the course's index, name, url and the whole url list.
        ShadowBuild.setModel("JSN-AL00")
        App.sIsLogin = true
        App.sUserInfoEntity.data.userValidityTime = System.currentTimeMillis() + 86400000
        Constant.sHistoryList.addAll(listOf(course("10101", 1), course("10102", 2)))
        val (_, page) = historyPage()
        tap(page.mHistoryView!!, 1)
        val tmp: TmpActivity = followStarted()
        val player = shadowOf(tmp).nextStartedActivityForResult
        assertEquals(PlayerActivity::class.java.name to 1, player.intent.component!!.className to player.requestCode)
        assertEquals(1, player.intent.getIntExtra("videoindex", -1))
        assertEquals("course10101", player.intent.getStringExtra("name"))
        assertEquals("v10101/master.m3u8", player.intent.getStringExtra("videoUrl"))
        assertEquals(2, player.intent.getStringArrayListExtra("videoUrlList")!!.size)

        shadowOf(tmp).receiveResult(player.intent, Activity.RESULT_OK, null)
        // TmpActivity finishes only after the looper moves on; 500 ms is enough here. It then
        // passes on result code 1.
        idle(500)
        assertTrue(tmp.isFinishing)
        assertEquals(1, shadowOf(tmp).resultCode)
    }

    @Test
    fun jsonDaoReplacesOnInsertDeletesByTypeAndUserAndErrorsWhenEmpty() {
        val dao = dao()
        // Reading an empty table throws instead of giving null.
        assertThrows(EmptyResultSetException::class.java) { dao.getJson("historylist").subscribeOn(Schedulers.io()).blockingGet() }
        // every entity has id 0, so an insert replaces the row that is there, whoever's it was
        run(dao.insertJson(RequestJsonEntity("historylist", "[1]", "u1")))
        run(dao.insertJson(RequestJsonEntity("historylist", "[2]", "u1")))
        assertEquals("[2]", stored("historylist", "u1"))
        run(dao.insertJson(RequestJsonEntity("historylist", "[3]", "u2")))
        // The row stored for u1 is gone after u2's insert.
        assertNull(stored("historylist", "u1"))
        assertEquals("[3]", dao.getJson("historylist").subscribeOn(Schedulers.io()).blockingGet())
        // delete needs both the type and the user
        run(dao.delJsonByType("historylist", "u1"))
        // Deleting with the right type but another user, or the right user but another type,
        // leaves u2's row in place.
        run(dao.delJsonByType("other", "u2"))
        assertEquals("[3]", stored("historylist", "u2"))
        run(dao.delJsonByType("historylist", "u2"))
        assertNull(stored("historylist", "u2"))
    }
}
