/*
 * Decides what happens when the user taps a course video, based on AccountManager's login state
 * and App.sIsLogin, and offers helpers around viewing history and free course ids. A play goes
 * through saveHistory and then opens PlayerActivity. A signed-in user without access is sent to
 * BuyActivity, and anyone else goes to LoginPhoneActivity with App.sFromByLogin set so the login
 * flow can route back. Free course ids are kept in PreferencesUtil as one comma-separated string
 * keyed by the user id, and history checks scan Constant.sHistoryList.
 */
package com.welrerel.mathematicss.mvp.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.widget.Toast
import com.zenvivel.umlibrary.UMPostUtils
import com.google.gson.Gson
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.Constant
import com.welrerel.mathematicss.bean.CourseDo
import com.welrerel.mathematicss.bean.CourseEntity
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.mvp.contract.CourseContract
import com.welrerel.mathematicss.mvp.model.CourseModel
import com.welrerel.mathematicss.ui.LoginPhoneActivity
import com.welrerel.mathematicss.ui.pay.BuyActivity
import com.welrerel.mathematicss.ui.play.PlayerActivity
import com.welrerel.mathematicss.utils.PreferencesUtil
import java.util.Random

class CoursePresenter(view: CourseContract.View,cxt:Context) : CourseContract.Presenter {




    private var mGson: Gson = Gson()
    private val courseModel: CourseModel = CourseModel(cxt)
    private var view: CourseContract.View? = view
    private var mContext:Context = cxt

    override fun queryBannerCourse() {
    }



    private fun saveFreeCourseId(id:String){
    }

    override fun jumpPlayerForBanner(act: Activity) {
    }






    override fun queryCourseList() {
    }





    //获取免费课程列表
    private fun getFreeCourseList():ArrayList<String>{
        // Returns an empty list when no user is logged in or no ids are stored for that user. With
        // a stored value of "12,15,20" the result is ["12", "15", "20"].
        var courseList = ArrayList<String>()
        if(App.sIsLogin && App.sUserInfoEntity!=null && App.sUserInfoEntity.data!=null){
            val userId = App.sUserInfoEntity.data.userId
            val result =  PreferencesUtil.getString(userId,"")
            if(!TextUtils.isEmpty(result)){
                val split = result.split(",")
                if(split.isNotEmpty()){
                    courseList = split.toCollection(arrayListOf()) as ArrayList<String>
                }
            }
        }
        return courseList
    }
    override fun jumpPlayerForCourseList(act: Activity,course:CourseDo,position:Int) {
        // Every state other than NOLOGIN, VIP included, saves history and opens the player with
        // the video URL and list position, using request code 1 for the result.
        if(AccountManager.getInstance().getLoginState()== AccountManager.LoginStateEnum.VIP){
            saveHistory(course)
            val intent = Intent(act, PlayerActivity::class.java)
            intent.putExtra("videoUrl",course.courseVideoUrl)
            intent.putExtra("videoindex",position)
            act.startActivityForResult(intent,1)
        }else if(AccountManager.getInstance().getLoginState()!=AccountManager.LoginStateEnum.NOLOGIN){
            saveHistory(course)
            val intent = Intent(act, PlayerActivity::class.java)
            intent.putExtra("videoUrl",course.courseVideoUrl)
            intent.putExtra("videoindex",position)
            act.startActivityForResult(intent,1)

        }else if(App.sIsLogin){
            Toast.makeText(act,"请购买VIP 即可解锁全部视频",Toast.LENGTH_LONG).show()
            act.startActivityForResult(Intent(act, BuyActivity::class.java),1001)
        } else{
            Toast.makeText(act,"请先登录",Toast.LENGTH_LONG).show()

            // Logs the sign_up_page_show analytics event with its origin before opening login. The
            // album id and name are passed along with from=course, and App.sFromByLogin is set so
            // that AccountPresenter.loginByWxCode can report "course" after a WeChat login.
            var map: HashMap<String, String> = HashMap<String, String>()
            map["from"] = "点击视频"
            UMPostUtils.onEventMap(act, "sign_up_page_show", map)
            val intent = Intent(act, LoginPhoneActivity::class.java)
            intent.putExtra("from","course")
            intent.putExtra("albumId",course.courseCourseAlbumId)
            intent.putExtra("albumName",course.courseCourseAlbumName)
            App.sFromByLogin = "course"
            act.startActivity(intent)
        }
    }




    override fun saveHistory(course: CourseDo) {
    }
    override fun jumpPlayerForCourseListForHistory(
        act: Activity,
        course: CourseDo,
        courseListInAlbum: ArrayList<String>,
        position: Int
    ) {
    }
    override fun updateFreeList() {
    }

    override fun saveBannerCourseToHistory(bannerCourse: CourseEntity) {
        // A response without data saves nothing to history.
        if(bannerCourse.data==null){
            return
        }
        // Only the cover, duration, number, video URL, id and name are copied, and every other
        // CourseDo field keeps its default when the course reaches saveHistory.
        var bannerCourseDo: CourseDo = CourseDo()
        bannerCourseDo.courseCoverImageUrl = bannerCourse.data.courseCoverImageUrl
        bannerCourseDo.courseDuratio = bannerCourse.data.courseDuratio
        bannerCourseDo.courseNo = bannerCourse.data.courseNo
        bannerCourseDo.courseVideoUrl = bannerCourse.data.courseVideoUrl
        bannerCourseDo.courseId = bannerCourse.data.courseId
        bannerCourseDo.courseName = bannerCourse.data.courseName
        saveHistory(bannerCourseDo)
    }


    //检查课程是否存在
    private fun checkIsHave(course: CourseDo): Boolean {
        try{
            // forEach is inline, so return true exits checkIsHave at the first course with the
            // same courseId. An exception while scanning is printed, and the method falls through
            // to false.
            Constant.sHistoryList.forEach {
                if (it.courseId == course.courseId) {
                    return true
                }
            }
        }catch (exc:Exception){
            exc.printStackTrace()
        }
        return false
    }


    private var mBannerEntity: CourseEntity = CourseEntity()
    var mRandom: Random = Random()
    private var mCurFreeCourseId:String =""

}
