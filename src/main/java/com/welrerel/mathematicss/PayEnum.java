package com.welrerel.mathematicss;

/**
 * Payment channels (BuyActivity pays with WeChat).
 */
public enum PayEnum {
    WECHAT_PAY
}
