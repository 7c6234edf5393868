/*
 * Reports a failed VIP code from a numeric code and a type label. onCreate puts the label into the
 * title, then uses mCode to pick a background image, a message and an analytics event. The OK text
 * dismisses and calls the optional onOk.
 */
package com.welrerel.mathematicss.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.zenvivel.umlibrary.UMPostUtils
import com.welrerel.mathematicss.R

class VipCodeErrorDialog(context: Context, code:Int, type:String, var callback:DialogCallBack?):Dialog(context) {

    /**
     * Copied from the constructor and read only in onCreate, which runs once when the dialog is
     * first shown. Changing mType or mCode after that does not update the text.
     */
    var mType:String = type
    var mCode:Int = code

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_code_error)
        setCanceledOnTouchOutside(false)
        findViewById<TextView>(R.id.msg_title).text = "已检测到$mType"
        // Each listed code sets a matching image, message and event, for example 2401 uses
        // img_code_timeout and logs code_time_out. Any other code matches no branch, so bg and
        // msg_txt keep their layout defaults and no event is logged.
        when (mCode) {
            2401 -> {
                findViewById<ImageView>(R.id.bg).setImageResource(R.drawable.img_code_timeout)
                findViewById<TextView>(R.id.msg_txt).text = "${mType}已过期"
                UMPostUtils.onEvent(context,"code_time_out")
            }
            2402 -> {
                findViewById<ImageView>(R.id.bg).setImageResource(R.drawable.img_code_have)
                findViewById<TextView>(R.id.msg_txt).text = "${mType}已被兑换"
                UMPostUtils.onEvent(context,"code_exchanged")
            }
            2404 -> {
                findViewById<ImageView>(R.id.bg).setImageResource(R.drawable.img_code_none)
                findViewById<TextView>(R.id.msg_txt).text = "${mType}不存在"
                UMPostUtils.onEvent(context,"code_no_exist")
            }
        }
        findViewById<TextView>(R.id.ok_txt).setOnClickListener {
            this.dismiss()
            callback?.onOk()
        }

    }
    interface DialogCallBack{
        fun onOk()
    }

}
