// Stand-in for the banner library com.to.aboomy.banner: shrinks the pages beside the centred one.
package com.to.aboomy.banner

import android.view.View
import androidx.viewpager.widget.ViewPager

class ScaleInTransformer : ViewPager.PageTransformer {
    private val minScale = 0.85f

    override fun transformPage(page: View, position: Float) {
        // ViewPager counts positions from its left padding edge; shift so the centred page is 0.
        var pos = position
        val pager = page.parent as? ViewPager
        if (pager != null) {
            val client = pager.measuredWidth - pager.paddingLeft - pager.paddingRight
            if (client > 0) pos -= pager.paddingLeft.toFloat() / client
        }
        val scale = Math.max(minScale, 1 - Math.abs(pos) * (1 - minScale))
        page.pivotY = page.height / 2f
        page.pivotX = if (pos < 0) page.width.toFloat() else if (pos > 0) 0f else page.width / 2f
        page.scaleX = scale
        page.scaleY = scale
    }
}
