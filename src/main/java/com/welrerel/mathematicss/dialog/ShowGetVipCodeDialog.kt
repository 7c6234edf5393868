/*
 * Shows a VIP offer pop-up on a transparent window background that touches outside it do not
 * close. The add button opens VipHelpActivity, dismisses the dialog and then calls the optional
 * callback's onOk. The close icon dismisses and calls onClose. Each button also logs its own
 * UMPostUtils event, and the page string adds one more event only when it is "home".
 */
package com.welrerel.mathematicss.dialog

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import com.zenvivel.umlibrary.UMPostUtils
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.ui.my.VipHelpActivity

class ShowGetVipCodeDialog(context:Context,private var page:String,var callback:DialogCallBack?=null):Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setBackgroundDrawable(ColorDrawable(0))
        setContentView(R.layout.dialog_showgetvip)
        setCanceledOnTouchOutside(false)
        findViewById<Button>(R.id.btn_add).setOnClickListener {
            // Only "home" logs the extra event; any other page goes straight on to open
            // VipHelpActivity with no extra logging.
            when(page){
                "home"->{//首页点击引导弹窗
                    UMPostUtils.onEvent(context,"fp_vip_pop_wechat_click")
                }
            }
            context.startActivity(Intent(context,VipHelpActivity::class.java))
            this.dismiss()
            callback?.onOk()
            UMPostUtils.onEvent(context,"videoclick_vip_pop_getvip_click")
        }
        findViewById<ImageView>(R.id.close_img).setOnClickListener {
            this.dismiss()
            callback?.onClose()
            UMPostUtils.onEvent(context,"videoclick_vip_pop_close_click")
        }
    }

    interface DialogCallBack{
        fun onOk()
        fun onClose()
    }

}
