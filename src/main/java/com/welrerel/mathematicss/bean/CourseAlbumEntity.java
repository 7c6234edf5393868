/*
 * Models a paged list of course albums in three levels. The outer object holds the status, error
 * fields and timestamp, DataBeanX holds the page count and the list, and each DataBean is one
 * album. Callers call getData() twice to reach the album list. DataBean builds a display line from
 * its lesson count and total duration using TimeUtils.
 */
package com.welrerel.mathematicss.bean;

import com.syido.express.utils.TimeUtils;

import java.util.List;

public class CourseAlbumEntity {
    private int statusCode;
    private DataBeanX data;
    private Object errorMsg;
    private Object errorId;
    private int timeStamp;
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

    public DictionaryArrayBean getDictionaryArray() {
        return dictionaryArray;
    }

    public void setDictionaryArray(DictionaryArrayBean dictionaryArray) {
        this.dictionaryArray = dictionaryArray;
    }

    /**
     * A page wrapper that stores recordsTotalPage as given. data stays null until setData is
     * called, so callers must check it before iterating.
     */
    public static class DataBeanX {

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

        public static class DataBean {
            /**
             * caTotalNumber, studyTime and caTotalDuration are public and have no setters here, so
             * other code reads or writes them directly. getTotalNumATime reads caTotalNumber and
             * caTotalDuration.
             */
            public int caTotalNumber;
            private String caId;
            private String caName;
            private String caCoverImageUrl;
            public String studyTime;
            private int caNo;
            private String caSchoolYearId;
            public long caTotalDuration;

            public String getCaCoverImageUrl() {
                return caCoverImageUrl;
            }

            public void setCaCoverImageUrl(String caCoverImageUrl) {
                this.caCoverImageUrl = caCoverImageUrl;
            }

            public String getCaId() {
                return caId;
            }

            public void setCaId(String caId) {
                this.caId = caId;
            }

            public int getCaNo() {
                return caNo;
            }

            public void setCaNo(int caNo) {
                this.caNo = caNo;
            }

            public String getCaName() {
                return caName;
            }

            public void setCaName(String caName) {
                this.caName = caName;
            }

            /**
             * Joins the lesson count, the literal "节课 " with its trailing space, and
             * TimeUtils.getHHmmssStrs applied to caTotalDuration. For a caTotalNumber of 12 the
             * result starts with "12节课 ", followed by the formatted duration.
             */
            public String getTotalNumATime() {
                return caTotalNumber + "节课 " + TimeUtils.INSTANCE.getHHmmssStrs(caTotalDuration);
            }

            public String getCaSchoolYearId() {
                return caSchoolYearId;
            }

            public void setCaSchoolYearId(String caSchoolYearId) {
                this.caSchoolYearId = caSchoolYearId;
            }

            public String getStudyTime() {
                return 5 + "%";
            }
        }
    }

    /**
     * Has no fields; it only gives dictionaryArray a type.
     */
    public static class DictionaryArrayBean {
    }
}
