package com.welrerel.mathematicss.manager;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.welrerel.mathematicss.App;
import com.welrerel.mathematicss.Constant;
import com.welrerel.mathematicss.bean.CourseListEntity;
import com.welrerel.mathematicss.db.database.MathematicsDatabase;
import com.welrerel.mathematicss.db.entity.RequestJsonEntity;
import com.welrerel.mathematicss.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

/**
 * Albums and courses from the server, and the study history.
 */
public class StudyManager {

    private static StudyManager sInstance;
    private final Gson mGson = new Gson();

    public static synchronized StudyManager getInstance() {
        if (sInstance == null) {
            sInstance = new StudyManager();
        }
        return sInstance;
    }

    // The account's query callback under this manager's name.
    public interface QueryCallback extends AccountManager.QueryCallback {
    }

    public void queryCourseAlbumList(String gradeId, QueryCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("gradeId", gradeId);
        HttpUtil.post("api/course/albums", params, AccountManager.query(cb));
    }

    public void queryCourseList(Context ctx, String albumId, QueryCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("albumId", albumId);
        HttpUtil.post("api/course/list", params, AccountManager.query(cb));
    }

    /**
     * Adds the course to Constant.sHistoryList once (by courseId) and stores the list for the user
     * (json table, type "historylist").
     */
    public void saveHistory(CourseListEntity.DataBeanX.DataBean course, String albumName) {
        for (CourseListEntity.DataBeanX.DataBean item : Constant.sHistoryList) {
            if (TextUtils.equals(item.getCourseId(), course.getCourseId())) {
                return;
            }
        }
        if (TextUtils.isEmpty(course.getCourseCourseAlbumName())) {
            course.setCourseCourseAlbumName(albumName);
        }
        Constant.sHistoryList.add(course);
        String userId = AccountManager.getInstance().getUserId();
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        RequestJsonEntity entity = new RequestJsonEntity("historylist", mGson.toJson(Constant.sHistoryList), userId);
        entity.id = userId.hashCode(); // a row of the user's own: the insert replaces by id
        MathematicsDatabase.getDatabase(App.sContext).JsonDao()
                .insertJson(entity)
                .subscribeOn(Schedulers.single()) // one writer thread: saves land in order
                .subscribe(() -> {
                }, e -> Logger.e("save history: " + e.getMessage()));
    }
}
