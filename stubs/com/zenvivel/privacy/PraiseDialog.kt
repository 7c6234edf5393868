// Stand-in for the maker's privacy library (com.zenvivel.privacy): the rating prompt, built in code. Each button
// only reports to the listener (no app market is opened); the three buttons also close the dialog.
package com.zenvivel.privacy

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.Button
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

class PraiseDialog(context: Context, private val listener: PraiseBtnClickListener) : Dialog(context) {

    interface PraiseBtnClickListener {
        fun onComplainClick()
        fun onThumbUpClick()
        fun onCheckedClick(isChecked: Boolean)
        fun onCloseClick()
    }

    init {
        val pad = (16 * context.resources.displayMetrics.density).toInt()
        val close = Button(context).apply {
            text = "关闭"
            setOnClickListener {
                listener.onCloseClick()
                dismiss()
            }
        }
        val title = TextView(context).apply {
            text = "喜欢这个应用吗？给我们一个好评吧！"
            textSize = 16f
            gravity = Gravity.CENTER
            setPadding(0, pad, 0, pad)
        }
        val complain = Button(context).apply {
            text = "吐槽"
            setOnClickListener {
                listener.onComplainClick()
                dismiss()
            }
        }
        val thumbUp = Button(context).apply {
            text = "好评"
            setOnClickListener {
                listener.onThumbUpClick()
                dismiss()
            }
        }
        val buttons = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            addView(complain, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
            addView(thumbUp, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }
        val check = CheckBox(context).apply {
            text = "不再提示"
            setOnCheckedChangeListener { _, isChecked -> listener.onCheckedClick(isChecked) }
        }
        val root = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(pad, pad, pad, pad)
            addView(close, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT).apply { gravity = Gravity.END })
            addView(title)
            addView(buttons)
            addView(check)
        }
        setContentView(root)
    }
}
