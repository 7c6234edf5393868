/*
 * Plays the video URL from the intent in a VideoView with a MediaController and shows the passed
 * name. When playback ends, playNext moves through the intent's URL list from the passed index,
 * but only in the VIP login state, and takes the next title from the album and history course
 * lists. Leaving by back reports RESULT_OK to the caller.
 */
package com.welrerel.mathematicss.ui.play

import android.app.Activity
import android.os.Bundle
import android.widget.MediaController
import android.widget.TextView
import android.widget.VideoView
import com.welrerel.mathematicss.Constant
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.ui.BaseActivity

/**
 * Plays a course video with the platform's player. A VIP goes on to the next video of the album
 * list when one ends.
 */
class PlayerActivity : BaseActivity() {

    var mVideoView: VideoView? = null
    var mNameTxt: TextView? = null
    var mIndex = 0
    var mUrls: ArrayList<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_player)
        mVideoView = findViewById(R.id.player_video)
        mNameTxt = findViewById(R.id.player_name)
        findViewById<TextView>(R.id.back_txt).setOnClickListener { onBackPressed() }

        // playNext treats videoindex as the position of the current video within videoUrlList.
        mIndex = intent.getIntExtra("videoindex", 0)
        mUrls = intent.getStringArrayListExtra("videoUrlList")
        mNameTxt?.text = intent.getStringExtra("name")

        val controller = MediaController(this)
        controller.setAnchorView(mVideoView)
        mVideoView?.setMediaController(controller)
        mVideoView?.setOnCompletionListener { playNext() }
        mVideoView?.setVideoPath(intent.getStringExtra("videoUrl"))
        mVideoView?.start()
    }

    private fun playNext() {
        val urls = mUrls ?: return
        if (AccountManager.getInstance().loginState != AccountManager.LoginStateEnum.VIP) return
        // Stops after the last entry: with 3 URLs and mIndex 2, 2 + 1 >= 3, so nothing more plays.
        if (mIndex + 1 >= urls.size) return
        mIndex++
        val url = urls[mIndex]
        // The name of the next course, from the album or the study history that the URL list came from.
        (Constant.sCurAlbumCourseList?.data?.data.orEmpty() + Constant.sHistoryList).firstOrNull { it.courseVideoUrl == url }?.let {
            mNameTxt?.text = it.courseName
        }
        mVideoView?.setVideoPath(url)
        mVideoView?.start()
    }

    override fun onBackPressed() {
        // Set before super, which finishes the activity, so the result is in place when it closes.
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    override fun onDestroy() {
        // Releases the player before the activity is torn down.
        mVideoView?.stopPlayback()
        super.onDestroy()
    }

    interface OnJumpPlayerListener {
        fun OnJumpPlayer(code: Int)
    }
}
