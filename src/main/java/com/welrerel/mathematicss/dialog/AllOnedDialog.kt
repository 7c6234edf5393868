package com.welrerel.mathematicss.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.utils.PreferencesUtil

/**
 * Tells a user who already has the permanent VIP that there is nothing more to buy.
 */
class AllOnedDialog(context: Context, var callback: DialogCallBack?) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_allone)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.ok_btn).setOnClickListener {
            this.dismiss()
            callback?.onOk()
        }
        // BuyActivity checks this flag before showing the dialog again.
        findViewById<TextView>(R.id.noalert_txt).setOnClickListener {
            PreferencesUtil.saveValue("alloned_nobuy_noalert", true)
            this.dismiss()
        }
    }

    interface DialogCallBack {
        fun onOk()
    }
}
