package com.welrerel.mathematicss

import android.os.Looper
import backend.BackendServer
import com.google.gson.Gson
import com.welrerel.mathematicss.bean.CourseListEntity
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.manager.PayManager
import com.welrerel.mathematicss.manager.StudyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NetworkTest : AppTestBase() {

    @Test
    fun managersAnswerOnTheMainThreadWithTheBodyTheServersCodeOr502() {
        login()
        var body: String? = null
        var thread: Thread? = null
        StudyManager.getInstance().queryCourseList(App.sContent, "402", object : StudyManager.QueryCallback {
            override fun querySuccess(json: String) { body = json; thread = Thread.currentThread() }
            override fun queryError(msg: String) = throw AssertionError(msg)
        })
        waitFor { body != null }
        assertSame(Looper.getMainLooper().thread, thread)
        assertEquals("线段、直线、射线", Gson().fromJson(body, CourseListEntity::class.java).data.data[0].courseName)

        var code = 0
        AccountManager.getInstance().convertVIP(App.sContent, "VIPEXPIRED1", App.sUserInfoEntity.data.userId,
            object : AccountManager.QueryCodeCallback {
                override fun querySuccess(json: String) = throw AssertionError(json)
                override fun queryError(msg: String, c: Int) { code = c }
            })
        waitFor { code != 0 }
        assertEquals(2401, code)

        BackendServer.stop()
        var error: String? = null
        PayManager.getInstance().queryPriceList(App.sContent, object : PayManager.QueryCallback {
            override fun querySuccess(json: String) = throw AssertionError(json)
            override fun queryError(msg: String) { error = msg }
        })
        waitFor { error != null }
        assertEquals("502", error)
    }
}
