/*
 * Shows the courses of one album, whose id and name arrive as intent extras, in a vertical
 * RecyclerView. onCreate builds the adapter and list first, then asks StudyManager for the course
 * list. The JSON result is parsed with Gson and handed to the adapter on the UI thread. When a
 * result returns to this screen, it may also show an app-market rating prompt, limited by stored
 * preferences, or a coupon dialog.
 */
package com.welrerel.mathematicss.ui.study

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.Toast

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager

import com.zenvivel.privacy.PraiseDialog
import com.zenvivel.utils.TimeUtils
import com.google.gson.Gson
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.bean.CourseListEntity
import com.welrerel.mathematicss.databinding.ActivityCourseBinding
import com.welrerel.mathematicss.dialog.ShowGetCouponDialog
import com.welrerel.mathematicss.manager.StudyManager
import com.welrerel.mathematicss.ui.BaseActivity
import com.welrerel.mathematicss.ui.play.PlayerActivity
import com.welrerel.mathematicss.utils.NetworkUtils
import com.welrerel.mathematicss.utils.PreferencesUtil

class CourseListActivity : BaseActivity() {
    var mCourseAdapter: CourseAdapter?=null
    var mBinding: ActivityCourseBinding? = null
    var mAlbumId: String = ""
    var mAlbumName: String = ""
    var  mGson = Gson()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_course)

        initView()
        initData()

        if (!NetworkUtils.isNetworkConnected(this)) {
            Toast.makeText(this, "网络连接失败,请检查网络!", Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * initView must run before this, because the query callback updates mCourseAdapter; if the
     * adapter were still null, the safe calls would silently drop the result.
     */
    private fun initData() {
        mAlbumId = intent?.getStringExtra("albumId").toString()
        mAlbumName = intent?.getStringExtra("albumName").toString()
        if (!TextUtils.isEmpty(mAlbumId)) {
            StudyManager.getInstance().queryCourseList(this, mAlbumId, object : StudyManager.QueryCallback {
                override fun querySuccess(json: String) {

                    // If Gson yields null, for example on an empty JSON string, the let block is
                    // skipped and the list stays as it was.
                    var bean: CourseListEntity? = mGson.fromJson(json, CourseListEntity::class.java)
                    bean?.let{

                    // Posts the adapter update to the UI thread, whatever thread StudyManager
                    // calls back on.
                    runOnUiThread {
                        mCourseAdapter?.setCurAlbumName(mAlbumName)
                        mCourseAdapter?.setCourseList(bean )
                        mCourseAdapter?.notifyDataSetChanged()

                    }
                    }
                }

                // Query failures are ignored, so the list simply stays empty.
                override fun queryError(msg: String) {}
            })
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This check comes before the RESULT_OK return, so request code 1 shows the rating prompt
        // whatever the result code is.
        if (requestCode == 1) {
            showAppMarketDialog(this)
        }
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        // The coupon dialog needs request code 1001, RESULT_OK and a user who has not yet
        // converted a coupon.
        if (requestCode == 1001
                && !App.sIsUserConvertCoupon
        ) {
            ShowGetCouponDialog(this, object : ShowGetCouponDialog.DialogCallBack {
                override fun onOk() {

                }
            }).show()
        }
    }

    /**
     * Times are stored in epoch seconds, and a missing timestamp defaults to 0. The prompt appears
     * only while show_market is true and TimeUtils reports the stored time and now as different
     * days.
     */
    fun showAppMarketDialog(cxt: Context) {
        val lastTime = PreferencesUtil.getLong("show_market_lasttime", 0)
        val curTime = System.currentTimeMillis() / 1000
        val openMarket = PreferencesUtil.getBoolean("show_market", true)
        if (openMarket && !TimeUtils.checkSameDay(lastTime, curTime)) {
            var dialog = PraiseDialog(cxt ,object : PraiseDialog.PraiseBtnClickListener {
                override fun onCloseClick() {
                }

                override fun onCheckedClick(isChecked: Boolean) {
                    // Ticking the checkbox stores false, which turns off future prompts; unticking
                    // it turns them back on.
                    PreferencesUtil.saveValue("show_market", !isChecked)
                }

                override fun onThumbUpClick() {
                    PreferencesUtil.saveValue("show_market", false)
                }

                override fun onComplainClick() {
                    PreferencesUtil.saveValue("show_market", false)
                }

            })
            dialog.show()
            // The timestamp is saved as soon as the dialog is shown, whichever button is pressed
            // later, so the prompt shows again only on another day.
            PreferencesUtil.saveValue("show_market_lasttime", System.currentTimeMillis()/1000)
        }
    }



    private fun initView() {
        mCourseAdapter = CourseAdapter(this)
        mCourseAdapter?.setOnJumpPlayerListener(object : PlayerActivity.OnJumpPlayerListener{
            override fun OnJumpPlayer(code: Int) {

            }

        })

        mBinding!!.courseList.layoutManager = LinearLayoutManager(this)
        mBinding!!.courseList.adapter = mCourseAdapter

        var backBtn = findViewById<ImageView>(R.id.back_btn)
        backBtn.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // Redraws the list when the screen comes back into view, so rows reflect any change the
        // adapter reads.
        mCourseAdapter?.notifyDataSetChanged()
    }
}
