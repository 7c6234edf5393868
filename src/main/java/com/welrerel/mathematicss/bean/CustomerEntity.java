/*
 * Holds a customer's membership data and answers whether the membership is active and how much of
 * it remains. isVIP and DataBean.getSurplusDays both read memberSurplusTime, and the display text
 * treats that value as seconds.
 */
package com.welrerel.mathematicss.bean;

import com.syido.express.utils.TimeUtils;

import java.io.Serializable;

public class CustomerEntity implements Serializable {

    private int statusCode;
    private DataBean data;
    private DictionaryArrayBean dictionaryArray;
    private int timeStamp;

    /**
     * Returns true only when data is set and memberSurplusTime is above zero. A null data, or a
     * value of 0 or below, gives false.
     */
    public Boolean isVIP(){
        if (getData() != null&&getData().memberSurplusTime > 0){
            return true;
        }
        return false;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public DictionaryArrayBean getDictionaryArray() {
        return dictionaryArray;
    }

    public void setDictionaryArray(DictionaryArrayBean dictionaryArray) {
        this.dictionaryArray = dictionaryArray;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(int timeStamp) {
        this.timeStamp = timeStamp;
    }

    public static class DataBean implements Serializable {

        private int memberExpireTime;
        private int memberSurplusTime;

        public int getMemberExpireTime() {
            return memberExpireTime;
        }

        public void setMemberExpireTime(int memberExpireTime) {
            this.memberExpireTime = memberExpireTime;
        }

        public int getMemberSurplusTime() {
            return memberSurplusTime;
        }

        public void setMemberSurplusTime(int memberSurplusTime) {
            this.memberSurplusTime = memberSurplusTime;
        }

        public String getExpireYYMMDD() {
            return TimeUtils.INSTANCE.getYYMMDD(memberExpireTime);
        }

        public String getSurplusDays() {
            // Switches to days from 23 hours up, rounding up in both branches. 90000 s is 25 h,
            // and 90000/86400 ≈ 1.04 gives "2天". 82800 s is exactly 23 h and gives "1天". 5000 s is
            // about 1.39 h and gives "2小时". 0 gives "0小时".
            if (memberSurplusTime / 60f / 60f >= 23) {
                return (int) Math.ceil(memberSurplusTime / 60f / 60f / 24f) + "天";
            } else {
                return (int) Math.ceil(memberSurplusTime / 60f / 60f) + "小时";
            }
        }
    }

    public static class DictionaryArrayBean implements Serializable {
    }
}
