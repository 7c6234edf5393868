/*
 * Serves a fixed list of fragments to a ViewPager by position. Page titles come from a separately
 * supplied array, read at the same index.
 */
package com.welrerel.mathematicss.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class MainPagerAdapter : FragmentPagerAdapter {
    var list:List<Fragment>;
    private var titles:Array<String>? = null


    constructor(list:List<Fragment>,fm: FragmentManager?) : super(fm!!) {
        this.list = list
    }

    override fun getCount(): Int {
        return list.size;
    }

    override fun getItem(position: Int): Fragment {
        return list.get(position);
    }
    fun setTitle( list:Array<String>) {
        this.titles = list;
    }


    /**
     * Needs setTitle to have run first, with at least as many titles as fragments.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        return titles!![position];
    }
}
