// Stand-in for the maker's splash-ad library (com.ido.news.splashlibrary): the builder SplashActivity chains.
// Only the callback is kept: with no ad, the container, ids and background are unused.
package com.ido.news.splashlibrary.view;

import android.content.Context;
import android.view.ViewGroup;

import com.ido.news.splashlibrary.callback.SplashCallBack;

public class SplashViewBuilder {
    private SplashCallBack mCallBack;

    public SplashViewBuilder(Context context) {
    }

    public SplashViewBuilder setViewGroup(ViewGroup viewGroup) {
        return this;
    }

    public SplashViewBuilder setTxNativePosID(String id) {
        return this;
    }

    public SplashViewBuilder setTtAppId(String id) {
        return this;
    }

    public SplashViewBuilder setTtNativePosID(String id) {
        return this;
    }

    public SplashViewBuilder setIsFullShow(boolean isFullShow) {
        return this;
    }

    public SplashViewBuilder setDefaultBgRes(int resId) {
        return this;
    }

    public SplashViewBuilder setCallBack(SplashCallBack callBack) {
        mCallBack = callBack;
        return this;
    }

    public SplashView creat() {
        return new SplashView(mCallBack);
    }
}
