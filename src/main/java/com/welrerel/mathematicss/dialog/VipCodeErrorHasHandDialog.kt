/*
 * Runs the same two-button flow as VipCodeErrorHasDialog, but with its own layout and event names.
 * It logs a show event when created. btn_viptime dismisses, logs a click, broadcasts
 * "ACIONT_JUMP_MY" locally and calls onOk. ok_txt clears the clip value and dismisses without a
 * callback.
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

class VipCodeErrorHasHandDialog(context: Context, var callback:DialogCallBack?):Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_code_has_hand)
        setCanceledOnTouchOutside(false)
        // Fires only when onCreate runs at the first show, so showing the same instance again does
        // not log it again.
        UMPostUtils.onEvent(context,"enter_vipcode-pop_show")
        findViewById<Button>(R.id.btn_viptime).setOnClickListener {
            this.dismiss()
            UMPostUtils.onEvent(context,"enter_vipcode-pop_duration_click")
            val intent = Intent("ACIONT_JUMP_MY")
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
