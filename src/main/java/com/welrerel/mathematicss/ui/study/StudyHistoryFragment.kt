/*
 * Shows the study history held in the shared Constant.sHistoryList as a list, with the newest
 * entry first when it has more than one item, and shows an empty-state label when the adapter has
 * no items. The page reloads the list each time it becomes visible, and other code can call
 * updateListView to do the same once the fragment is added. Tapping the header text opens a
 * confirmation dialog. Confirming deletes the stored history rows for the current user on an io
 * thread, then clears the shared list and the adapter. showAppMarketDialog shows a rating dialog,
 * limited by stored preferences.
 */
package com.welrerel.mathematicss.ui.study

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.zenvivel.privacy.PraiseDialog
import com.zenvivel.umlibrary.UMPostUtils
import com.zenvivel.utils.TimeUtils
import com.google.gson.Gson
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.Constant
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.bean.CourseListEntity
import com.welrerel.mathematicss.db.database.MathematicsDatabase
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.utils.PreferencesUtil
import com.orhanobut.logger.Logger

import io.reactivex.CompletableObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class StudyHistoryFragment : Fragment() {

    var mGson: Gson = Gson()
    var mAdapter: HistoryAdapter? = null
    var mHistoryView: RecyclerView? = null
    var mNoneTxt: TextView? = null
    /**
     * Runs the delayed UI reset after a delete. It is bound to the looper of the thread that
     * creates the fragment.
     */
    var mHandler = Handler()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mView = inflater.inflate(R.layout.fragment_history, container, false)

        mHistoryTxt = mView.findViewById(R.id.history_txt)
        mHistoryView = mView.findViewById(R.id.history_list)
        mNoneTxt = mView.findViewById(R.id.none_txt)
        mHistoryTxt?.setOnClickListener(
            object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Does nothing when there is no history or no user is logged in, so no dialog
                    // opens in those cases.
                    if (Constant.sHistoryList == null || Constant.sHistoryList.size <= 0
                        || AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.NOLOGIN) {
                        return
                    }
                    MaterialDialog.Builder(activity!!)
                        .title("确认删除")
                        .positiveColor(Color.parseColor("#3EB37F"))
                        .positiveText("确认")
                        .negativeText("取消")
                        .negativeColor(Color.parseColor("#3EB37F"))
                        .canceledOnTouchOutside(false)
                        .onPositive(
                            object : MaterialDialog.SingleButtonCallback {
                                override fun onClick(dialog: MaterialDialog, action: DialogAction) {
                                    // Removes the database rows of type "historylist" for the
                                    // current user id. The work runs on an io thread and the
                                    // result is delivered on the main thread.
                                    MathematicsDatabase.getDatabase(App.sContext).JsonDao().delJsonByType("historylist", App.sUserInfoEntity.data.userId)
                                        .subscribeOn(Schedulers.io())
                                        .observeOn(AndroidSchedulers.mainThread())
                                        .subscribe(object : CompletableObserver {
                                            override fun onComplete() {
                                                Toast.makeText(App.sContext, "清除成功！", Toast.LENGTH_LONG).show()
                                                // The shared list and the adapter are cleared 500 ms
                                                // after the toast, not at once.
                                                mHandler.postDelayed(object : Runnable {
                                                    override fun run() {
                                                        // Clears the shared list in place, so any other
                                                        // holder of the same list object also sees it empty.
                                                        Constant.sHistoryList.clear()
                                                        // Gives the adapter a new empty list instead of the
                                                        // cleared shared one.
                                                        mAdapter?.setCourseList(ArrayList())
                                                        mAdapter?.notifyDataSetChanged()
                                                        updateNoneTxt()
                                                    }
                                                }, 500)
                                            }

                                            override fun onSubscribe(d: Disposable) {

                                            }

                                            // A failed delete is only logged, and the list and
                                            // screen stay as they were.
                                            override fun onError(e: Throwable) {
                                                Logger.e("清除历史:" + e.message)
                                            }
                                        })
                                }
                            }
                        ).show()
                }
            }
        )

        mAdapter = HistoryAdapter(activity!!)
        mHistoryView?.layoutManager = LinearLayoutManager(activity!!)
        mHistoryView?.adapter = mAdapter


        return mView
    }

    /**
     * This can run before onCreateView. mAdapter is still null then, so the ?. calls below do
     * nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // reversed() builds a new list, so with [A, B, C] the adapter gets a copy [C, B, A]
            // and the shared list keeps its order. With zero or one item the shared list object
            // itself is handed to the adapter.
            if (Constant.sHistoryList != null && Constant.sHistoryList.size > 1) {
                mAdapter?.setCourseList(Constant.sHistoryList.reversed() as ArrayList<CourseListEntity.DataBeanX.DataBean>)
            } else {
                mAdapter?.setCourseList(Constant.sHistoryList)
            }

            mAdapter?.notifyDataSetChanged()
            updateNoneTxt()
            // The pager can mark this page visible before it is attached, when activity is null.
            activity?.let { UMPostUtils.onEvent(it, "study_recored_show") }
        }
    }

    /**
     * Header text whose click starts the delete flow. It is assigned in onCreateView.
     */
    var mHistoryTxt: TextView? = null

    fun showAppMarketDialog(cxt: Context) {
        // The last show time is stored in seconds. A default of 0 means the dialog has never been
        // shown.
        val time: Long = PreferencesUtil.getLong("show_market_lasttime", 0)
        val timeNow = System.currentTimeMillis() / 1000

        if (PreferencesUtil.getBoolean("show_market", true) && !TimeUtils.checkSameDay(time, timeNow)) {//设置了默认展示的话
            var mShowDialog =
                PraiseDialog(cxt, object : PraiseDialog.PraiseBtnClickListener {
                    override fun onCheckedClick(isChecked: Boolean) {
                        // Checking the box turns off later showings, and unchecking it turns them
                        // back on.
                        PreferencesUtil.saveValue("show_market", !isChecked)
                    }

                    override fun onComplainClick() {
                        // A complaint or a thumbs-up both stop the dialog from showing again.
                        // Closing it changes nothing, so it can show again on a later day.
                        PreferencesUtil.saveValue("show_market", false)
                    }

                    override fun onCloseClick() {
                    }

                    override fun onThumbUpClick() {
                        PreferencesUtil.saveValue("show_market", false)
                    }
                })
            mShowDialog.show()
            // Saved in seconds, the same unit as the value read above, so the same-day check
            // compares like with like.
            PreferencesUtil.saveValue("show_market_lasttime", System.currentTimeMillis() / 1000)
        }
    }

    fun updateListView() {
        // Called from outside the fragment's lifecycle, so it skips the refresh when the fragment
        // is not attached.
        if (!isAdded) {
            return
        }

        // Same ordering rule as setUserVisibleHint: the list is reversed only when it has more
        // than one item.
        if (Constant.sHistoryList != null && Constant.sHistoryList.size > 1) {
            mAdapter?.setCourseList(Constant.sHistoryList.reversed() as ArrayList<CourseListEntity.DataBeanX.DataBean>)
        } else {
            mAdapter?.setCourseList(Constant.sHistoryList)
        }
        mAdapter?.notifyDataSetChanged()
        updateNoneTxt()
    }

    fun updateNoneTxt() {
        if (mAdapter == null) {
            return
        }

        // Uses the adapter's count rather than the shared list, so the label matches what the list
        // actually shows.
        var size = mAdapter!!.itemCount
        if (size > 0) {
            if (mNoneTxt != null) {
                mNoneTxt!!.visibility = View.GONE
            }
        } else {
            if (mNoneTxt != null) {
                mNoneTxt!!.visibility = View.VISIBLE
            }
        }
    }


}
