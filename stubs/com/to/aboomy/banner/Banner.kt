// Stand-in for the banner library com.to.aboomy.banner: a ViewPager of pages made by a HolderCreator, with a
// dot indicator at the bottom. No auto-scroll.
package com.to.aboomy.banner

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class Banner @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    private val viewPager = ViewPager(context)
    private var indicator: IndicatorView? = null
    private var holderCreator: HolderCreator? = null
    private var pages: List<Any?> = emptyList()

    init {
        viewPager.clipToPadding = false
        addView(viewPager, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indicator?.setCurrentPage(position)
            }
        })
    }

    fun setIndicator(indicatorView: IndicatorView): Banner {
        indicator?.let { removeView(it) }
        indicator = indicatorView
        val lp = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
            Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL)
        lp.bottomMargin = (10 * resources.displayMetrics.density).toInt()
        addView(indicatorView, lp)
        return this
    }

    fun setHolderCreator(creator: HolderCreator): Banner {
        holderCreator = creator
        return this
    }

    /** sideMargin: how much of each neighbour page shows at either side; pageMargin: the gap between pages. */
    fun setPageMargin(sideMargin: Int, pageMargin: Int): Banner {
        viewPager.setPadding(sideMargin, 0, sideMargin, 0)
        viewPager.pageMargin = pageMargin
        return this
    }

    fun setPageTransformer(reverseDrawingOrder: Boolean, transformer: ViewPager.PageTransformer): Banner {
        viewPager.setPageTransformer(reverseDrawingOrder, transformer)
        return this
    }

    fun setPages(items: List<*>): Banner {
        pages = items
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size

            override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val view = holderCreator!!.createView(container.context, position, pages[position]!!)
                container.addView(view)
                return view
            }

            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                container.removeView(obj as View)
            }
        }
        indicator?.setPageCount(pages.size)
        indicator?.setCurrentPage(viewPager.currentItem)
        return this
    }
}
