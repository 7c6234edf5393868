/*
 * Lets a view receive its presenter, typed to an IBasePresenter subtype.
 */
package com.welrerel.mathematicss.mvp.base;

public interface IBaseView<P extends IBasePresenter> {
    void setPresenter(P presenter);
}
