/*
 * Hosts the app's three main pages (home, study history and my) in a ViewPager that is kept in
 * step with a bottom navigation bar, and runs the startup and resume work around them. onCreate
 * creates the fragments before initView wires the pager. It then starts a price query and, when
 * logged in, a user query, shows the agreement dialog after a second and registers a local
 * broadcast receiver for jump and refresh actions. onResume refreshes the my and study pages, then
 * uses the shared mHandler to set the VIP float button and run the automatic code and coupon
 * checks. Purchase and activity results come back through onNewIntent and onActivityResult, which
 * refresh the user or show dialogs.
 */
package com.welrerel.mathematicss.ui.main

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import android.view.View
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager

import com.zenvivel.privacy.AgreementDialog
import com.zenvivel.privacy.PraiseDialog
import com.zenvivel.umlibrary.UMPostUtils
import com.zenvivel.utils.TimeUtils
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.Gson
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.bean.PriceEntity
import com.welrerel.mathematicss.dialog.NewAccountDialog
import com.welrerel.mathematicss.dialog.ShowGetCouponDialog
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.manager.PayManager
import com.welrerel.mathematicss.manager.StudyManager
import com.welrerel.mathematicss.ui.BaseActivity
import com.welrerel.mathematicss.ui.home.HomeFragment
import com.welrerel.mathematicss.ui.my.MyFragment
import com.welrerel.mathematicss.ui.my.VipHelpActivity
import com.welrerel.mathematicss.ui.study.StudyHistoryFragment
import com.welrerel.mathematicss.utils.PreferencesUtil
import com.orhanobut.logger.Logger
import kotlin.system.exitProcess

class MainActivity : BaseActivity() {

    var mAdapter: MainPagerAdapter? = null
    var mHomeFrag: HomeFragment? = null
    var mMyFragment: MyFragment? = null
    var mStudyFragment: StudyHistoryFragment? = null
    var mGson = Gson()
    var mBroadcastManager: LocalBroadcastManager? = null
    var mDataRefreshReceiver: BroadcastReceiver? = null
    /**
     * Shared by showFloatBox and getClipData for their delayed posts. It is created with the
     * activity on the main thread, so its callbacks run there and may change views.
     */
    var mHandler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        findViewById<BottomNavigationView>(R.id.bottomView).setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        // The three fragments must exist before initView, because initView casts them to a
        // non-null List<Fragment> for the adapter.
        mHomeFrag = HomeFragment()
        mMyFragment = MyFragment()
        mStudyFragment = StudyHistoryFragment()
        initView()
        Logger.e(Build.MODEL.toString())

        PayManager.getInstance().queryPriceList(this, object : PayManager.QueryCallback {
            override fun querySuccess(json: String) {
                val entity = mGson.fromJson(json, PriceEntity::class.java)
                // The price entity is kept only when the JSON parses and carries data; otherwise,
                // and on queryError, App.sPriceEntity keeps whatever value it had before.
                if (entity != null && entity.data != null) {
                    App.sPriceEntity = entity
                }
            }

            override fun queryError(msg: String) {
            }
        })

        // With a saved login the user's record is taken from the server (which also saves
        // "userinfo"); the saved file serves while the server can't be reached.
        if (App.sIsLogin) {
            AccountManager.getInstance().queryUserInfo(this, object : AccountManager.QueryCallback {
                override fun querySuccess(json: String) {
                    mMyFragment?.updateUserInfo()
                }

                override fun queryError(msg: String) {
                }
            })
        }

        // The agreement check waits one second after onCreate on a separately created main-thread
        // Handler, not on mHandler.
        Handler().postDelayed({

            // 协议弹窗
            if (PreferencesUtil.getBoolean("isFirstAgreement", true)) {
                AgreementDialog(this)
                    .setOkClick(object : AgreementDialog.OnBtnClickListener {

                        // Only the OK button clears the flag, so a user who declines sees the
                        // agreement again on the next launch.
                        override fun onOkClick() {
                            PreferencesUtil.saveValue("isFirstAgreement", false)
                        }

                        override fun onUnOKClick() {
                        }
                    }).show()
            }

        }, 1000)

        // Registering here in onCreate means the receiver is live for the activity's whole life
        // until onDestroy unregisters it.
        AccountManager.getInstance().initHistoryList(this)
        receiveDataRefresh()
    }

    // new account vip
    fun showNewAccountDialog() {
        // The dialog appears only when nobody is logged in. runOnUiThread lets this method be
        // called from any thread.
        if (!App.sIsLogin) {
            runOnUiThread {
                val longTime = PayManager.getInstance().getNewAccountFreeTimeLong()
                NewAccountDialog(this@MainActivity, longTime).show()
            }
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Only intents that carry isBuyOk=true trigger the refresh; any other intent delivered to
        // this running activity is ignored. The VIP state is re-queried through the my page, and
        // the page is redrawn when the query returns.
        if (intent != null && intent.getBooleanExtra("isBuyOk", false)) {
            try {
                Logger.e("isBuyOk")
                mMyFragment?.queryUserInfo(object : StudyManager.QueryCallback {
                    override fun querySuccess(json: String) {
                        Logger.e("querySuccess:" + App.sUserInfoEntity.isVip)
                        mMyFragment?.updateUserInfo()
                    }

                    override fun queryError(msg: String) {
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                R.id.navigation_home -> {
                    true
                }

                R.id.navigation_my -> {
                    true
                }

                R.id.navigation_study -> {
                    true
                }

                else -> false
            }
        }

    private fun initView() {

        findViewById<ImageView>(R.id.img_getvip).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                startActivity(Intent(this@MainActivity, VipHelpActivity::class.java))
                UMPostUtils.onEvent(this@MainActivity, "float_box_click")
            }
        })

        // The list order sets the page indices used everywhere else: 0 is home, 1 is study and 2
        // is my.
        var fragmentList =
            listOf(mHomeFrag, mStudyFragment, mMyFragment) as List<Fragment>
        mAdapter = MainPagerAdapter(fragmentList, supportFragmentManager)
        // A limit of 2 with three pages keeps every page's fragment alive from any position.
        findViewById<ViewPager>(R.id.home_vp).offscreenPageLimit = 2
        findViewById<ViewPager>(R.id.home_vp).adapter = mAdapter
        findViewById<BottomNavigationView>(R.id.bottomView).itemIconTintList = null
        // This listener replaces the one set in onCreate, so this one decides what the navigation
        // items do. It maps home to 0, study to 1 and my to 2, and returns true for every item so
        // the tapped item is always shown as selected.
        findViewById<BottomNavigationView>(R.id.bottomView).setOnNavigationItemSelectedListener(
            object :
                BottomNavigationView.OnNavigationItemSelectedListener {

                override fun onNavigationItemSelected(it: MenuItem): Boolean {
                    when (it.itemId) {
                        R.id.navigation_home -> {
                            findViewById<ViewPager>(R.id.home_vp).currentItem = 0
                        }
                        R.id.navigation_my -> {
                            findViewById<ViewPager>(R.id.home_vp).currentItem = 2
                        }
                        R.id.navigation_study -> {
                            findViewById<ViewPager>(R.id.home_vp).currentItem = 1
                        }
                    }
                    return true
                }
            })
        findViewById<ViewPager>(R.id.home_vp).addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {

            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // This keeps the bottom bar in step when the user swipes. Setting selectedItemId runs
            // the navigation listener above, which sets the pager to the page it is already
            // showing.
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> findViewById<BottomNavigationView>(R.id.bottomView).selectedItemId =
                        R.id.navigation_home
                    1 -> findViewById<BottomNavigationView>(R.id.bottomView).selectedItemId =
                        R.id.navigation_study
                    2 -> findViewById<BottomNavigationView>(R.id.bottomView).selectedItemId =
                        R.id.navigation_my
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        // These refresh on every return to the activity, so changes made in other screens are
        // shown without a broadcast.
        mMyFragment?.updateUserInfo()
        mStudyFragment?.updateListView()
        showFloatBox()
        getClipData()
    }

    private fun getClipData() {
        // When App.isCheckClipData() is false, both automatic checks are skipped for this resume.
        if (!App.isCheckClipData()) return
        mHandler.postDelayed(object : Runnable {
            override fun run() {
                // The code check and the coupon check both start in the same run, each with its
                // own callback. Whichever succeeds refreshes the my page and returns the pager to
                // home, so both may do this once each.
                AccountManager.getInstance().checkAutoVipCode(
                    this@MainActivity,
                    object : AccountManager.ConvertCodeCallback {
                        override fun Success() {
                            mMyFragment?.updateUserInfo()
                            findViewById<ViewPager>(R.id.home_vp).currentItem = 0
                        }
                        override fun Error(msg: String, errorCode: Int) {
                        }
                    })
                AccountManager.getInstance().checkAutoCoupon(
                    this@MainActivity,
                    object : AccountManager.ConvertCodeCallback {
                        override fun Success() {
                            mMyFragment?.updateUserInfo()
                            findViewById<ViewPager>(R.id.home_vp).currentItem = 0
                        }

                        override fun Error(msg: String, errorCode: Int) {
                        }
                    })
            }
        }, 500)
    }

    override fun onDestroy() {
        super.onDestroy()
        // mBroadcastManager and mDataRefreshReceiver are only set together in receiveDataRefresh,
        // so the receiver is non-null whenever the manager is.
        if (mBroadcastManager != null) {
            mBroadcastManager?.unregisterReceiver(mDataRefreshReceiver!!)
        }
        // exitProcess does not return, so the receiver has to be unregistered before it runs.
        exitProcess(0)
    }

    // 通知主页
    fun receiveDataRefresh() {
        // The filter and receiver must be registered before any of these actions are sent;
        // broadcasts sent earlier are not delivered to this receiver.
        mBroadcastManager = LocalBroadcastManager.getInstance(this);
        val intentFilter = IntentFilter()
        intentFilter.apply {
            addAction("ACTION_JUMP_HOME")
            addAction("ACTION_UPDATE_USER")
            addAction("ACIONT_JUMP_MY")
        }
        mDataRefreshReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                Logger.e("接收:${intent?.action}")
                when (intent?.action) {
                    "ACTION_JUMP_HOME" -> {
                        findViewById<ViewPager>(R.id.home_vp).currentItem = 0
                    }
                    "ACTION_UPDATE_USER" -> {
                        mMyFragment?.updateUserInfo()
                    }
                    "ACIONT_JUMP_MY" -> {
                        findViewById<ViewPager>(R.id.home_vp).currentItem = 3
                    }
                }
            }
        }
        if (mBroadcastManager != null) {
            mBroadcastManager?.registerReceiver(mDataRefreshReceiver!!, intentFilter)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            // Request code 1 shows the rating prompt whatever the result code is, so cancelling
            // that activity shows it too.
            showAppMarketDialog(this)
        }
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    1001 -> {
                        // For request 1001, the coupon dialog opens only when that activity
                        // returned RESULT_OK and the user has not yet converted a coupon.
                        if (!App.sIsUserConvertCoupon){
                            ShowGetCouponDialog(this, object : ShowGetCouponDialog.DialogCallBack {
                                override fun onOk() {
                                }
                            }).show()
                        }
                    }
                }
            }
        }
    }

    // 好评提示
    fun showAppMarketDialog(cxt: Context) {
        // Times are stored in seconds (currentTimeMillis / 1000), so both values passed to
        // TimeUtils.checkSameDay are in seconds.
        val lastShowTime = PreferencesUtil.getLong("show_market_lasttime", 0)
        val isTimeOneDay =
            TimeUtils.checkSameDay(lastShowTime, System.currentTimeMillis() / 1000)
        // The prompt shows only while show_market is still true (the default when it was never
        // saved) and the last showing was not on the same day.
        if (PreferencesUtil.getBoolean(
                "show_market",
                true
            ) && !isTimeOneDay
        ) {
            PraiseDialog(cxt, object : PraiseDialog.PraiseBtnClickListener {
                override fun onComplainClick() {
                    // Complaining and giving a thumbs up both turn the prompt off for good, while
                    // closing leaves it on for a later day.
                    PreferencesUtil.saveValue("show_market", false)
                }

                override fun onThumbUpClick() {
                    PreferencesUtil.saveValue("show_market", false)
                }

                override fun onCheckedClick(isChecked: Boolean) {
                    // The flag stores the inverse of the checkbox: ticking it saves false and
                    // stops the prompt, and unticking it saves true and allows the prompt again.
                    PreferencesUtil.saveValue("show_market", !isChecked)
                }

                override fun onCloseClick() {
                }
            }).show()
            // The time is saved as soon as the dialog is shown, before any button is pressed, so
            // even a closed prompt waits until a different day.
            PreferencesUtil.saveValue("show_market_lasttime", System.currentTimeMillis() / 1000)
        }
    }

    // 显示FLOAT
    private fun showFloatBox() {
        mHandler.postDelayed({
            // The button is hidden only for a logged-in user whose App.sIsUserConvertVip is true.
            // For example, a logged-out user always sees it, and each showing is reported as
            // float_box_show.
            if (AccountManager.getInstance().getLoginState() != AccountManager.LoginStateEnum.NOLOGIN) {
                if (App.sIsUserConvertVip) {
                    findViewById<ImageView>(R.id.img_getvip).visibility = View.GONE
                } else {

                    UMPostUtils.onEvent(this@MainActivity, "float_box_show")
                    findViewById<ImageView>(R.id.img_getvip).visibility = View.VISIBLE
                }
            } else {
                UMPostUtils.onEvent(this@MainActivity, "float_box_show")
                findViewById<ImageView>(R.id.img_getvip).visibility = View.VISIBLE
            }
        }, 1000)
    }
}
