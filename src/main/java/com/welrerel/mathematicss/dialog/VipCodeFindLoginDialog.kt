package com.welrerel.mathematicss.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import com.zenvivel.umlibrary.UMPostUtils
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.ui.LoginPhoneActivity

class VipCodeFindLoginDialog(context: Context,var callback:DialogCallBack?):Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_find_code)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.btn_add).setOnClickListener {
            loginAndConvert()
            this.dismiss()
            callback?.onOk()
        }
        findViewById<TextView>(R.id.close_txt).setOnClickListener {
            // On the close path this dialog's own callback is never called; the abandon dialog's
            // login choice starts LoginPhoneActivity itself.
            // The abandon dialog is shown with this dialog's context before this one is dismissed.
            VipCodeAbandonDialog(context).show()
            this.dismiss()
        }
    }

    /**
     * Sets both the extra and App.sFromByLogin to "home", matching VipCodeAbandonDialog's login
     * button.
     */
    fun loginAndConvert(){
        UMPostUtils.onEvent(context,"code_check_pop_log_in_click")
        val intent = Intent(context, LoginPhoneActivity::class.java)
        intent.putExtra("from","home")
        App.sFromByLogin = "home"
        context.startActivity(intent)
    }


    interface DialogCallBack{
        fun onOk()
    }

}
