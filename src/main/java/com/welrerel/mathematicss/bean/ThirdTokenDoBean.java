/*
 * Holds a token record in public fields with no accessors. expireIn is an Integer, so unlike the
 * long fields it can be null.
 */
package com.welrerel.mathematicss.bean;

import java.io.Serializable;

public class ThirdTokenDoBean implements Serializable {

    public String loginType;
    public long createTime;
    public String accessToken;
    public Integer expireIn;
    public String userId;
    public String wxOpenId;
    public String refreshToken;
    public long updateTime;
}
