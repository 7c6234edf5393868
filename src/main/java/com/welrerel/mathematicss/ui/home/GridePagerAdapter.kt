/*
 * Feeds a fixed list of fragments to a FragmentPagerAdapter. The page count is list.size, and each
 * position takes its fragment from list and its title from titleList at the same index, so
 * titleList needs at least as many entries.
 */
package com.welrerel.mathematicss.ui.home

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class GridePagerAdapter(var list: List<Fragment>, var titleList: List<String>, fm: FragmentManager?) : FragmentPagerAdapter(fm!!) {
    private var titles:Array<String>? = null

    override fun getCount(): Int {
        return list.size
    }

    fun setTitle(list: Array<String>) {
        titles = list
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return titleList[position]
    }
    override fun getItem(position: Int): Fragment? {
        return list[position]
    }


}
