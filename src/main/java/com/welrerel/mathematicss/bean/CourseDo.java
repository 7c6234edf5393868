/*
 * Describes one course with its album, duration, cover and video links, a free flag, a finish flag
 * and processTimeMs. It implements Serializable, so the whole object can be written by Java
 * serialization. Two getters derive values: one formats the duration through TimeUtils, and the
 * other makes sure the video URL contains the master playlist path.
 */
package com.welrerel.mathematicss.bean;

import com.syido.express.utils.TimeUtils;

import java.io.Serializable;

public class CourseDo implements Serializable {
    private String courseId;
    private String courseCourseAlbumId;
    private String courseCourseAlbumName;
    private String courseName;
    private long courseDuratio;
    private String courseCoverImageUrl;
    private String courseVideoUrl;
    private int courseNo;
    private boolean isFree;
    /**
     * The boolean accessors are named isFree/setFree and isFinish/setFinish, not after the full
     * field names.
     */
    private boolean isFinish;
    private long processTimeMs;

    public long getProcessTimeMs() {
        return processTimeMs;
    }

    public void setProcessTimeMs(long processTimeMs) {
        this.processTimeMs = processTimeMs;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseCourseAlbumId() {
        return courseCourseAlbumId;
    }

    public void setCourseCourseAlbumName(String courseCourseAlbumName) {
        this.courseCourseAlbumName = courseCourseAlbumName;
    }

    public void setCourseCourseAlbumId(String courseCourseAlbumId) {
        this.courseCourseAlbumId = courseCourseAlbumId;
    }

    public String getCourseCourseAlbumName() {
        return courseCourseAlbumName;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public long getCourseDuratio() {
        return courseDuratio;
    }

    /**
     * Formats the raw courseDuratio through TimeUtils.getHHmmssStrs, while getCourseDuratio still
     * returns the unformatted long.
     */
    public String getCourseDuratioHHmmss() {
        return TimeUtils.INSTANCE.getHHmmssStrs(courseDuratio);
    }

    public void setCourseDuratio(long courseDuratio) {
        this.courseDuratio = courseDuratio;
    }

    public String getCourseCoverImageUrl() {
        return courseCoverImageUrl;
    }

    public void setCourseCoverImageUrl(String courseCoverImageUrl) {
        this.courseCoverImageUrl = courseCoverImageUrl;
    }

    public String getCourseVideoUrl() {
        // Looks for "/master.m3u8" anywhere in the string, not only at the end. "a/v" becomes
        // "a/v/master.m3u8", while "a/v/master.m3u8" and "a/master.m3u8?x=1" come back unchanged.
        // courseVideoUrl must be non-null here, because indexOf is called on it.
        if (courseVideoUrl.indexOf("/master.m3u8") == -1) {
            return courseVideoUrl + "/master.m3u8";
        }
        return courseVideoUrl;
    }

    public void setCourseVideoUrl(String courseVideoUrl) {
        this.courseVideoUrl = courseVideoUrl;
    }

    public int getCourseNo() {
        return courseNo;
    }

    public void setCourseNo(int courseNo) {
        this.courseNo = courseNo;
    }

    public boolean isFree() {
        return isFree;
    }

    public void setFree(boolean free) {
        isFree = free;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public void setFinish(boolean finish) {
        isFinish = finish;
    }
}
