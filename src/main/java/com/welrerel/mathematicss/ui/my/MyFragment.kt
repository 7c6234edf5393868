/*
 * Builds the "my" tab from fragment_my: onViewCreated wires each entry and then fills the header
 * through updateUserInfo, which reads AccountManager's login state and the cached
 * App.sUserInfoEntity. Entries that need an account send a logged-out user to the phone login
 * screen through jumpLogin, which records "main" as the login origin. queryUserInfo passes a
 * server refresh of that cached user on to AccountManager.
 */
package com.welrerel.mathematicss.ui.my

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.manager.StudyManager
import com.welrerel.mathematicss.ui.LoginPhoneActivity
import com.welrerel.mathematicss.ui.Setting.SettingActivity
import com.syido.express.utils.TimeUtils

/**
 * The "my" page: the user's nickname and VIP validity, and the account entries.
 */
class MyFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_my, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.my_login).setOnClickListener { jumpLogin() }
        view.findViewById<TextView>(R.id.my_setting).setOnClickListener {
            startActivity(Intent(requireContext(), SettingActivity::class.java))
        }
        view.findViewById<TextView>(R.id.my_convert_vip).setOnClickListener {
            // Only NOLOGIN is turned away here; any other login state reaches the convert screen.
            if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.NOLOGIN) {
                Toast.makeText(requireContext(), "请先登录", Toast.LENGTH_LONG).show()
                jumpLogin()
            } else {
                startActivity(Intent(requireContext(), ConvertVipActivity::class.java))
            }
        }
        view.findViewById<TextView>(R.id.my_about).setOnClickListener {
            startActivity(Intent(requireContext(), AboutActivity::class.java))
        }
        updateUserInfo()
    }

    private fun jumpLogin() {
        // Sets both the shared static origin and the intent extra to "main"; the login flow routes
        // by its origin after success.
        App.sFromByLogin = "main"
        startActivity(Intent(requireContext(), LoginPhoneActivity::class.java).putExtra("from", "main"))
    }

    /**
     * Asks the server for the user (AccountManager fills App.sUserInfoEntity) and answers the callback.
     */
    fun queryUserInfo(callback: StudyManager.QueryCallback) {
        AccountManager.getInstance().queryUserInfo(requireContext(), callback)
    }

    /**
     * Shows the logged-in user's nickname and VIP validity, or the login entry. Does nothing before
     * the page's views exist.
     */
    fun updateUserInfo() {
        // view is null before onCreateView returns and after the view is destroyed, so a call at
        // those times does nothing.
        val root = view ?: return
        val nameTxt = root.findViewById<TextView>(R.id.my_name)
        val vipTxt = root.findViewById<TextView>(R.id.my_vip)
        val loginState = AccountManager.getInstance().loginState
        // Logged out: placeholder texts, the login entry shown and settings hidden, and the rest
        // of the method is skipped.
        if (loginState == AccountManager.LoginStateEnum.NOLOGIN) {
            nameTxt.text = "未登录"
            vipTxt.text = "登录后可兑换和购买VIP"
            root.findViewById<View>(R.id.my_login).visibility = View.VISIBLE
            root.findViewById<View>(R.id.my_setting).visibility = View.GONE
            return
        }
        val data = App.sUserInfoEntity?.data
        // A missing user record and an empty nickname both show the placeholder nickname.
        nameTxt.text = if (data == null || TextUtils.isEmpty(data.userNickName)) "未设置昵称" else data.userNickName
        val validity = data?.userValidityTime ?: 0L
        // The validity time is divided by 1000 before formatting, so a stored 1700000000000 is
        // passed to getYYMMDD as 1700000000.
        val date = TimeUtils.getYYMMDD(validity / 1000)
        // The VIP state wins and shows the end date; otherwise a positive time means the VIP has
        // run out, and 0 (also the value when there is no record) means none was ever held.
        vipTxt.text = when {
            loginState == AccountManager.LoginStateEnum.VIP -> "VIP有效期至 $date"
            validity > 0 -> "VIP已于 $date 到期"
            else -> "未开通VIP"
        }
        root.findViewById<View>(R.id.my_login).visibility = View.GONE
        root.findViewById<View>(R.id.my_setting).visibility = View.VISIBLE
    }
}
