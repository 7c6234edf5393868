/*
 * Shows a one-button confirmation after a coupon is converted. Touching outside does not close it,
 * and pressing OK dismisses it first and then calls onOk, so whatever the callback opens appears
 * once the dialog is gone.
 */
package com.welrerel.mathematicss.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import com.welrerel.mathematicss.R

/**
 * The coupon was converted. OK hands over to the caller, which opens the buy screen.
 */
class ConvertCouponOkDialog(context: Context, var callback: DialogCallBack?) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A colour of 0 is fully transparent, so only the layout's own drawing shows.
        window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_convert_coupon_ok)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.ok_btn).setOnClickListener {
            this.dismiss()
            // With a null callback, OK only dismisses.
            callback?.onOk()
        }
    }

    interface DialogCallBack {
        fun onOk()
    }
}
