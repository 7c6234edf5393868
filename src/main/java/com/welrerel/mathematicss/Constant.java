package com.welrerel.mathematicss;

import com.welrerel.mathematicss.bean.CourseAlbumEntity;
import com.welrerel.mathematicss.bean.CourseListEntity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * App-wide constants and caches.
 */
public class Constant {

    // The grades (GrideEdntity JSON) that HomeFragment turns into tabs; syId is the server's grade id.
    public static String sGradeJson = "{\"statusCode\":200,\"data\":["
            + "{\"suNo\":1,\"syId\":\"1\",\"syName\":\"一年级\",\"syIsDeleted\":false},"
            + "{\"suNo\":2,\"syId\":\"2\",\"syName\":\"二年级\",\"syIsDeleted\":false},"
            + "{\"suNo\":3,\"syId\":\"3\",\"syName\":\"三年级\",\"syIsDeleted\":false},"
            + "{\"suNo\":4,\"syId\":\"4\",\"syName\":\"四年级\",\"syIsDeleted\":false},"
            + "{\"suNo\":5,\"syId\":\"5\",\"syName\":\"五年级\",\"syIsDeleted\":false},"
            + "{\"suNo\":6,\"syId\":\"6\",\"syName\":\"六年级\",\"syIsDeleted\":false}]}";

    // Album lists by grade id.
    public static HashMap<String, CourseAlbumEntity> sGradeJsonMap = new HashMap<>();

    // The albums the three home banners open (names as the server has them).
    public static String[] bannerCourseName = {"位置与方向", "角的度量", "图形的运动"};

    public static String[] gradeName = {"一年级", "二年级", "三年级", "四年级", "五年级", "六年级"};

    public static ArrayList<CourseListEntity.DataBeanX.DataBean> sHistoryList = new ArrayList<>();

    public static CourseListEntity sCurAlbumCourseList = new CourseListEntity();
}
