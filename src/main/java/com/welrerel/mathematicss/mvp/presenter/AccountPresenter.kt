/*
 * Drives WeChat sign-in for an account screen. loginWx first checks that the WeChat app is
 * installed before handing off to WXManager. loginByWxCode sends the returned code through
 * AccountModel, parses a successful reply into a ThirdUserTicket, stores it in App globals and
 * writes it to two serialized files. The view is then told which screen to open next. checkWxToken
 * reads its tokens from App.sThirdLoginTicket, so it depends on a ticket having been set first, as
 * loginByWxCode does.
 */
package com.welrerel.mathematicss.mvp.presenter

import android.content.Context
import android.text.TextUtils
import android.widget.Toast
import com.google.gson.Gson
import com.welrerel.mathematicss.App
import com.welrerel.mathematicss.bean.ThirdUserTicket
import com.welrerel.mathematicss.bean.UserDoBean
import com.welrerel.mathematicss.bean.UserInfoEntity
import com.welrerel.mathematicss.manager.AccountManager
import com.welrerel.mathematicss.manager.WXManager
import com.welrerel.mathematicss.mvp.contract.AccountContract
import com.welrerel.mathematicss.mvp.model.AccountModel
import com.welrerel.mathematicss.utils.SerializableUtils
import com.welrerel.mathematicss.utils.Utils
import com.orhanobut.logger.Logger

class AccountPresenter(view: AccountContract.View,cxt:Context): AccountContract.Presenter {


    // The token check runs asynchronously; its result is only logged.
    override fun checkWxToken(cxt: Context):Boolean {
        if (mAccountModel != null) {
            mAccountModel.checkWXToken(cxt,
                App.sThirdLoginTicket.data.thirdTokenDo.wxOpenId,
                App.sThirdLoginTicket.data.thirdTokenDo.userId.toString(),
                App.sThirdLoginTicket.data.thirdTokenDo.accessToken,
                App.sThirdLoginTicket.data.thirdTokenDo.refreshToken,
                object : AccountManager.QueryCallback {
                    override fun querySuccess(json: String) {
                        Logger.e("checkWxToken:" + json)
                    }

                    override fun queryError(msg: String) {
                    }
                })

        }


        return   true
    }

    /**
     * When Utils reports that WeChat is not installed, a long toast is shown instead of calling
     * WXManager, so the login request goes out only from devices that can answer it.
     */
    override fun loginWx() {
        if (!Utils.isWeixinAvilible(mContext)) {
            Toast.makeText(mContext, "手机中未安装微信，请先安装微信客户端", Toast.LENGTH_LONG).show()
        } else {
            WXManager.instance.login(mContext)
        }
    }
    override fun regWx() {
        WXManager.instance.regToWx(mContext)
    }
    private var view: AccountContract.View? = view
    private val mContext: Context = cxt
    private var mGson: Gson = Gson()
    private val mAccountModel: AccountModel? = AccountModel(cxt)


    /**
     * refreshUI is sent to the view before the network call, and LoginSuccess or LoginError
     * follows later from the callback.
     */
    override fun loginByWxCode(cxt: Context ,code:String){
        view?.refreshUI("loginByWxCode")
        mAccountModel!!.loginUserByWx(cxt, code, object : AccountManager.QueryCallback {
            override fun querySuccess(json: String) {
                var thirdUserTicket: ThirdUserTicket? = mGson.fromJson(json, ThirdUserTicket::class.java)
                // A null ticket, or one without data, falls to the error branch, so the App
                // globals and saved files are replaced only by a ticket that carries data.
                if (thirdUserTicket?.data != null) {
                    App.sThirdLoginTicket = thirdUserTicket
                    SerializableUtils.writeSerializableFile(thirdUserTicket, "login_third")
                    // The user record is rebuilt from the ticket's userDo and stamped with the
                    // ticket's timeStamp before it is saved, so the saved userinfo matches the
                    // ticket written just above.
                    App.sUserInfoEntity.data = UserDoBean2DataBean(App.sThirdLoginTicket.data.userDo)
                    App.sUserInfoEntity.timeStamp = App.sThirdLoginTicket.timeStamp
                    SerializableUtils.writeSerializableFile(App.sUserInfoEntity, "userinfo")

                    App.sIsLogin = true

                    // App.sFromByLogin names the screen that sent the user to login, for example
                    // "course" as set by CoursePresenter. It is reported once and then reset to
                    // "home", and an empty value routes to "main".
                    if(! TextUtils.isEmpty(App.sFromByLogin)){
                        view?.LoginSuccess(App.sFromByLogin,"loginByWxCode")
                        App.sFromByLogin = "home"
                    }else{
                        view?.LoginSuccess("main","loginByWxCode")
                    }

                } else {
                    Logger.e("thirdUserTicket is null")
                    view?.LoginError("微信登录失败")
                }

            }
            override fun queryError(msg: String) {
                view?.LoginError("微信登录失败")
            }
        })
    }
    /**
     * Copies nine profile fields one by one, and any other DataBean fields keep the values
     * DataBean() gives them. The deleted flag is read through isUserIsDeleted.
     */
    fun UserDoBean2DataBean(userNew: UserDoBean): UserInfoEntity.DataBean {
        val userDataBean = UserInfoEntity.DataBean()
        userDataBean.userId = userNew.userId
        userDataBean.userPortraitUrl = userNew.userPortraitUrl
        userDataBean.userPhone = userNew.userPhone
        userDataBean.userApplicationId = userNew.userApplicationId
        userDataBean.userIsDeleted = userNew.isUserIsDeleted
        userDataBean.userNickName = userNew.userNickName
        userDataBean.userSex = userNew.userSex
        userDataBean.userSchoolYear = userNew.userSchoolYear
        userDataBean.userValidityTime = userNew.userValidityTime
        return userDataBean
    }


    interface ExcuteCallback {
        fun success()
        fun error()
    }


}
