/*
 * Edits the user's nickname. The field is filled from App.sUserInfoEntity, and ok_btn sends its
 * text as the first argument of updateUserInfo. On success the screen closes. On error a long
 * toast says the update failed and that emoji and other invalid characters are not accepted.
 */
package com.welrerel.mathematicss.ui.Setting

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.ui.BaseActivity
import com.welrerel.mathematicss.view.NoEmojiEditText

class SetNickNameActivity : BaseActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setname)

        findViewById<NoEmojiEditText>(R.id.nickname_txt).setText(App.sUserInfoEntity?.data?.userNickName)

        findViewById<TextView>(R.id.close_txt).setOnClickListener {
           finish()
        }

        findViewById<Button>(R.id.ok_btn).setOnClickListener {
           val name = findViewById<NoEmojiEditText>(R.id.nickname_txt).text.toString()
            // Sends the text as typed, including an empty field. The activity stays open until the
            // callback reports back.
            AccountManager.getInstance().updateUserInfo(name,"","",this@SetNickNameActivity,object : AccountManager.QueryCallback{
                override fun querySuccess(json: String) {
                    finish()
                }

                override fun queryError(msg: String) {
                    // runOnUiThread lets the toast show even when the error callback arrives off
                    // the main thread.
                    runOnUiThread {  Toast.makeText(this@SetNickNameActivity,"更新失败,请确定输入内容有效,不支持表情等非法字符",Toast.LENGTH_LONG).show()}
                }

            })
        }
        findViewById<Button>(R.id.clear_btn).setOnClickListener {
            // Only clears the field. Nothing is saved until ok_btn is pressed.
            findViewById<NoEmojiEditText>(R.id.nickname_txt).setText("")
        }
    }

}
