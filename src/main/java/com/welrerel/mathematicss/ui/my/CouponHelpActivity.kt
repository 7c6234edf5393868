/*
 * Shows the static coupon help layout; its back text ends the screen with finish.
 */
package com.welrerel.mathematicss.ui.my

import android.os.Bundle
import android.widget.TextView
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.ui.BaseActivity

/**
 * How to get a coupon.
 */
class CouponHelpActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_couponhelp)
        findViewById<TextView>(R.id.back_txt).setOnClickListener { finish() }
    }
}
