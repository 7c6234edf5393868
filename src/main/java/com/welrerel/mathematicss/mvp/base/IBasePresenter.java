/*
 * Empty interface that bounds the presenter type IBaseView accepts.
 */
package com.welrerel.mathematicss.mvp.base;

public interface IBasePresenter {
}
