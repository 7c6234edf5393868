/*
 * Keeps one shared instance that wraps the server calls for login, user info, account deletion and
 * code conversion, and adapts HttpUtil callbacks into the small callback interfaces declared here.
 * Login state lives in static fields of App. User-info answers are parsed into App.sUserInfoEntity
 * and the "userinfo" file, and getLoginState and getUserId read them back. The clipboard checks
 * store the copied text in App.sVipCodeInClip, route it by length to VIP-code or coupon
 * conversion, and show the result dialogs on the given activity. quitLogin resets those App fields
 * and deletes the saved files.
 */
package com.welrerel.mathematicss.manager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.orhanobut.logger.Logger;
import com.welrerel.mathematicss.App;
import com.welrerel.mathematicss.Constant;
import com.welrerel.mathematicss.bean.CourseListEntity;
import com.welrerel.mathematicss.bean.LoginEntity;
import com.welrerel.mathematicss.bean.UserInfoEntity;
import com.welrerel.mathematicss.db.database.MathematicsDatabase;
import com.welrerel.mathematicss.dialog.ConvertCouponOkDialog;
import com.welrerel.mathematicss.dialog.ConvertVipOkDialog;
import com.welrerel.mathematicss.dialog.VipCodeErrorDialog;
import com.welrerel.mathematicss.dialog.VipCodeErrorHasDialog;
import com.welrerel.mathematicss.dialog.VipCodeFindLoginDialog;
import com.welrerel.mathematicss.ui.pay.BuyActivity;
import com.welrerel.mathematicss.utils.ClipBoardUtils;
import com.welrerel.mathematicss.utils.HttpUtil;
import com.welrerel.mathematicss.utils.SerializableUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Login state, the user's account on the server, VIP codes and coupons (also found on the clipboard).
 */
public class AccountManager {

    /**
     * Created lazily by getInstance, which is synchronized so two threads cannot each create one.
     */
    private static AccountManager sInstance;
    private final Gson mGson = new Gson();

    public static synchronized AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    public enum LoginStateEnum {
        NOLOGIN, NORMAL, VIP
    }

    public interface QueryCallback {
        void querySuccess(String json);

        void queryError(String msg);
    }

    public interface ExcuteCallback {
        void success(String json);

        void error(String msg);
    }

    /**
     * Like QueryCallback, but the error also carries HttpUtil's status code, which showCodeError
     * uses to choose a dialog.
     */
    public interface QueryCodeCallback {
        void querySuccess(String json);

        void queryError(String msg, int code);
    }

    /**
     * Outcome of the clipboard checks; Error passes on the message and the status code.
     */
    public interface ConvertCodeCallback {
        void Success();

        void Error(String msg, int errorCode);
    }

    /**
     * Without the login flag the result is NOLOGIN whatever the user info holds. With it, VIP
     * needs a non-null entity whose isVip is true; otherwise it is NORMAL.
     */
    public LoginStateEnum getLoginState() {
        if (!App.sIsLogin) {
            return LoginStateEnum.NOLOGIN;
        }
        return App.sUserInfoEntity != null && App.sUserInfoEntity.isVip() ? LoginStateEnum.VIP : LoginStateEnum.NORMAL;
    }

    /**
     * The answer body goes to cb unparsed through query.
     */
    public void sendCaptcha(Context ctx, String phone, QueryCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        HttpUtil.post("api/user/sendCaptcha", params, query(cb));
    }

    /**
     * The login answer is passed on unparsed; this method stores nothing in App.
     */
    public void loginUser(Context ctx, String phone, String code, QueryCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("phone", phone);
        params.put("captcha", code);
        HttpUtil.post("api/user/login", params, query(cb));
    }

    /**
     * Sends only the given token id; through userInfo, the answer also replaces
     * App.sUserInfoEntity.
     */
    public void queryUserInfo(String utId, QueryCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("utId", utId);
        HttpUtil.post("api/user/info", params, userInfo(cb));
    }

    /**
     * The current user: by the saved phone login's token, else by the user id (WeChat login).
     */
    public void queryUserInfo(Context ctx, QueryCallback cb) {
        Map<String, String> params = new HashMap<>();
        // When both logins are set, the phone login wins.
        LoginEntity login = App.sLoginPhoneEntity != null ? App.sLoginPhoneEntity : App.sLoginEntity;
        // Each link is checked, so a missing token just leaves utId out of the request.
        if (login != null && login.getData() != null && login.getData().getUserTokenDo() != null) {
            params.put("utId", login.getData().getUserTokenDo().getUtId());
        }
        // userId is always put in, and getUserId can return null here.
        params.put("userId", getUserId());
        HttpUtil.post("api/user/info", params, userInfo(cb));
    }

    /**
     * Sex "男" or "女", grade as 一年级..六年级; an empty string leaves that field as it is.
     */
    public void updateUserInfo(String nickName, String sex, String grade, final Context ctx, final QueryCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", getUserId());
        params.put("userNickName", nickName);
        // For example, "男" becomes "1" and "女" becomes "0"; any other value, including "", is sent
        // as "".
        params.put("userSex", "男".equals(sex) ? "1" : "女".equals(sex) ? "0" : "");
        params.put("userSchoolYear", grade);
        // userInfo saves the returned user before this wrapper runs, so receivers of
        // ACTION_UPDATE_USER already see the new App.sUserInfoEntity.
        HttpUtil.post("api/user/update", params, userInfo(new QueryCallback() {
            @Override
            public void querySuccess(String json) {
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(new Intent("ACTION_UPDATE_USER"));
                // cb may be null; the broadcast is sent either way.
                if (cb != null) cb.querySuccess(json);
            }

            @Override
            public void queryError(String msg) {
                if (cb != null) cb.queryError(msg);
            }
        }));
    }

    /**
     * Logs out: clears the login in App and the saved files.
     */
    public void quitLogin() {
        App.sIsLogin = false;
        App.sLoginEntity = null;
        App.sLoginPhoneEntity = null;
        App.sThirdLoginTicket = null;
        // An empty entity with an empty DataBean replaces the user instead of null, so code that
        // calls getData() after logout gets an object.
        App.sUserInfoEntity = new UserInfoEntity();
        App.sUserInfoEntity.setData(new UserInfoEntity.DataBean());
        App.sIsUserConvertVip = false;
        App.sIsUserConvertCoupon = false;
        // Only the in-memory history is cleared; rows in the database stay.
        Constant.sHistoryList.clear();
        for (String name : new String[]{"login", "userinfo", "login_third"}) {
            // File.delete returns false for a file that is not there, so logging out twice does
            // not throw.
            new File(App.sContext.getFilesDir(), name).delete();
        }
    }

    /**
     * Deletes the user on the server, then logs out.
     */
    public void delUser(String userId, final ExcuteCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        HttpUtil.post("api/user/delete", params, new HttpUtil.Callback() {
            @Override
            public void success(String body) {
                // The local logout happens only after the server reports success; on error the
                // user stays logged in.
                quitLogin();
                cb.success(body);
            }

            @Override
            public void error(String errorMsg, int statusCode) {
                // ExcuteCallback.error takes only a message, so the status code is dropped.
                cb.error(errorMsg);
            }
        });
    }

    /**
     * The raw answer goes to cb; checkAutoVipCode parses it as user info.
     */
    public void convertVIP(Context ctx, String code, String userId, QueryCodeCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("code", code);
        HttpUtil.post("api/vip/convertCode", params, queryCode(cb));
    }

    /**
     * Same shape as convertVIP; checkAutoCoupon does not parse its answer.
     */
    public void convertCoupon(Context ctx, String code, String userId, QueryCodeCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("code", code);
        HttpUtil.post("api/vip/convertCoupon", params, queryCode(cb));
    }

    /**
     * A VIP code (9 or more characters) on the clipboard: a guest is offered login, a user's code is converted.
     */
    public void checkAutoVipCode(final Activity activity, final ConvertCodeCallback cb) {
        // Re-reads the clipboard. If it holds no text, the code remembered from an earlier read is
        // used.
        String code = getClipCode(activity);
        // For example, a 9-character code goes on, while 8 characters are left to checkAutoCoupon.
        if (code.length() < 9) {
            return;
        }
        // The code is not cleared here, so a later check after login still finds it.
        if (getLoginState() == LoginStateEnum.NOLOGIN) {
            new VipCodeFindLoginDialog(activity, null).show();
            return;
        }
        convertVIP(activity, code, getUserId(), new QueryCodeCallback() {
            @Override
            public void querySuccess(String json) {
                // Parsing the body as user info updates the VIP state that getLoginState reads. A
                // body without data leaves the old user in place.
                saveUserInfo(mGson.fromJson(json, UserInfoEntity.class));
                App.sIsUserConvertVip = true;
                // Clears both the remembered code and the clipboard, so the next check does not
                // submit the same code again.
                clearClipValue(activity);
                // The answer arrives asynchronously, so no dialog is shown on a finishing
                // activity; the callback still runs.
                if (!activity.isFinishing()) {
                    new ConvertVipOkDialog(activity, null).show();
                }
                cb.Success();
            }

            @Override
            public void queryError(String msg, int code) {
                // The last argument is the label for the kind of code, passed through to
                // VipCodeErrorDialog.
                showCodeError(activity, code, "兑换码");
                cb.Error(msg, code);
            }
        });
    }

    /**
     * A coupon (6 to 8 characters) on the clipboard: a guest is offered login, a user's coupon is converted.
     */
    public void checkAutoCoupon(final Activity activity, final ConvertCodeCallback cb) {
        String code = getClipCode(activity);
        // Only lengths 6 to 8 pass: 6 converts here, 5 is ignored and 9 belongs to
        // checkAutoVipCode. The two checks never both act on the same text.
        if (code.length() < 6 || code.length() >= 9) {
            return;
        }
        if (getLoginState() == LoginStateEnum.NOLOGIN) {
            new VipCodeFindLoginDialog(activity, null).show();
            return;
        }
        convertCoupon(activity, code, getUserId(), new QueryCodeCallback() {
            @Override
            public void querySuccess(String json) {
                // Unlike the VIP path, the body is not parsed; only this flag records the
                // conversion.
                App.sIsUserConvertCoupon = true;
                clearClipValue(activity);
                if (!activity.isFinishing()) {
                    // OK on the confirmation opens BuyActivity from this activity.
                    new ConvertCouponOkDialog(activity, new ConvertCouponOkDialog.DialogCallBack() {
                        @Override
                        public void onOk() {
                            activity.startActivity(new Intent(activity, BuyActivity.class));
                        }
                    }).show();
                }
                cb.Success();
            }

            @Override
            public void queryError(String msg, int code) {
                showCodeError(activity, code, "优惠券");
                cb.Error(msg, code);
            }
        });
    }

    /**
     * After this, getClipCode finds blank text, does not overwrite the remembered value, and
     * returns "".
     */
    public void clearClipValue(Context ctx) {
        App.sVipCodeInClip = "";
        ClipBoardUtils.copyToClipBoard(ctx, "");
    }

    /**
     * Sends an empty parameter map and passes the raw answer to cb.
     */
    public void queryWXQRcode(QueryCallback cb) {
        HttpUtil.post("api/app/qrcode", new HashMap<String, String>(), query(cb));
    }

    /**
     * Loads the user's study history (json table, type "historylist") into Constant.sHistoryList.
     */
    public void initHistoryList(Context ctx) {
        String userId = getUserId();
        // With no user id the current list is left untouched.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        // The query runs on the io scheduler and the result is applied on the main thread, so this
        // path changes Constant.sHistoryList only there.
        MathematicsDatabase.getDatabase(ctx).JsonDao().getJsonByUserId("historylist", userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> {
                    List<CourseListEntity.DataBeanX.DataBean> list = mGson.fromJson(json,
                            new TypeToken<ArrayList<CourseListEntity.DataBeanX.DataBean>>() {
                            }.getType());
                    // Replaces instead of merging, so loading twice adds no duplicates; a null
                    // parse result leaves the list empty.
                    Constant.sHistoryList.clear();
                    if (list != null) {
                        Constant.sHistoryList.addAll(list);
                    }
                }, e -> Logger.e("no history: " + e.getMessage()));
    }

    /**
     * Package-private so PayManager and StudyManager in this package can read it. It returns null
     * when there is no user entity or no data.
     */
    String getUserId() {
        return App.sUserInfoEntity != null && App.sUserInfoEntity.getData() != null
                ? App.sUserInfoEntity.getData().getUserId() : null;
    }

    // The clipboard's text, kept in App.sVipCodeInClip.
    private String getClipCode(Context ctx) {
        ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = cm != null ? cm.getPrimaryClip() : null;
        // Only the first item's text counts; a clip without text keeps the remembered value.
        if (clip != null && clip.getItemCount() > 0 && clip.getItemAt(0).getText() != null) {
            String text = clip.getItemAt(0).getText().toString().trim();
            // Blank text does not overwrite, so an emptied clipboard falls back to the remembered
            // code.
            if (!text.isEmpty()) {
                App.sVipCodeInClip = text;
            }
        }
        // Never returns null, so callers can call length() directly.
        return App.sVipCodeInClip == null ? "" : App.sVipCodeInClip;
    }

    // 2401/2404 and 2402 get their dialogs and the code is dropped; other errors (502) keep it for later.
    private void showCodeError(Activity activity, int code, String type) {
        if (code != 2401 && code != 2402 && code != 2404) {
            return;
        }
        // The code is dropped before the finishing check, so a rejected code is forgotten even
        // when no dialog can be shown.
        clearClipValue(activity);
        if (activity.isFinishing()) {
            return;
        }
        // 2402 has its own dialog; 2401 and 2404 share one that also gets the status code and the
        // type label.
        if (code == 2402) {
            new VipCodeErrorHasDialog(activity, null).show();
        } else {
            new VipCodeErrorDialog(activity, code, type, null).show();
        }
    }

    private void saveUserInfo(UserInfoEntity entity) {
        // A null entity or one without data is ignored, keeping the previous user in memory and on
        // disk.
        if (entity != null && entity.getData() != null) {
            App.sUserInfoEntity = entity;
            SerializableUtils.writeSerializableFile(entity, "userinfo");
        }
    }

    // Fills App.sUserInfoEntity (and "userinfo") from the answer before calling back.
    private HttpUtil.Callback userInfo(final QueryCallback cb) {
        return new HttpUtil.Callback() {
            @Override
            public void success(String body) {
                try {
                    // A failure while parsing or saving becomes queryError with the exception
                    // message, and querySuccess is then skipped.
                    saveUserInfo(mGson.fromJson(body, UserInfoEntity.class));
                } catch (Exception e) {
                    cb.queryError(e.getMessage());
                    return;
                }
                // Reached only after the answer was stored, or after it was ignored for having no
                // data.
                cb.querySuccess(body);
            }

            @Override
            public void error(String errorMsg, int statusCode) {
                // The status code is dropped, since QueryCallback.queryError takes only a message.
                cb.queryError(errorMsg);
            }
        };
    }

    /**
     * Public and static so PayManager and StudyManager reuse it. It passes the body unparsed and
     * drops the status code on error.
     */
    public static HttpUtil.Callback query(final QueryCallback cb) {
        return new HttpUtil.Callback() {
            @Override
            public void success(String body) {
                cb.querySuccess(body);
            }

            @Override
            public void error(String errorMsg, int statusCode) {
                cb.queryError(errorMsg);
            }
        };
    }

    /**
     * Keeps the status code, which the clipboard checks turn into error dialogs through
     * showCodeError.
     */
    private static HttpUtil.Callback queryCode(final QueryCodeCallback cb) {
        return new HttpUtil.Callback() {
            @Override
            public void success(String body) {
                cb.querySuccess(body);
            }

            @Override
            public void error(String errorMsg, int statusCode) {
                cb.queryError(errorMsg, statusCode);
            }
        };
    }
}
