// Stand-in for the banner library com.to.aboomy.banner: a row of dots, the current page's dot in the selector colour.
package com.to.aboomy.banner

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.view.View

class IndicatorView(context: Context) : View(context) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 3 * context.resources.displayMetrics.density
    private val spacing = 8 * context.resources.displayMetrics.density
    private var indicatorColor = Color.GRAY
    private var selectorColor = Color.WHITE
    private var count = 0
    private var current = 0

    fun setIndicatorColor(color: Int): IndicatorView {
        indicatorColor = color
        invalidate()
        return this
    }

    fun setIndicatorSelectorColor(color: Int): IndicatorView {
        selectorColor = color
        invalidate()
        return this
    }

    internal fun setPageCount(count: Int) {
        this.count = count
        requestLayout()
        invalidate()
    }

    internal fun setCurrentPage(position: Int) {
        current = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val w = if (count > 0) (count * 2 * radius + (count - 1) * spacing).toInt() + 1 else 0
        setMeasuredDimension(w, (2 * radius).toInt() + 1)
    }

    override fun onDraw(canvas: Canvas) {
        for (i in 0 until count) {
            paint.color = if (i == current) selectorColor else indicatorColor
            canvas.drawCircle(radius + i * (2 * radius + spacing), radius, radius, paint)
        }
    }
}
