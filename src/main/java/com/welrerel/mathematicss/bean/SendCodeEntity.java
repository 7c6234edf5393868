package com.welrerel.mathematicss.bean;

/**
 * Answer to a captcha request: data is "SUCCESS" when the code was sent.
 */
public class SendCodeEntity extends BaseEntity {
    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
