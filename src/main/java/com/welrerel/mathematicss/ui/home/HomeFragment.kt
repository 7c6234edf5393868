/*
 * Builds the home screen: a banner carousel of three fixed drawables above a grade tab row and a
 * ViewPager of AlbumListFragment pages. Grades are parsed from Constant.sGradeJson, and each grade
 * gets a tab, a title, a fragment carrying its "gradeid" argument, and a course-album query whose
 * result is cached in Constant.sGradeJsonMap. Changing the selected page asks the matching
 * fragment to load its album list. initView runs from onActivityCreated and again from the reload
 * button, which doubleClick throttles. A VIP code dialog is shown once, guarded by a saved
 * preference flag.
 */
package com.welrerel.mathematicss.ui.home

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.zenvivel.umlibrary.UMPostUtils
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.Constant
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.bean.CourseAlbumEntity
import com.welrerel.mathematicss.bean.GrideEdntity
import com.welrerel.mathematicss.dialog.ShowGetVipCodeDialog
import com.welrerel.mathematicss.manager.StudyManager
import com.welrerel.mathematicss.ui.study.CourseListActivity
import com.welrerel.mathematicss.utils.NetworkUtils
import com.welrerel.mathematicss.utils.PreferencesUtil
import com.welrerel.mathematicss.utils.UIUtil
import com.orhanobut.logger.Logger
import com.to.aboomy.banner.Banner
import com.to.aboomy.banner.HolderCreator
import com.to.aboomy.banner.IndicatorView
import com.to.aboomy.banner.ScaleInTransformer

class HomeFragment : Fragment() {
    private var mBanner: Banner? = null
    private var mTabLayout: TabLayout? = null
    var mGrideViewPager: ViewPager? = null

    var mAdapter: GridePagerAdapter? = null
    private var mGson = Gson()

    /**
     * Kept parallel to mTitleList: index i in both lists belongs to the same grade, and both are
     * cleared and refilled together.
     */
    var mFragmentList = ArrayList<AlbumListFragment>()
    var mTitleList = ArrayList<String>()

    /**
     * Starts at 6 and is replaced by the parsed grade count before it is used as the ViewPager's
     * offscreen page limit.
     */
    var mGrideNum = 6

    var reloadBtn: Button? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val root = inflater.inflate(R.layout.fragment_home, container, false)
        mTabLayout = root.findViewById(R.id.tabLayout)
        mGrideViewPager = root.findViewById(R.id.gride_viewpager)
        reloadBtn = root.findViewById(R.id.reload_btn)
        initBannerView(root)

        // Connectivity is checked only here, when the view is created; the visible reload button
        // lets the user run initView again later.
        if (!NetworkUtils.isNetworkConnected(requireContext())) {
            Toast.makeText(
                requireContext(), "当前网络连接断开状态，请确保网络畅通!",
                Toast.LENGTH_LONG
            ).show()
            reloadBtn?.visibility = View.VISIBLE
        } else {
            reloadBtn?.visibility = View.GONE
        }

        reloadBtn?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Taps less than one second after the last accepted tap are dropped, so setup does
                // not run twice for a burst of taps.
                if (doubleClick()) return
                initView()
            }

        })
        return root
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This runs after onCreateView, so the views that initView fills are already found.
        initView()

        // The flag is saved right after the dialog is shown, so later runs skip this block.
        if (!PreferencesUtil.getBoolean("isshowvipcodedialog", false)) {
            var vipCodeDialog = ShowGetVipCodeDialog(requireContext(), "home", null)
            vipCodeDialog.show()
            PreferencesUtil.saveValue("isshowvipcodedialog", true)
            UMPostUtils.onEvent(requireContext(), "fp_vip_pop_show")
        }

    }

    private fun initView() {
        var grideEdntity: GrideEdntity? =
            mGson.fromJson<GrideEdntity>(Constant.sGradeJson, GrideEdntity::class.java)

        // Nothing is built if parsing gives null, or if the grade list is null or empty; the
        // reload button keeps its current visibility.
        if (grideEdntity != null && grideEdntity.getData() != null && grideEdntity.getData().size > 0) {
            updateGrideTabView(grideEdntity)
        }
    }

    private fun updateGrideTabView(grideEdntity: GrideEdntity) {
        // If the fragment has no activity, nothing in this block runs.
        activity?.runOnUiThread {
            reloadBtn?.visibility = View.GONE;
            mGrideNum = grideEdntity.data.size
            mTitleList.clear()
            mFragmentList.clear()
            for (data in grideEdntity.data) {
                mTabLayout?.addTab(mTabLayout?.newTab()!!.setText(data.syName))
                mTitleList.add(data.syName)
                // One album query is sent for every grade during setup, not only when that grade's
                // page is shown.
                initCourseAlbumList(data.syId)

                var albumListFragment = AlbumListFragment()
                var bundle = Bundle()
                bundle.putString("gradeid", data.syId)
                albumListFragment.setArguments(bundle)
                mFragmentList.add(albumListFragment)
            }
            mTabLayout?.postInvalidate()
            initAlbumFragment(grideEdntity)
        }
    }

    private fun initCourseAlbumList(gradeid: String) {
        StudyManager.getInstance().queryCourseAlbumList(gradeid, object :
            StudyManager.QueryCallback {
            override fun querySuccess(json: String) {
                var mCourseAlbumEntity = mGson.fromJson<CourseAlbumEntity>(
                    json,
                    CourseAlbumEntity::class.java
                )
                // Only a non-null parsed entity is cached; failures reach queryError and are only
                // logged.
                mCourseAlbumEntity?.let {
                    Constant.sGradeJsonMap.put(gradeid, mCourseAlbumEntity)
                }
            }

            override fun queryError(msg: String) {
                Logger.e(msg)
            }

        })
    }

    private fun initAlbumFragment(grideEdntity: GrideEdntity) {
        mAdapter =
            GridePagerAdapter(mFragmentList, mTitleList, childFragmentManager);
        // The limit equals the grade count, so every grade page stays alive while the user
        // switches tabs.
        mGrideViewPager?.setOffscreenPageLimit(mGrideNum)
        mGrideViewPager?.setAdapter(mAdapter)
        mGrideViewPager?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            // For example, selecting page 2 calls requestAlbumList on mFragmentList[2] with
            // data[2].syId. ViewPager calls this only when the page changes, so the first page is
            // not requested from here.
            override fun onPageSelected(position: Int) {
                mFragmentList.get(position)
                    .requestAlbumList(grideEdntity.data.get(position).syId)
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {

            }

            override fun onPageScrollStateChanged(state: Int) {

            }

        })
        mTabLayout?.setupWithViewPager(mGrideViewPager);
    }

    private fun initBannerView(root: View) {
        mBanner = root.findViewById(R.id.banner)
        val indicatorView = IndicatorView(activity as Context)
            .setIndicatorColor(Color.DKGRAY)
            .setIndicatorSelectorColor(Color.WHITE)
        // Margins are given in dp (20 and 10) and converted to pixels before they are passed to
        // the banner.
        mBanner?.setIndicator(indicatorView)
            ?.setHolderCreator(ImageHolderCreator())
            ?.setPageMargin(
                UIUtil.dip2px(activity as Context, 20.0),
                UIUtil.dip2px(activity as Context, 10.0)
            )
            ?.setPageTransformer(true, ScaleInTransformer())
            ?.setPages(ArrayList<Int>().apply {
                this.add(R.drawable.fangxiang)
                this.add(R.drawable.jiaodu)
                this.add(R.drawable.tuxing)
            })
    }

    inner class ImageHolderCreator : HolderCreator {
        override fun createView(context: Context, index: Int, o: Any): View {
            val imageView = ImageView(context)
            imageView.scaleType = ImageView.ScaleType.FIT_XY
            Glide.with(imageView).load(o).into(imageView)

            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The index is the page position, and it selects the course name at the same
                    // position in Constant.bannerCourseName. That name is also the key used to
                    // look up the album id in App.sBannerMap.
                    when (index) {
                        0 -> jumpCourseActivity(
                            App.sBannerMap[Constant.bannerCourseName[0]].toString(),
                            Constant.bannerCourseName[0]
                        )
                        1 -> jumpCourseActivity(
                            App.sBannerMap[Constant.bannerCourseName[1]].toString(),
                            Constant.bannerCourseName[1]
                        )
                        2 -> jumpCourseActivity(
                            App.sBannerMap[Constant.bannerCourseName[2]].toString(),
                            Constant.bannerCourseName[2]
                        )
                    }

                    // The event is posted on every banner tap, including indexes that match no
                    // case above.
                    UMPostUtils.onEvent(
                        activity as Context,
                        "banner_click"
                    )
                }

            })
            return imageView
        }

        fun jumpCourseActivity(albumId: String, albumName: String) {
            var intent = Intent(activity as Context, CourseListActivity::class.java)
            intent.putExtra("albumName", albumName)
            intent.putExtra("albumId", albumId)
            startActivity(intent)
        }
    }

    /**
     * The value starts at 0, so the first tap always passes doubleClick.
     */
    var lastClickTime: Long = 0

    // Returns true when clicked again within one second of the last accepted click
    fun doubleClick(): Boolean {
        // Example: if a tap is accepted at 1000 ms, a tap at 1500 ms is rejected because 500 <
        // 1000. The rejected tap leaves lastClickTime unchanged, so a tap at 2100 ms passes
        // because 1100 is not below 1000.
        if ((System.currentTimeMillis() - lastClickTime) < 1000L) {
            Logger.e("不可连点")
            return true
        } else
            lastClickTime = System.currentTimeMillis()
        return false
    }
}
