/*
 * Shows the account settings screen: the nickname, sex and grade taken from the global
 * App.sUserInfoEntity, rows that open the edit screens, a logout button and an account deletion
 * button. initData copies the user data into three fields, and initView writes them to the views
 * and attaches the click handlers. Deletion goes through a confirmation dialog that calls
 * AccountManager.delUser and handles the result on the main thread. Logout and a successful
 * deletion both restart MainActivity in a cleared task.
 */
package com.welrerel.mathematicss.ui.Setting

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.ui.BaseActivity
import com.welrerel.mathematicss.ui.main.MainActivity
import com.welrerel.mathematicss.utils.Utils
import kotlinx.android.synthetic.main.activity_setaccount.*

class SettingActivity : BaseActivity() {

    // Filled from App.sUserInfoEntity by initData. They keep their last values when the user is
    // not logged in or has no data.
    private var mNickname = ""
    private var mSex = 1
    private var mGrade = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setaccount)
        // initData must run before initView, because initView only copies these fields into the
        // text views.
        initData()
        initView()
    }

    private fun initView(){
        nickname_txt.text = mNickname
        sex_txt.text = Utils.coverSexString(mSex)
        grade_txt.text = mGrade
        findViewById<ImageView>(R.id.back_img).setOnClickListener {
            finish()
        }
        // The edit screens are started without waiting for a result. The values shown here are
        // refreshed in onResume.
        nickname_layout.setOnClickListener {
            startActivity(Intent(this, SetNickNameActivity::class.java))
        }
        sex_layout.setOnClickListener {
            startActivity(Intent(this, SetSexActivity::class.java))
        }
        grade_layout.setOnClickListener {
            startActivity(Intent(this, SetGradeActivity::class.java))
        }

        // Logs out first, then starts MainActivity with NEW_TASK and CLEAR_TASK, so the back stack
        // is emptied and Back cannot return to this screen.
        quit_btn.setOnClickListener{
                AccountManager.getInstance().quitLogin()
                val intent = Intent(this, MainActivity::class.java)
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                startActivity(intent)
                finish()
        }

        deluser_btn.setOnClickListener {
            // No dialog opens unless user data, and with it a userId, is present.
            if(App.sUserInfoEntity!= null) {
                if (App.sUserInfoEntity.data != null) {
                    showDelUserinfoDialog(App.sUserInfoEntity.data.userId)
                }
            }
        }

    }


    private fun initData(){
        if(App.sIsLogin && App.sUserInfoEntity!= null){
            if(App.sUserInfoEntity.data!= null){
                mNickname = App.sUserInfoEntity.data.userNickName
                mSex = App.sUserInfoEntity.data.userSex
                // An empty school year leaves mGrade at its previous value, which is "" the first
                // time.
                if(!TextUtils.isEmpty(App.sUserInfoEntity.data.userSchoolYear)){
                    mGrade = App.sUserInfoEntity.data.userSchoolYear
                }
            }
        }
    }

    /**
     * 注销用户Dialog
     */
    @SuppressLint("InflateParams", "SetTextI18n")
    private fun showDelUserinfoDialog(userId:String){
        val v = View.inflate(this, R.layout.dialog_deluserinfo, null)
        val dialogClose = v.findViewById<ImageView>(R.id.dialog_close)//叉号
        val delBtn = v.findViewById<Button>(R.id.del_btn)//删除按钮
        val dialog = AlertDialog.Builder(this, R.style.DialogStyle)
                .setView(v)
                .create()
        //点其它位置不消失
        dialog.setCanceledOnTouchOutside(false)
        dialogClose.setOnClickListener {
            dialog.dismiss()
            val handler = Handler()
            // Makes the delete button clickable after 1000 ms.
            handler.postDelayed({ deluser_btn.isClickable = true }, 1000)

        }
        // The dialog closes before the request is sent, and the outcome is reported only through
        // the callbacks below.
        delBtn.setOnClickListener {
            dialog.dismiss()
            AccountManager.getInstance().delUser(userId,object : AccountManager.ExcuteCallback{
                override fun success(json: String) {
                    // Both callbacks wrap their work in runOnUiThread, so the toasts, the Handler
                    // and the activity switch run on the main thread.
                    runOnUiThread {
                        val handler = Handler()
                        handler.postDelayed({ deluser_btn.isClickable = true }, 1000)
                        Toast.makeText(this@SettingActivity,"用户已注销", Toast.LENGTH_LONG).show()
                        // As with logout, the task is cleared so the deleted account's screens
                        // cannot be returned to.
                        val intent = Intent(this@SettingActivity,MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)
                        finish()
                    }
                }

                override fun error(msg: String) {
                    runOnUiThread {
                        // Only a "502" message shows the network toast. Every other error stays
                        // silent.
                        if("502" == msg){
                            Toast.makeText(this@SettingActivity, R.string.network_error, Toast.LENGTH_SHORT).show()
                        }
                        val handler = Handler()
                        handler.postDelayed({ deluser_btn.isClickable = true }, 1000)
                    }

                }

            })

        }
        // Size and gravity are set after create(), so the dialog wraps its content and sits in the
        // center of the screen.
        val window = dialog.window
        val params = window.attributes
        params.width = WindowManager.LayoutParams.WRAP_CONTENT
        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.CENTER
        dialog.window.attributes = params
        if (!dialog.isShowing) {
            dialog.show()
        }

    }

    // On the first launch initData and initView run twice, once in onCreate and again here. Later
    // resumes, for example after an edit screen closes, reload the fields and attach the same
    // listeners again.
    override fun onResume() {
        super.onResume()
        initData()
        initView()
    }

}
