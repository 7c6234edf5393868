/*
 * Forwards the video extras it receives to PlayerActivity, then, once that activity returns, sets
 * result code 1 and finishes.
 */
package com.welrerel.mathematicss.ui.play

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.welrerel.mathematicss.ui.BaseActivity
import com.orhanobut.logger.Logger

class TmpActivity   : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        var index = intent.getIntExtra("videoindex", 0)
        // A missing extra becomes the text "null" through toString(), not a Kotlin null.
        var url = intent?.getStringExtra("videoUrl").toString()
        var name = intent?.getStringExtra("name").toString()
        var isfree = intent.getBooleanExtra("isfree", false)
        var urls = intent?.getStringArrayListExtra("videoUrlList")

        // Shadows the activity's own intent property for the rest of onCreate.
        val intent = Intent(this, PlayerActivity::class.java)
        intent.putExtra("videoindex", index)
        intent.putExtra("name", name)
        intent.putExtra("videoUrl", url)
        intent.putExtra("isfree", isfree)
        intent.putStringArrayListExtra(
            "videoUrlList",
            urls
        )

        // Request code 1 is the value onActivityResult checks before finishing.
        startActivityForResult(intent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            // Finishes 500 ms after PlayerActivity returns; other request codes are ignored.
            Handler().postDelayed({
                setResult(1)
                Logger.e("finish")
                finish()
            }, 500)
        }
    }

}
