/*
 * Adapts an RxJava Subscriber so subclasses implement only _onNext and _onError. Items pass
 * straight through to _onNext and completion does nothing, while every error is reduced to a
 * message string before it reaches _onError.
 */
package com.rennovia.taixinyi.ui.mine.rx;

import android.content.Context;

import com.rennovia.taixinyi.R;

import java.io.IOException;

import rx.Subscriber;
import rx.exceptions.OnErrorNotImplementedException;

public abstract class RxSubscriber<T> extends Subscriber<T> {
    private Context mContext;

    public RxSubscriber(Context context){
        this.mContext=context;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onError(Throwable e) {
        String msg = e.getMessage();

        // An IOException is shown as the localized network_error text instead of its raw message.
        // Other errors keep getMessage, which may be null. mContext is read only on this path.
        if (e instanceof IOException){
            msg = mContext.getResources().getString(R.string.network_error);
        }
        if (e instanceof OnErrorNotImplementedException){
            try {
                throw e;
            } catch (Throwable throwable) {
            }
        }
        _onError(msg);
    }

    @Override
    public void onNext(T t) {
        _onNext(t);

    }

    protected abstract void _onNext(T t);

    protected abstract void _onError(String message);
}
