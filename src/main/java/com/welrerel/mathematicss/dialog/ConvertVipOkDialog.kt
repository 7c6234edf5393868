/*
 * Shows a one-button confirmation after a VIP code is converted. Pressing OK dismisses it, then
 * calls onOk if a callback was given.
 */
package com.welrerel.mathematicss.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import com.welrerel.mathematicss.R

/**
 * The VIP code was converted.
 */
class ConvertVipOkDialog(context: Context, var callback: DialogCallBack?) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_convert_vip_ok)
        // Only outside touches are blocked; the back key still cancels the dialog, and onOk is
        // then not called.
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.ok_btn).setOnClickListener {
            this.dismiss()
            callback?.onOk()
        }
    }

    interface DialogCallBack {
        fun onOk()
    }
}
