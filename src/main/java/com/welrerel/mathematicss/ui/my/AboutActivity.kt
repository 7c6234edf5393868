/*
 * Shows the about screen. It fills the version label with the app version prefixed by "v " and the
 * name label with the app name string, and the back icon closes it.
 */
package com.welrerel.mathematicss.ui.my

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.ui.BaseActivity
import com.welrerel.mathematicss.utils.UIUtil

class AboutActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)

        findViewById<ImageView>(R.id.back_img).setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                finish();
            }
        })
        var vnTxt = findViewById<TextView>(R.id.vnTxt);
        // For a version name of 1.2.0, the label reads "v 1.2.0".
        vnTxt.setText("v "+UIUtil.getVersionName(this@AboutActivity));

        var nameTxt = findViewById<TextView>(R.id.nameTxt);
        nameTxt.setText(getString(R.string.app_name));
    }
}
