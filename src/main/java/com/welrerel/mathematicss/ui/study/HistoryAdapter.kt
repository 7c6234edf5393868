/*
 * Shows a list of course entries as RecyclerView rows, loading each cover with Glide and setting
 * the freeTxt and freeImg views from the login and VIP state kept in App. setCourseList fills the
 * adapter: it stores the entries and builds a list of their video URLs in the same order, which is
 * passed to the player. Tapping the album name opens CourseListActivity for that album. Tapping
 * the row starts a player, BuyActivity or LoginPhoneActivity, depending on VIP state, login state
 * and the course number. The row then stays unclickable for one second.
 */
package com.welrerel.mathematicss.ui.study

import android.app.Activity
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenvivel.umlibrary.UMPostUtils
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.bean.CourseListEntity
import com.welrerel.mathematicss.databinding.ItemCourselistBinding
import com.welrerel.mathematicss.ui.LoginPhoneActivity
import com.welrerel.mathematicss.ui.pay.BuyActivity
import com.welrerel.mathematicss.ui.play.PlayerActivity
import com.welrerel.mathematicss.ui.play.TmpActivity
import com.welrerel.mathematicss.utils.Utils

/**
 * The context is an Activity rather than a plain Context because the row taps call
 * startActivityForResult on it.
 */
class HistoryAdapter(cxt : Activity) : RecyclerView.Adapter<HistoryAdapter.CourseViewHolder>() {
    var mContext = cxt
    /**
     * Null until setCourseList runs; getItemCount reports 0 while it is null, so onBindViewHolder
     * is only reached once the list is set.
     */
    var mCourseList : ArrayList<CourseListEntity.DataBeanX.DataBean>? = null
    /**
     * Holds one URL per entry of mCourseList in the same order, so a row position is also an index
     * into this list; the VIP branch sends both as "videoindex" and "videoUrlList".
     */
    var mCourseListInAlbum : ArrayList<String> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        val binding : ItemCourselistBinding = DataBindingUtil
                .inflate(LayoutInflater.from(parent.context),
                        R.layout.item_courselist,
                        parent, false)
        return CourseViewHolder(binding)
    }

    /**
     * Null and empty lists both give 0; otherwise the count is the list size.
     */
    override fun getItemCount(): Int {
        return if (mCourseList != null) {
            if (mCourseList!!.size > 0) {
                mCourseList!!.size
            } else {
                0
            }
        } else {
            0
        }
    }

    /**
     * Builds a new URL list on each call instead of appending, so URLs from an earlier list are
     * dropped.
     */
    fun setCourseList(list: ArrayList<CourseListEntity.DataBeanX.DataBean>) {
        mCourseListInAlbum = ArrayList()
        mCourseList = list
        for (item in list) {
            mCourseListInAlbum.add(item.courseVideoUrl)
        }
    }

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        holder.binding.courseList = mCourseList!![position]

        Glide.with(mContext).load(mCourseList!![position].courseCoverImageUrl).into(holder.binding.imgVideoitem)
        // Logged-in non-VIP users and guests get the same labels: course number 1 shows freeTxt
        // and any other shows freeImg, so a guest on course 2 sees freeImg. VIP users see neither
        // view.
        if(App.sIsLogin && App.sUserInfoEntity != null ) {
            if(!App.sUserInfoEntity!!.isVip) {
                if (mCourseList!![position].courseNo == 1) {
                    holder.binding.freeTxt.visibility = View.VISIBLE
                    holder.binding.freeImg.visibility = View.GONE
                } else {
                    holder.binding.freeTxt.visibility = View.GONE
                    holder.binding.freeImg.visibility = View.VISIBLE
                }
            } else {
                holder.binding.freeTxt.visibility = View.GONE
                holder.binding.freeImg.visibility = View.GONE
            }
        } else {
            if (mCourseList!![position].courseNo == 1) {
                holder.binding.freeTxt.visibility = View.VISIBLE
                holder.binding.freeImg.visibility = View.GONE
            } else {
                holder.binding.freeTxt.visibility = View.GONE
                holder.binding.freeImg.visibility = View.VISIBLE
            }
        }

        holder.binding.albumName.visibility = View.VISIBLE
        // The listener captures the position from bind time and reads the album id and name from
        // that entry when tapped.
        holder.binding.albumName.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val intent = Intent(mContext, CourseListActivity::class.java)

                val curAlbumId = mCourseList!![position].courseCourseAlbumId
                val curAlbumName = mCourseList!![position].courseCourseAlbumName
                intent.putExtra("albumId", curAlbumId)
                intent.putExtra("albumName", curAlbumName)
                mContext.startActivity(intent)
            }
        })

        holder.binding.itemLayout.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The row is disabled until the delayed runnable below runs, so a quick second tap
                // cannot start a second activity.
                holder.binding.itemLayout.setClickable(false)
                // A set login flag with null user info takes the else branch below.
                if(App.sIsLogin && App.sUserInfoEntity != null ) {
                    if(App.sUserInfoEntity!!.isVip) {
                        // Utils.checkHW8X picks TmpActivity over PlayerActivity. VIP users get the
                        // index and the full URL list, while free plays further down get only one
                        // URL with "isfree" set to true.
                        val it = if(Utils.checkHW8X()) Intent(mContext, TmpActivity::class.java) else
                            Intent(mContext, PlayerActivity::class.java)
                        it.putExtra("videoindex",position)
                        it.putExtra("name", mCourseList!![position].courseName)
                        it.putExtra("videoUrl",mCourseList!![position].courseVideoUrl)
                        it.putStringArrayListExtra("videoUrlList",mCourseListInAlbum)
                        // Players use request code 1 and the purchase screen uses 1001, so results
                        // from the two can be told apart.
                        mContext.startActivityForResult(it, 1)
                    } else {
                        // A logged-in non-VIP user can play only course number 1; any other course
                        // leads to the purchase prompt.
                        if(mCourseList!![position].courseNo == 1) {
                            val it = if(Utils.checkHW8X()) Intent(mContext, TmpActivity::class.java) else
                                Intent(mContext, PlayerActivity::class.java)
                            it.putExtra("name",mCourseList!![position].courseName)
                            it.putExtra("videoUrl",mCourseList!![position].courseVideoUrl)
                            it.putExtra("isfree",true)
                            UMPostUtils.onEvent(mContext,"free_video_play")
                            mContext.startActivityForResult(it, 1)
                        } else {
                            if(App.sIsLogin) {
                                Toast.makeText(mContext,"请购买VIP 即可解锁全部视频", Toast.LENGTH_LONG).show()
                                mContext.startActivityForResult(Intent(mContext, BuyActivity::class.java), 1001)
                            } else {
                                Toast.makeText(mContext,"请先登录", Toast.LENGTH_LONG).show()
                                mContext.startActivity(Intent(mContext, LoginPhoneActivity::class.java))
                            }
                        }
                    }
                } else {
                    if(mCourseList!![position].courseNo == 1) {
                        val it = if(Utils.checkHW8X()) Intent(mContext, TmpActivity::class.java) else
                            Intent(mContext, PlayerActivity::class.java)
                        it.putExtra("name",mCourseList!![position].courseName)
                        it.putExtra("videoUrl",mCourseList!![position].courseVideoUrl)
                        it.putExtra("isfree",true)
                        UMPostUtils.onEvent(mContext,"free_video_play")
                        mContext.startActivityForResult(it, 1)
                    } else {
                        // Reached by guests and by users whose login flag is set but user info is
                        // null; only the latter get the purchase prompt.
                        if(App.sIsLogin) {
                            Toast.makeText(mContext,"请购买VIP 即可解锁全部视频", Toast.LENGTH_LONG).show()
                            mContext.startActivityForResult(Intent(mContext, BuyActivity::class.java), 1001)
                        } else {
                            Toast.makeText(mContext,"请先登录", Toast.LENGTH_LONG).show()
                            mContext.startActivity(Intent(mContext, LoginPhoneActivity::class.java))
                        }
                    }
                }
                // This event is logged on every row tap, whichever branch ran above.
                UMPostUtils.onEvent(mContext, "study_recored_video_click")
                // Make the item clickable again after one second
                Handler().postDelayed(object : Runnable {
                    override fun run() {
                        holder.binding.itemLayout.setClickable(true)
                    }
                }, 1000)
            }
        })
        // Applies the courseList binding at once so the row shows the new entry before it is
        // drawn, not on a later frame.
        holder.binding.executePendingBindings()
    }

    /**
     * Inner so it can reach adapter members; it holds the generated binding so onBindViewHolder
     * can reach the row views without findViewById.
     */
    inner class CourseViewHolder(val binding : ItemCourselistBinding) :RecyclerView.ViewHolder(binding.root)
}
