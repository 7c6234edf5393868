package com.welrerel.mathematicss.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.ui.LoginPhoneActivity

/**
 * Offers a guest the way to log in, with the free VIP time of a new account (freeTimeLong in ms) where
 * there is any.
 */
class NewAccountDialog(context: Context, var freeTimeLong: Long) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_newaccount)
        setCanceledOnTouchOutside(false)
        // Whole days, rounded up.
        val days = (freeTimeLong + 86400000L - 1) / 86400000L
        findViewById<TextView>(R.id.msg_txt).text = if (days > 0) "新用户登录即送${days}天VIP" else "登录后即可兑换或购买VIP"
        findViewById<Button>(R.id.ok_btn).setOnClickListener {
            App.sFromByLogin = "main"
            context.startActivity(Intent(context, LoginPhoneActivity::class.java).putExtra("from", "main"))
            this.dismiss()
        }
        findViewById<TextView>(R.id.close_txt).setOnClickListener {
            this.dismiss()
        }
    }
}
