package com.rennovia.taixinyi.ui.mine.rx;

import com.rennovia.taixinyi.ui.mine.base.BasePresenter;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the mine presenters: keeps their requests and cancels them when the view goes away. The
 * presenters keep the view they are built with.
 */
public class RxPresenter<V> implements BasePresenter<V> {

    protected CompositeSubscription mCompositeSubscription = new CompositeSubscription();

    protected void addSubscribe(Subscription subscription) {
        mCompositeSubscription.add(subscription);
    }

    @Override
    public void attachView(V view) {
    }

    @Override
    public void detchView() {
        mCompositeSubscription.unsubscribe();
    }
}
