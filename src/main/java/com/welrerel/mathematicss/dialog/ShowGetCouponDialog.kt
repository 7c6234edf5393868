/*
 * Offers two ways out. OK starts the coupon help screen, then dismisses the dialog and calls onOk.
 * The close text only dismisses it, with no callback, and touching outside does nothing.
 */
package com.welrerel.mathematicss.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.ui.my.CouponHelpActivity

/**
 * Shown after leaving the buy screen without a coupon: OK opens the page on how to get one.
 */
class ShowGetCouponDialog(context: Context, var callback: DialogCallBack?) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_showgetcoupon)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.ok_btn).setOnClickListener {
            // The activity is started from the dialog's own context before the dismiss, so the
            // help screen opens on top of whatever showed this dialog.
            context.startActivity(Intent(context, CouponHelpActivity::class.java))
            this.dismiss()
            callback?.onOk()
        }
        findViewById<TextView>(R.id.close_txt).setOnClickListener {
            this.dismiss()
        }
    }

    interface DialogCallBack {
        fun onOk()
    }
}
