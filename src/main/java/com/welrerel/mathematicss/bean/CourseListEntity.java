/*
 * Models a paged list of courses, shaped like CourseAlbumEntity but with an added albumName and
 * with every nested type made Serializable. The outer object holds the status, error fields and
 * timestamp, DataBeanX holds the page count and the list, and each DataBean is one course. Each
 * DataBean's getters format its duration and extend its video URL. Because the whole chain is
 * Serializable, an instance can go through Java serialization as long as the Object-typed error
 * fields hold serializable values or null.
 */
package com.welrerel.mathematicss.bean;

import com.syido.express.utils.TimeUtils;

import java.io.Serializable;
import java.util.List;

public class CourseListEntity implements Serializable {
    private int statusCode;
    private DataBeanX data;
    private Object errorMsg;
    private Object errorId;
    private int timeStamp;
    /**
     * Kept at the top level, apart from the courses. Each DataBean also carries its own
     * courseCourseAlbumName.
     */
    private String albumName;
    private DictionaryArrayBean dictionaryArray;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public DataBeanX getData() {
        return data;
    }

    public void setData(DataBeanX data) {
        this.data = data;
    }

    public Object getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(Object errorMsg) {
        this.errorMsg = errorMsg;
    }

    public Object getErrorId() {
        return errorId;
    }

    public void setErrorId(Object errorId) {
        this.errorId = errorId;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getAlbumName() {
        return albumName;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public DictionaryArrayBean getDictionaryArray() {
        return dictionaryArray;
    }

    public void setDictionaryArray(DictionaryArrayBean dictionaryArray) {
        this.dictionaryArray = dictionaryArray;
    }

    /**
     * Must implement Serializable, because Java serialization of CourseListEntity needs every
     * non-transient field type in the graph to be serializable, including this class and its
     * DataBean elements.
     */
    public static class DataBeanX implements Serializable{

        private Object draw;
        private int recordsTotalPage;
        private List<DataBean> data;

        public Object getDraw() {
            return draw;
        }

        public void setDraw(Object draw) {
            this.draw = draw;
        }

        public int getRecordsTotalPage() {
            return recordsTotalPage;
        }

        public void setRecordsTotalPage(int recordsTotalPage) {
            this.recordsTotalPage = recordsTotalPage;
        }

        public List<DataBean> getData() {
            return data;
        }

        public void setData(List<DataBean> data) {
            this.data = data;
        }

        /**
         * Has the same fields as CourseDo except isFree, but two getters behave differently.
         * getCourseDuratio returns a formatted String, and getCourseVideoUrl appends its suffix
         * without checking for it.
         */
        public static class DataBean implements Serializable {
            private String courseCourseAlbumId;
            private String courseCourseAlbumName;
            private String courseId;
            private String courseName;
            private long courseDuratio;
            private String courseCoverImageUrl;
            private String courseVideoUrl;
            private int courseNo;
            private boolean isFinish;
            /**
             * Stored as given; nothing here ties processTimeMs to courseDuratio or to isFinish.
             */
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

            /**
             * Returns TimeUtils.getHHmmssStrs of the stored long. The raw duration set through
             * setCourseDuratio therefore cannot be read back as a number from this class.
             */
            public String getCourseDuratio() {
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
                // Always appends "/master.m3u8". A stored "a/v" gives "a/v/master.m3u8", and a
                // stored "a/v/master.m3u8" gives "a/v/master.m3u8/master.m3u8". If courseVideoUrl
                // was never set, string concatenation gives "null/master.m3u8".
                return courseVideoUrl + "/master.m3u8";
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

            public boolean isFinish() {
                return isFinish;
            }

            public void setFinish(boolean finish) {
                isFinish = finish;
            }
        }
    }

    /**
     * Has no fields; it only gives dictionaryArray a serializable type.
     */
    public static class DictionaryArrayBean implements Serializable {
    }
}
