package com.welrerel.mathematicss.bean;

import java.io.Serializable;

/**
 * The user record inside a WeChat login ticket (ThirdUserTicket.data.userDo).
 */
public class UserDoBean implements Serializable {
    private String userId;
    private String userNickName;
    private int userSex;
    private String userSchoolYear;
    private long userValidityTime;
    private String userPortraitUrl;
    private String userPhone;
    private String userApplicationId;
    private boolean userIsDeleted;
    private long userCreateTime;
    private long userUpdateTime;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public int getUserSex() {
        return userSex;
    }

    public void setUserSex(int userSex) {
        this.userSex = userSex;
    }

    public String getUserSchoolYear() {
        return userSchoolYear;
    }

    public void setUserSchoolYear(String userSchoolYear) {
        this.userSchoolYear = userSchoolYear;
    }

    public long getUserValidityTime() {
        return userValidityTime;
    }

    public void setUserValidityTime(long userValidityTime) {
        this.userValidityTime = userValidityTime;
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

    public boolean isUserIsDeleted() {
        return userIsDeleted;
    }

    public void setUserIsDeleted(boolean userIsDeleted) {
        this.userIsDeleted = userIsDeleted;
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
