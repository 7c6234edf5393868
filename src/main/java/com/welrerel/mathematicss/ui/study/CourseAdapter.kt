/*
 * Binds a course list to RecyclerView rows, marks each row with a free or locked badge, and
 * decides what a tap does based on the account's login state. Data comes in through
 * setCurAlbumName and then setCourseList, because setCourseList copies the current album name into
 * the global Constant.sCurAlbumCourseList. A tap logs an analytics event and then does one of four
 * things: opens PlayerActivity through jumpPlayer, shows the VIP code dialog, asks the user to log
 * in, or opens BuyActivity. jumpPlayer saves a history record and calls jumpPlayerListener before
 * it starts the player.
 */
package com.welrerel.mathematicss.ui.study

import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.zenvivel.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.Constant
import com.welrerel.mathematicss.R
import com.welrerel.mathematicss.bean.CourseListEntity
import com.welrerel.mathematicss.databinding.ItemCourselistBinding
import com.welrerel.mathematicss.dialog.ShowGetVipCodeDialog
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.manager.StudyManager
import com.welrerel.mathematicss.ui.LoginPhoneActivity
import com.welrerel.mathematicss.ui.pay.BuyActivity
import com.welrerel.mathematicss.ui.play.PlayerActivity

class CourseAdapter(cxt: CourseListActivity) : RecyclerView.Adapter<CourseAdapter.CourseViewHolder>() {

    var mContext: CourseListActivity = cxt
    /**
     * Null means the list has no rows. Once it is set, binding and clicks read data.data with !!,
     * so that nested list must not be null.
     */
    var mCourseList: CourseListEntity? = null

    var mGson: Gson = Gson()

    var mCurAlbumName = ""  //当前专辑名称

    /**
     * Holds the video URLs in the same order as the rows. setCourseList appends to it, and it is
     * sent as videoUrlList to the player and login screens.
     */
    var mCourseListInAlbum = ArrayList<String>()    //当前专辑课程列表

    var jumpPlayerListener: PlayerActivity.OnJumpPlayerListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CourseViewHolder {
        val binding: ItemCourselistBinding = DataBindingUtil.inflate(
            LayoutInflater.from(parent.context),
            R.layout.item_courselist,
            parent,
            false
        )
        return CourseViewHolder(binding)
    }

    override fun getItemCount(): Int {
        // Returns 0 when no list is set or the list is empty. Otherwise it returns the list's
        // size, which means data.data must exist.
        return if (mCourseList==null) {
                    0
                } else {
                    if (mCourseList?.data?.data?.size!! > 0){
                        mCourseList?.data?.data?.size!!

                    }else{
                        0
                    }
                }
    }

    override fun onBindViewHolder(holder: CourseViewHolder, position: Int) {
        holder.binding.courseList = mCourseList?.data?.data!![position]
        Glide.with(mContext).load(mCourseList?.data?.data!![position].courseCoverImageUrl)
            .into(holder.binding.imgVideoitem)


        //是vip或者第一个免费展示的角标处理
        val login = App.sIsLogin
        val userinfo = App.sUserInfoEntity
        // Badges come from App.sIsLogin and App.sUserInfoEntity, but the click handler checks
        // AccountManager's login state. For a VIP both badges are hidden. For anyone else,
        // position 0 shows freeTxt and every other row shows freeImg.
        if (login&&userinfo!=null&&userinfo.isVip){
            holder.binding.freeImg.visibility = View.GONE
            holder.binding.freeTxt.visibility = View.GONE
        }else{
            if (position == 0){
                //普通用户 第一个免费视频处理
                holder.binding.freeImg.visibility = View.GONE
                holder.binding.freeTxt.visibility = View.VISIBLE
            }else{
                holder.binding.freeImg.visibility = View.VISIBLE
                holder.binding.freeTxt.visibility = View.GONE
            }
        }


        holder.binding.itemLayout.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                // Turns off further clicks on this row for one second, until the delayed Runnable
                // below turns them back on. This stops a quick double tap from opening two
                // screens.
                holder.binding.itemLayout.isClickable = false

                UmpostClick()
                if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.VIP){
                    //VIP 用户点击直接跳转
                    jumpPlayer(true,false,position)
                }else{

                    //非VIP用户
                    val charapterNo = mCourseList?.data?.data!![position].courseNo
                    // The free lesson is found by courseNo == 1, while the free badge goes on
                    // position 0. The two match only when the first row is course 1.
                    if (charapterNo == 1){
                        //第一课的点击
                        if (AccountManager.getInstance().loginState != AccountManager.LoginStateEnum.NOLOGIN&&App.sIsUserConvertVip){
                            //转化过用户看免费视频的
                            jumpPlayer(false,true,position)
                        }else{
                            //新用户、普通用户、未登录用户看免费视频
                            showGetVipDialog(object : ShowGetVipCodeDialog.DialogCallBack {
                                // The free video starts only when the dialog is closed. onOk does
                                // nothing here.
                                override fun onClose() {
                                    jumpPlayer(false,true,position)
                                }

                                override fun onOk() {

                                }
                            })
                        }
                    }else{
                        //不是第一课的点击 区分未登录和登录用户的点击
                        if (AccountManager.getInstance().loginState==AccountManager.LoginStateEnum.NOLOGIN){
                            //未登录的用户 点击提示去登录
                            Toast.makeText(mContext,"请先登录",Toast.LENGTH_LONG).show()
                            // Logs that the sign-up page was shown, with the source "点击视频".
                            val map = HashMap<String,String>()
                            map["from"] = "点击视频"
                            UMPostUtils.onEventMap(mContext,"sign_up_page_show",map)
                            // Sends the tapped course's name, index and URL, plus the album URL
                            // list, to LoginPhoneActivity.
                            val intent = Intent(mContext, LoginPhoneActivity::class.java)
                            intent.putExtra("from", "course")
                            intent.putExtra("name",mCourseList?.data?.data!![position].courseName)//课程名称
                            intent.putExtra("videoindex",position)
                            intent.putExtra("videoUrl",mCourseList?.data?.data!![position].courseVideoUrl)//播放记录播放地址
                            intent.putStringArrayListExtra("videoUrlList",mCourseListInAlbum)
                            mContext.startActivity(intent)
                        }else if (AccountManager.getInstance().loginState==AccountManager.LoginStateEnum.NORMAL){
                            //已登录未购买的用户，
                            if (App.sIsUserConvertVip){
                                //已转化过的用户，点击提示去购买
                                Toast.makeText(mContext,"请购买VIP 即可解锁全部视频",Toast.LENGTH_LONG).show()
                                // Converted normal users go straight to the purchase screen, which
                                // is started for result with request code 1001.
                                mContext.startActivityForResult(Intent(mContext, BuyActivity::class.java), 1001)
                            }else{
                                //未转化过的用户，弹窗领取激活码
                                ShowGetVipCodeDialog(mContext, "player", object : ShowGetVipCodeDialog.DialogCallBack {
                                    // Closing the dialog leads to the same purchase screen that
                                    // converted users get. onOk does nothing.
                                    override fun onClose() {
                                        Toast.makeText(mContext,"请购买VIP 即可解锁全部视频",Toast.LENGTH_LONG).show()
                                        mContext.startActivityForResult(Intent(mContext, BuyActivity::class.java), 1001)
                                    }

                                    override fun onOk() {

                                    }
                                }).show()
                            }
                        }
                    }
                }

                //一秒后恢复可点击
                Handler().postDelayed(object :Runnable{
                    // Runs on the main looper one second after the tap and makes the row clickable
                    // again.
                    override fun run() {
                        holder.binding.itemLayout.isClickable = true
                    }
                },1000)
            }
        })

        holder.binding.executePendingBindings()
    }

    /**
     * 友盟埋点 VIP点击
     */
    fun UmpostClick(){
        // The vip value is "1" only when the login state is VIP, and "0" for normal and logged-out
        // users.
        val map = HashMap<String,String>()
        if (AccountManager.getInstance().loginState == AccountManager.LoginStateEnum.VIP) {
            map.put("vip","1")
        }else {
            map.put("vip","0")
        }
        UMPostUtils.onEventMap(mContext,"vip_video_click",map)
    }

    /**
     * 跳转播放
     * @isvip 是否vip用户
     * @isFree 是否免费播放
     */
    fun jumpPlayer(isVip:Boolean,isFree:Boolean, position: Int) {
        //保存播放记录
        StudyManager.getInstance().saveHistory(mCourseList?.data?.data!![position], mCurAlbumName)

        // The history record is saved first, so it exists even if the player activity fails to
        // open.
        val intent = Intent(mContext, PlayerActivity::class.java)
        intent.putExtra("name", mCourseList?.data?.data!![position].courseName)//课程名称
        intent.putExtra("videoUrl", mCourseList?.data?.data!![position].courseVideoUrl)//播放记录播放地址
        // VIP users get the index and the full album URL list. Free plays get only the isfree flag
        // and a free_video_play event.
        if (isVip){
            intent.putExtra("videoindex",position)
            intent.putStringArrayListExtra("videoUrlList",mCourseListInAlbum)
        }else{
            intent.putExtra("isfree",isFree)
            UMPostUtils.onEvent(mContext,"free_video_play")
        }
        // The listener is told with code 1 just before the player starts with request code 1.
        jumpPlayerListener?.OnJumpPlayer(1)
        mContext.startActivityForResult(intent, 1)
    }

    /**
     * 设置当前课程数据
     */
    fun setCourseList(bean: CourseListEntity?) {
        // bean and its data must not be null, because the loop below uses !! on them.
        mCourseList = bean

        // Each course's video URL is appended in list order. For example, three courses add three
        // URLs at indexes 0 to 2, which line up with the positions sent as videoindex.
        for (course in mCourseList?.data!!.data){
            mCourseListInAlbum.add(course.courseVideoUrl)
        }

        //存储课程列表信息
        bean?.let {
            //通过全局变量存储数据
            Constant.sCurAlbumCourseList = bean
            // Copies mCurAlbumName as it is at this moment, so setCurAlbumName has to be called
            // before this method.
            Constant.sCurAlbumCourseList.albumName = mCurAlbumName
        }
    }

    /**
     * 设置当前专辑名称
     */
    fun setCurAlbumName(albumName: String) {
        mCurAlbumName = albumName
    }


    /**
     *  发送数据刷新广播
     */
    fun sendAlbumBroacast() {
        // Sends the ACTION_DATA_REFRESH broadcast, with no extras, through LocalBroadcastManager.
        // Only receivers in the same process get it.
        val intent = Intent("ACTION_DATA_REFRESH")
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent)
    }

    inner class CourseViewHolder(val binding: ItemCourselistBinding) : RecyclerView.ViewHolder(binding.root)

    fun setOnJumpPlayerListener(listener:PlayerActivity.OnJumpPlayerListener){
        jumpPlayerListener=listener
    }

    /**
     * Logs the pop-up event first, then shows the dialog with the source "player" and the caller's
     * callback.
     */
    private fun showGetVipDialog(callback: ShowGetVipCodeDialog.DialogCallBack) {
        UMPostUtils.onEvent(mContext,"videoclick_vip_pop_show")
        ShowGetVipCodeDialog(mContext, "player", callback).show()
    }
}
