/*
 * Base presenter holding its view and a CompositeDisposable. Subclasses add each subscription with
 * addDisposable, and detachView disposes them all and sets view to null, so late callbacks must
 * check view for null.
 */
package com.rennovia.taixinyi.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenterImpl<V extends BaseView> implements BasePresenter {
    protected V view;
    private CompositeDisposable mDisposables = new CompositeDisposable();

    public BasePresenterImpl(V view) {
        this.view = view;
    }

    protected void addDisposable(Disposable disposable) {
        mDisposables.add(disposable);
    }

    @Override
    public void detachView() {
        // clear, unlike dispose, leaves the container usable, so a later addDisposable still
        // works.
        mDisposables.clear();
        view = null;
    }
}
