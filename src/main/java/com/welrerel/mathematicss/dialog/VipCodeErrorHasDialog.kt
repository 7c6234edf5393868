/*
 * Shows a VIP code pop-up with two exits. btn_viptime dismisses, logs an event, sends a local
 * broadcast with action "ACIONT_JUMP_MY" and then calls the optional onOk. The ok text clears the
 * clip value through AccountManager and dismisses with no callback.
 */
package com.welrerel.mathematicss.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenvivel.umlibrary.UMPostUtils
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.manager.AccountManager

class VipCodeErrorHasDialog(context: Context, var callback:DialogCallBack?):Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_code_has)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.btn_viptime).setOnClickListener {
            this.dismiss()
            UMPostUtils.onEvent(context,"code_exchanged_duration_click")
            val intent = Intent("ACIONT_JUMP_MY")
            // LocalBroadcastManager delivers only to receivers registered in this process for this
            // exact action string, so the spelling here must match the receiver's.
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            callback?.onOk()

        }
        findViewById<TextView>(R.id.ok_txt).setOnClickListener {
            AccountManager.getInstance().clearClipValue(context)
            this.dismiss()
        }
    }

    interface DialogCallBack{
        fun onOk()
    }

}
