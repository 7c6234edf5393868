// Stand-in for the maker's splash-ad library (com.ido.news.splashlibrary): there is no ad, so show() reports
// onFailed, posted on the main looper.
package com.ido.news.splashlibrary.view;

import android.os.Handler;
import android.os.Looper;

import com.ido.news.splashlibrary.callback.SplashCallBack;

public class SplashView {
    private final SplashCallBack mCallBack;

    SplashView(SplashCallBack callBack) {
        mCallBack = callBack;
    }

    public void show() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mCallBack != null) {
                    mCallBack.onFailed();
                }
            }
        });
    }
}
