/*
 * Presenter contract: attachView binds view V; detchView releases it.
 */
package com.rennovia.taixinyi.ui.mine.base;

/**
 * 基本的Presenter
 *
 */
public interface BasePresenter<V> {

	void attachView(V v);

	void detchView();
}
