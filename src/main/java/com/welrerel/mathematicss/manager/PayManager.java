package com.welrerel.mathematicss.manager;

import android.content.Context;

import com.welrerel.mathematicss.App;
import com.welrerel.mathematicss.PayEnum;
import com.welrerel.mathematicss.utils.HttpUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Prices and orders on the server.
 */
public class PayManager {

    // The free VIP time a new account gets (the server's newAccountFreeDays: 3 days).
    private static final long NEW_ACCOUNT_FREE_TIME = 3 * 24 * 60 * 60 * 1000L;

    private static PayManager sInstance;

    public static synchronized PayManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayManager();
        }
        return sInstance;
    }

    public interface QueryCallback {
        void querySuccess(String json);

        void queryError(String msg);
    }

    public void queryPriceList(Context ctx, QueryCallback cb) {
        HttpUtil.post("api/pay/prices", new HashMap<String, String>(), query(cb));
    }

    public long getNewAccountFreeTimeLong() {
        return NEW_ACCOUNT_FREE_TIME;
    }

    /**
     * Creates an order for the current user; the answer is a WxSubmitOrderEntity.
     */
    public void payCustomPriceOrder(Context ctx, PayEnum payEnum, String price, String priceId, QueryCallback cb) {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AccountManager.getInstance().getUserId());
        params.put("priceId", priceId);
        params.put("price", price);
        params.put("payType", payEnum.name());
        HttpUtil.post("api/pay/order", params, query(cb));
    }

    private static HttpUtil.Callback query(final QueryCallback cb) {
        return new HttpUtil.Callback() {
            @Override
            public void success(String body) {
                cb.querySuccess(body);
            }

            @Override
            public void error(String errorMsg, int statusCode) {
                cb.queryError(errorMsg);
            }
        };
    }
}
