// Stand-in for the maker's privacy library (com.zenvivel.privacy): the agreement dialog, built in code,
// with the agreement text and the buttons 不同意 / 同意.
package com.zenvivel.privacy

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

class AgreementDialog @JvmOverloads constructor(
    context: Context,
    agreementText: String = AgreementActivity.AGREEMENT_TEXT
) : Dialog(context) {

    interface OnBtnClickListener {
        fun onOkClick()
        fun onUnOKClick()
    }

    private var mListener: OnBtnClickListener? = null

    init {
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val title = TextView(context).apply {
            setText("用户协议与隐私政策")
            textSize = 18f
            gravity = Gravity.CENTER
        }
        val content = TextView(context).apply {
            setText(agreementText)
            textSize = 14f
        }
        val scroll = ScrollView(context).apply { addView(content) }
        val unOk = Button(context).apply {
            setText("不同意")
            setOnClickListener {
                mListener?.onUnOKClick()
                dismiss()
            }
        }
        val ok = Button(context).apply {
            setText("同意")
            setOnClickListener {
                mListener?.onOkClick()
                dismiss()
            }
        }
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(unOk, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(ok, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(title)
            addView(scroll, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
            addView(buttons)
        }
        setContentView(root)
        // The choice must be made with one of the two buttons.
        setCancelable(false)
    }

    fun setOkClick(listener: OnBtnClickListener): AgreementDialog {
        mListener = listener
        return this
    }
}
