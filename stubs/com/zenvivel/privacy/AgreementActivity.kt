// Stand-in for the maker's privacy library (com.zenvivel.privacy): the screen showing the user agreement and
// privacy policy text, built in code.
package com.zenvivel.privacy

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

class AgreementActivity : Activity() {

    companion object {
        const val AGREEMENT_TEXT = "欢迎使用本应用！在使用前，请您仔细阅读《用户协议》和《隐私政策》。\n" +
                "1.我们仅在提供服务所必需的范围内收集和使用您的信息，如账号信息、设备信息与网络状态。\n" +
                "2.您的信息不会被出售或用于协议以外的用途，您可以随时修改或注销账号。\n" +
                "3.存储、剪贴板等权限只在相关功能使用时申请，拒绝授权不影响其他功能。\n" +
                "点击“同意”即表示您已阅读并同意以上条款。"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val pad = (16 * resources.displayMetrics.density).toInt()
        val back = Button(this).apply {
            text = "返回"
            setOnClickListener { finish() }
        }
        val title = TextView(this).apply {
            text = "用户协议与隐私政策"
            textSize = 18f
            gravity = Gravity.CENTER_VERTICAL
            setPadding(pad, 0, 0, 0)
        }
        val bar = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(back)
            addView(title)
        }
        val content = TextView(this).apply {
            text = AGREEMENT_TEXT
            textSize = 15f
            setPadding(0, pad, 0, pad)
        }
        val root = LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(bar)
            addView(ScrollView(this@AgreementActivity).apply { addView(content) })
        }
        setContentView(root)
    }
}
