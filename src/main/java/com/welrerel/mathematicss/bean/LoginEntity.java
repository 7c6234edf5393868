/*
 * Models a login response. The outer object holds the status, error fields and timestamp, and
 * DataBean pairs the user profile with the session token. Callers reach the token through
 * getData().getUserTokenDo().getUtId() and the profile through getData().getUserDo(); each step
 * returns null if that part was never set. Every class here implements Serializable, so an
 * instance can be passed whole through Java serialization while errorMsg and errorId hold
 * serializable values or null.
 */
package com.welrerel.mathematicss.bean;

import java.io.Serializable;

public class LoginEntity implements Serializable {

    /**
     * Stored as given. Nothing here interprets it, so callers decide which codes count as success.
     */
    private int statusCode;
    private DataBean data;
    private Object errorMsg;
    private Object errorId;
    /**
     * An int, so values above 2147483647 cannot be stored in it.
     */
    private int timeStamp;
    private DictionaryArrayBean dictionaryArray;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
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
     * Holds two independent parts. A response may set one without the other, and nothing here
     * checks that both are present.
     */
    public static class DataBean implements Serializable {
        private UserDoBean userDo;
        private UserTokenDoBean userTokenDo;

        public UserDoBean getUserDo() {
            return userDo;
        }

        public void setUserDo(UserDoBean userDo) {
            this.userDo = userDo;
        }

        public UserTokenDoBean getUserTokenDo() {
            return userTokenDo;
        }

        public void setUserTokenDo(UserTokenDoBean userTokenDo) {
            this.userTokenDo = userTokenDo;
        }

        /**
         * utId is public and also has a getter and setter, so either route reads or changes the
         * same value.
         */
        public static class UserTokenDoBean implements Serializable {
            public String utId;

            public String getUtId() {
                return utId;
            }

            public void setUtId(String utId) {
                this.utId = utId;
            }
        }

        /**
         * Holds the profile fields with no logic. userValidityTime, userCreateTime and
         * userUpdateTime are longs stored as given, with no conversion or range check here.
         */
        public static class UserDoBean implements Serializable {
            private String userNickName;
            private String userPortraitUrl;
            private String userPhone;
            private long userCreateTime;
            private long userValidityTime;
            private String userId;
            private String userApplicationId;
            private boolean userIsDeleted;
            private long userUpdateTime;

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }


            public String getUserPortraitUrl() {
                return userPortraitUrl;
            }

            public void setUserPortraitUrl(String userPortraitUrl) {
                this.userPortraitUrl = userPortraitUrl;
            }

            public String getUserPhone() {
                return userPhone;
            }

            public void setUserPhone(String userPhone) {
                this.userPhone = userPhone;
            }


            public String getUserApplicationId() {
                return userApplicationId;
            }

            public void setUserApplicationId(String userApplicationId) {
                this.userApplicationId = userApplicationId;
            }

            /**
             * The boolean getter is named isUserIsDeleted, keeping the is prefix that the field
             * name already has.
             */
            public boolean isUserIsDeleted() {
                return userIsDeleted;
            }

            public void setUserIsDeleted(boolean userIsDeleted) {
                this.userIsDeleted = userIsDeleted;
            }

            public String getUserNickName() {
                return userNickName;
            }

            public void setUserNickName(String userNickName) {
                this.userNickName = userNickName;
            }

            public long getUserValidityTime() {
                return userValidityTime;
            }

            public void setUserValidityTime(long userValidityTime) {
                this.userValidityTime = userValidityTime;
            }

            public long getUserCreateTime() {
                return userCreateTime;
            }

            public void setUserCreateTime(long userCreateTime) {
                this.userCreateTime = userCreateTime;
            }

            public long getUserUpdateTime() {
                return userUpdateTime;
            }

            public void setUserUpdateTime(long userUpdateTime) {
                this.userUpdateTime = userUpdateTime;
            }
        }
    }

    /**
     * Has no fields; it only gives dictionaryArray a serializable type.
     */
    public static class DictionaryArrayBean implements Serializable {
    }
}
