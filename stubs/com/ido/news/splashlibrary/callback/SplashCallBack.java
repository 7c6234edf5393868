// Stand-in for the maker's splash-ad library (com.ido.news.splashlibrary): the callback SplashActivity implements.
package com.ido.news.splashlibrary.callback;

public interface SplashCallBack {
    void onSuccess();

    void onFailed();

    void onSkip();

    void onShow();

    void onClick();
}
