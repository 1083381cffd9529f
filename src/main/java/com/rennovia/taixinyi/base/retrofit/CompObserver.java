package com.rennovia.taixinyi.base.retrofit;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.rennovia.taixinyi.commom.MyApplication;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer for the Retrofit calls: a parsed body goes to onSuccess; a network or HTTP failure, or
 * a body onSuccess cannot use, goes to onError with its message and code (the HTTP status, or -1).
 */
public abstract class CompObserver<T> implements Observer<T> {

    protected abstract void onSuccess(T t);

    /**
     * Default handling: log and show the message.
     */
    protected void onError(String message, int code) {
        Log.e("CompObserver", code + " " + message);
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(MyApplication.getInstance(), message, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        try {
            onSuccess(t);
        } catch (Exception e) {
            onError(e.getMessage(), -1);
        }
    }

    @Override
    public void onError(Throwable e) {
        onError(e.getMessage(), e instanceof HttpException ? ((HttpException) e).code() : -1);
    }

    @Override
    public void onComplete() {
    }
}
