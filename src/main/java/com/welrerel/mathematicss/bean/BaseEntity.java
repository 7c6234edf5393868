/*
 * Carries the status code, error message and time stamp shared by every answer bean, which add a
 * typed data field on top. Being Serializable, subclasses can be written whole to files.
 */
package com.welrerel.mathematicss.bean;

import java.io.Serializable;

/**
 * Envelope fields every server answer carries.
 */
public class BaseEntity implements Serializable {
    private int statusCode;
    private String errorMsg;
    private long timeStamp;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
