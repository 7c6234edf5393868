/*
 * Models a list of price options returned as a flat data list, beside the status, error fields and
 * timestamp. Each DataBean is one option with an order number, a duration, an original and a
 * current price, a title, a tag and bookkeeping fields. Unlike CourseListEntity, neither
 * PriceEntity nor its nested classes implement Serializable, so Java serialization of an instance
 * throws NotSerializableException.
 */
package com.welrerel.mathematicss.bean;

import java.util.List;

public class PriceEntity {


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

    public static class DictionaryArrayBean {
    }

    /**
     * Has no logic. Fields are stored and returned as given, with no sorting by afpNo and no check
     * that afpPrice is at most afpOriginalPrice.
     */
    public static class DataBean {
        private int afpNo;
        private int afpDuration;
        /**
         * Both prices are doubles. Decimal amounts such as 0.1 have no exact binary form, so
         * printing the raw value or testing for equality can show tiny differences.
         */
        private double afpOriginalPrice;
        private double afpPrice;
        private String afpTitle;
        /**
         * Typed as Object, so its runtime type depends on what was set. Callers must check or cast
         * it before use.
         */
        private Object afpTag;
        private String afpApplicationId;
        private String afpId;
        private boolean afpIsDeleted;
        /**
         * Stored as longs, unlike the outer int timeStamp, so these can hold values beyond the int
         * limit of 2147483647.
         */
        private long afpCreateTime;
        private long afpUpdateTime;

        public String getAfpId() {
            return afpId;
        }

        public void setAfpId(String afpId) {
            this.afpId = afpId;
        }

        public int getAfpNo() {
            return afpNo;
        }

        public void setAfpNo(int afpNo) {
            this.afpNo = afpNo;
        }

        public int getAfpDuration() {
            return afpDuration;
        }

        public void setAfpDuration(int afpDuration) {
            this.afpDuration = afpDuration;
        }

        public double getAfpOriginalPrice() {
            return afpOriginalPrice;
        }

        public void setAfpOriginalPrice(double afpOriginalPrice) {
            this.afpOriginalPrice = afpOriginalPrice;
        }

        public double getAfpPrice() {
            return afpPrice;
        }

        public void setAfpPrice(double afpPrice) {
            this.afpPrice = afpPrice;
        }

        public String getAfpTitle() {
            return afpTitle;
        }

        public void setAfpTitle(String afpTitle) {
            this.afpTitle = afpTitle;
        }

        public Object getAfpTag() {
            return afpTag;
        }

        public void setAfpTag(Object afpTag) {
            this.afpTag = afpTag;
        }

        public String getAfpApplicationId() {
            return afpApplicationId;
        }

        public void setAfpApplicationId(String afpApplicationId) {
            this.afpApplicationId = afpApplicationId;
        }


        public boolean isAfpIsDeleted() {
            return afpIsDeleted;
        }

        public void setAfpIsDeleted(boolean afpIsDeleted) {
            this.afpIsDeleted = afpIsDeleted;
        }

        public long getAfpCreateTime() {
            return afpCreateTime;
        }

        public void setAfpCreateTime(long afpCreateTime) {
            this.afpCreateTime = afpCreateTime;
        }

        public long getAfpUpdateTime() {
            return afpUpdateTime;
        }

        public void setAfpUpdateTime(long afpUpdateTime) {
            this.afpUpdateTime = afpUpdateTime;
        }
    }
}
