/*
 * Lets the user pick a sex from two rows, each with a tick that is shown or hidden, and sends each
 * pick to AccountManager. initData first turns the stored numeric userSex into the label held in
 * mSex, so onCreate must run it before choosing which tick to show.
 */
package com.welrerel.mathematicss.ui.Setting

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.ui.BaseActivity
import kotlinx.android.synthetic.main.activity_setsex.*

class SetSexActivity : BaseActivity() {

    // Defaults to "男", so with no user data the boy tick is shown.
    var mSex:String ="男"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setsex)
        initData()
        findViewById<ImageView>(R.id.back_img).setOnClickListener {
            finish()
        }
        if(mSex == "男"){
            boy_btn.visibility = View.VISIBLE
            girl_btn.visibility = View.GONE
        }else{
            girl_btn.visibility = View.VISIBLE
            boy_btn.visibility = View.GONE
        }
        boy_layout.setOnClickListener {
            boy_btn.visibility = View.VISIBLE
            girl_btn.visibility = View.GONE
            // The tick switches before the update is sent, so it shows whatever the update's
            // outcome. Without user data the nickname is sent empty, which leaves it as it is.
            AccountManager.getInstance().updateUserInfo(App.sUserInfoEntity.data?.userNickName ?: "","男","",this,null)
        }
        girl_layout.setOnClickListener {
            girl_btn.visibility = View.VISIBLE
            boy_btn.visibility = View.GONE
            // Sends the same update as the boy row, with "女" in place of "男".
            AccountManager.getInstance().updateUserInfo(App.sUserInfoEntity.data?.userNickName ?: "","女","",this,null)
        }
    }


    private fun initData(){
        if(App.sUserInfoEntity.data!= null){
            // Only 0 maps to "女". Any other value, such as 1 or 2, maps to "男".
            mSex = if(App.sUserInfoEntity.data.userSex==0) "女" else "男"
        }
    }

}
