/*
 * Models a response whose data is a flat list of DataBean entries with no page wrapper, next to
 * the usual status, error and timestamp fields. The outer class and both nested classes implement
 * Serializable. The object can therefore be written through Java serialization while errorMsg and
 * errorId hold serializable values or null.
 */
package com.welrerel.mathematicss.bean;

import java.io.Serializable;
import java.util.List;

public class GrideEdntity implements Serializable{
    private int statusCode;
    private Object errorMsg;
    private Object errorId;
    private int timeStamp;
    private DictionaryArrayBean dictionaryArray;
    /**
     * Stored as given and null until setData is called, so callers must check it before iterating.
     */
    private List<DataBean> data;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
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

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Has no fields; it only gives dictionaryArray a serializable type.
     */
    public static class DictionaryArrayBean implements Serializable{
    }

    /**
     * One list entry. suNo keeps its spelling in getSuNo and setSuNo, while the other fields use
     * the sy prefix. syCreateTime and syUpdateTime are longs, and the deleted flag is read through
     * isSyIsDeleted.
     */
    public static class DataBean implements Serializable{
        private int suNo;
        private String syName;
        private long syCreateTime;
        private long syUpdateTime;
        private boolean syIsDeleted;
        private String syId;

        public String getSyId() {
            return syId;
        }

        public void setSyId(String syId) {
            this.syId = syId;
        }

        public int getSuNo() {
            return suNo;
        }

        public void setSuNo(int suNo) {
            this.suNo = suNo;
        }

        public String getSyName() {
            return syName;
        }

        public void setSyName(String syName) {
            this.syName = syName;
        }

        public long getSyCreateTime() {
            return syCreateTime;
        }

        public void setSyCreateTime(long syCreateTime) {
            this.syCreateTime = syCreateTime;
        }

        public long getSyUpdateTime() {
            return syUpdateTime;
        }

        public void setSyUpdateTime(long syUpdateTime) {
            this.syUpdateTime = syUpdateTime;
        }

        public boolean isSyIsDeleted() {
            return syIsDeleted;
        }

        public void setSyIsDeleted(boolean syIsDeleted) {
            this.syIsDeleted = syIsDeleted;
        }
    }
}
