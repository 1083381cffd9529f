package com.rennovia.taixinyi.ui.mine.rx;

import com.rennovia.taixinyi.ui.mine.api.ApiException;
import com.rennovia.taixinyi.ui.mine.bean.HttpResult;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Runs the requests on the io threads and answers on the main thread.
 */
public class RxManager {

    private static RxManager instance;

    public static synchronized RxManager getInstance() {
        if (instance == null) {
            instance = new RxManager();
        }
        return instance;
    }

    /**
     * Hands over the whole reply, whatever its ok flag.
     */
    public <T> Subscription doSubscribe(Observable<T> observable, Subscriber<T> subscriber) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    /**
     * Hands over only res (null for the calls whose res is empty); a reply that is not ok becomes an
     * error carrying the server's message.
     */
    public <T> Subscription doSubscribeRes(Observable<HttpResult<T>> observable, Subscriber<T> subscriber) {
        return doSubscribe(observable.flatMap(new Func1<HttpResult<T>, Observable<T>>() {
            @Override
            public Observable<T> call(HttpResult<T> result) {
                if (result.isOk()) {
                    return Observable.just(result.getRes());
                }
                return Observable.error(new ApiException(result.getMessage()));
            }
        }), subscriber);
    }
}
