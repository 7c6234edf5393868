/*
 * Asks the user either to log in or to give up a VIP code. The login text opens LoginPhoneActivity
 * and records "home" both as the "from" intent extra and in App.sFromByLogin, then dismisses and
 * calls the optional onOk. The abandon text clears the stored clip value and the clipboard, then
 * dismisses without any callback.
 */
package com.welrerel.mathematicss.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.TextView
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.ui.LoginPhoneActivity
import com.welrerel.mathematicss.utils.ClipBoardUtils
import com.orhanobut.logger.Logger

class VipCodeAbandonDialog(context: Context, var callback: DialogCallBack? = null) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_abandon_code)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.login_convert_btn).setOnClickListener {
            val intent = Intent(context, LoginPhoneActivity::class.java)
            intent.putExtra("from","home")
            // Set together with the intent extra so that code reading either source sees the same
            // origin.
            App.sFromByLogin = "home"
            context.startActivity(intent)
            this.dismiss()
            callback?.onOk()
        }
        findViewById<TextView>(R.id.abandon_txt).setOnClickListener {
            clearClipValue()
            this.dismiss()
        }
    }

    /**
     * Overwrites App.sVipCodeInClip and the system clipboard with empty text and logs at error
     * level. It does not dismiss, so callers must do that themselves.
     */
    fun clearClipValue() {
        App.sVipCodeInClip = ""
        ClipBoardUtils.copyToClipBoard(context, "")
        Logger.e("删除剪贴版")
    }

    interface DialogCallBack{
        fun onOk()
    }
}
