/*
 * Shows a full-width permission prompt in a popup window, inflating its layout once, optionally
 * replacing the message and routing the agree button to the caller's callback. Nothing appears
 * until a caller shows the window through the PopupWindow API.
 */
package com.zenvivel.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenvivel.procommon.R

/**
 * [权限引导界面]
 */
class PermissionAlertPopWin(mContext: Context?, msg: String, itemsOnClick:PermissionAlertPopWin.onClickCallback?) : PopupWindow() {
    private var view: View?
    var itemsOnClick: onClickCallback? = itemsOnClick
    private var agreeBtn: Button? = null
    private var msgTxt: TextView? = null

    init {
        this.view = LayoutInflater.from(mContext).inflate(R.layout.popwin_permission_alert, null)

        agreeBtn = view?.findViewById(R.id.btn_agree)
        msgTxt = view?.findViewById(R.id. txt_msg)

        // An empty message keeps the layout's default text.
        if (!TextUtils.isEmpty(msg)) {
            msgTxt ?. text = msg
        }

        // The lambda captures the constructor parameter, so later assignments to the itemsOnClick
        // property don't change what the button calls; a null callback makes taps do nothing.
        agreeBtn?.setOnClickListener { itemsOnClick?.onClickAgree() }

        contentView = view

        height = RelativeLayout.LayoutParams.WRAP_CONTENT
        width = RelativeLayout.LayoutParams.MATCH_PARENT

        // 设置弹出窗口不获取焦点
        isFocusable = false

        // 设置弹出窗体的半透明背景
        setBackgroundDrawable(ColorDrawable(0xB0000000.toInt()))

        animationStyle = R.style.popwin_anim
    }

    /**
     * The popup never dismisses itself on agree; the implementer handles that.
     */
    interface onClickCallback {
        fun onClickAgree()
    }

}
