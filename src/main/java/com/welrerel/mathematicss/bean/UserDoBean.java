package com.welrerel.mathematicss.bean;

/**
 * The user record inside a WeChat login ticket (ThirdUserTicket.data.userDo): the login's user record
 * with the profile's sex and school year.
 */
public class UserDoBean extends LoginEntity.DataBean.UserDoBean {
    private int userSex;
    private String userSchoolYear;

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
}
