/*
 * Keeps the process-wide session in public static fields, which screens read and overwrite
 * directly without any locking. onCreate stores the application context and the server URL from
 * resources, leaves Logger with a single Android adapter, and restores a saved login and profile
 * from serialized files so that a restart keeps the user signed in. Field initialisers and the
 * static block run before onCreate, so sUserInfoEntity starts as an empty profile. Any sBaseUrl
 * assigned before onCreate is replaced when onCreate runs.
 */
package com.welrerel.mathematicss;

import android.app.Application;
import android.content.Context;
import android.net.Uri;

import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.welrerel.mathematicss.bean.LoginEntity;
import com.welrerel.mathematicss.bean.PriceEntity;
import com.welrerel.mathematicss.bean.ThirdUserTicket;
import com.welrerel.mathematicss.bean.UserInfoEntity;
import com.welrerel.mathematicss.utils.PreferencesUtil;
import com.welrerel.mathematicss.utils.SerializableUtils;

import java.util.HashMap;

/**
 * Application: the app-wide state every screen and manager reads and writes.
 */
public class App extends Application {

    public static Context sContext;
    public static boolean sIsLogin;
    public static UserInfoEntity sUserInfoEntity = new UserInfoEntity();
    public static LoginEntity sLoginEntity;
    public static LoginEntity sLoginPhoneEntity;
    public static ThirdUserTicket sThirdLoginTicket;
    public static PriceEntity sPriceEntity = new PriceEntity();
    public static String sFromByLogin = "";
    public static String sVipCodeInClip = "";
    public static boolean sIsUserConvertVip;
    public static boolean sIsUserConvertCoupon;
    public static boolean sIsAllOneVip;
    public static String sCurBuyAction = "";
    public static String sCurBuyType = "";
    public static HashMap<String, String> sBannerMap = new HashMap<>();
    public static String sWxQrcodeImgPath = "";
    public static Uri sWxQrcodeFileUri;
    // Backend base URL; tests and the start command overwrite it.
    public static String sBaseUrl;

    static {
        // Static blocks run after the field initialisers above them, so sUserInfoEntity already
        // exists here. Giving it an empty DataBean keeps getData() non-null until a saved profile
        // replaces the object.
        sUserInfoEntity.setData(new UserInfoEntity.DataBean());
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        sBaseUrl = getString(R.string.server_url);
        // Clearing first means exactly one AndroidLogAdapter is installed, even if other code
        // added adapters earlier in the process.
        Logger.clearLogAdapters();
        Logger.addLogAdapter(new AndroidLogAdapter());

        // A saved login keeps the user logged in.
        Object login = SerializableUtils.readSerializableFile("login");
        // instanceof is false for null, so a missing result or a result of another type is
        // ignored. A login counts only when its data is non-null. Both login fields then point to
        // the same object.
        if (login instanceof LoginEntity && ((LoginEntity) login).getData() != null) {
            sLoginEntity = (LoginEntity) login;
            sLoginPhoneEntity = (LoginEntity) login;
            sIsLogin = true;
        }
        Object user = SerializableUtils.readSerializableFile("userinfo");
        // The profile is restored whether or not a login was restored. A stored non-profile object
        // leaves the empty default in place.
        if (user instanceof UserInfoEntity) {
            sUserInfoEntity = (UserInfoEntity) user;
        }
    }

    /**
     * The clipboard is read for codes only after the user accepted the agreement (which names it).
     */
    public static boolean isCheckClipData() {
        // The default of true means that when no flag has been stored yet, this method returns
        // false, so the clipboard is not read.
        return !PreferencesUtil.getBoolean("isFirstAgreement", true);
    }
}
