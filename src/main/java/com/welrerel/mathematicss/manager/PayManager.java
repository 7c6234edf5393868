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

    // A new account gets no free VIP time: VIP comes only from a paid order or a VIP code.
    private static final long NEW_ACCOUNT_FREE_TIME = 0L;

    private static PayManager sInstance;

    public static synchronized PayManager getInstance() {
        if (sInstance == null) {
            sInstance = new PayManager();
        }
        return sInstance;
    }

    // The account's query callback under this manager's name.
    public interface QueryCallback extends AccountManager.QueryCallback {
    }

    public void queryPriceList(Context ctx, QueryCallback cb) {
        HttpUtil.post("api/pay/prices", new HashMap<String, String>(), AccountManager.query(cb));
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
        HttpUtil.post("api/pay/order", params, AccountManager.query(cb));
    }
}
