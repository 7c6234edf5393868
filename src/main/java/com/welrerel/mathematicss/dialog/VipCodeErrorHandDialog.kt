/*
 * Shows a VIP code error with two choices. The add button dismisses and calls the optional onOk.
 * The close text clears the clip value through AccountManager and dismisses without a callback.
 */
package com.welrerel.mathematicss.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.zenvivel.umlibrary.UMPostUtils
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.manager.AccountManager

class VipCodeErrorHandDialog(context: Context, var callback:DialogCallBack?=null):Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_codeerror_hand)
        setCanceledOnTouchOutside(false)
        // Logged once, when the dialog is first created, and not on each click. It uses the same
        // event name as the 2402 branch of VipCodeErrorDialog.
        UMPostUtils.onEvent(context,"code_exchanged")
        findViewById<Button>(R.id.btn_add).setOnClickListener {
            this.dismiss()
            callback?.onOk()
        }
        findViewById<TextView>(R.id.close_txt).setOnClickListener {
           AccountManager.getInstance().clearClipValue(context)
            this.dismiss()
        }
    }
    interface DialogCallBack{
        fun onOk()
    }
}
