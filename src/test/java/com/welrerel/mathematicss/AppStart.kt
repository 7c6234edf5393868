package com.welrerel.mathematicss

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.welrerel.mathematicss.ui.SplashActivity
import com.welrerel.mathematicss.ui.main.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The README's start command (not part of `mvn test`): starts the backend replacement and the app in
 * Robolectric, accepts the first-start agreement, follows the started activities to MainActivity and
 * prints the texts of the main screen's visible views.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart : AppTestBase() {

    @Test
    fun start() {
        println("backend: " + App.sBaseUrl)
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        val agreement = latestDialog()!!
        println("first start shows: " + texts(agreement.window!!.decorView).joinToString(" | ").take(120) + "...")
        clickText(agreement.window!!.decorView, "同意")
        idle()
        val main: MainActivity = followStarted()
        println("started: " + splash.javaClass.simpleName + " -> " + main.javaClass.simpleName)
        waitFor { main.mHomeFrag?.mFragmentList?.isNotEmpty() == true }
        idle(1500)
        latestDialog()?.let { if (it.isShowing) println("dialog on top: " + texts(it.window!!.decorView).joinToString(" | ")) }
        println("main screen shows:")
        texts(main.window.decorView).forEach { println("  $it") }
    }

    private fun texts(view: View): List<String> {
        if (view.visibility != View.VISIBLE) return emptyList()
        if (view is TextView) return if (view.text.isNullOrBlank()) emptyList() else listOf(view.text.toString())
        if (view is ViewGroup) return (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        return emptyList()
    }
}
