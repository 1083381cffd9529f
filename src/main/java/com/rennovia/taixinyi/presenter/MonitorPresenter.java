/*
 * Sends a monitoring session's data to the server, records movement marks, and keeps a running
 * fetal heart rate average for the view. Both network calls subscribe on the io scheduler, deliver
 * on the main thread, and register their subscription through the shared mAdd consumer. The
 * heart-rate sum and count live for the whole presenter, so each avgFHR call adds to what earlier
 * calls counted.
 */
package com.rennovia.taixinyi.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.rennovia.taixinyi.api.Api;
import com.rennovia.taixinyi.base.BasePresenterImpl;
import com.rennovia.taixinyi.base.retrofit.CompObserver;
import com.rennovia.taixinyi.base.retrofit.RxSchedulers;
import com.rennovia.taixinyi.interfaces.contract.MonitorContract;
import com.rennovia.taixinyi.ui.discover.bean.HttpResult;

import java.util.List;
import java.util.Map;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class MonitorPresenter extends BasePresenterImpl<MonitorContract.View> implements MonitorContract.Presenter {
    /**
     * Running sum and count of the valid heart rates of this session (0 = no signal, above 300 = invalid).
     */
    private long mFhrSum;
    private int mFhrCount;

    public MonitorPresenter(MonitorContract.View view) {
        super(view);
    }

    /**
     * Hands each new subscription to addDisposable from the base presenter; both requests attach
     * it in doOnSubscribe.
     */
    private final Consumer<Disposable> mAdd = new Consumer<Disposable>() {
        @Override
        public void accept(Disposable disposable) {
            addDisposable(disposable);
        }
    };

    @Override
    public void uploadMonitor() {
        // Written to JSON here, on the main thread that fills the bean's lists, not on the io thread.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), new Gson().toJson(view.getMonitorData()));
        Api.getInstance().uploadMeasure(body)
                .doOnSubscribe(mAdd)
                .compose(RxSchedulers.<HttpResult>io_main())
                .subscribe(new CompObserver<HttpResult>() {
                    @Override
                    protected void onSuccess(HttpResult result) {
                        // A reply that arrives but is not ok goes through onError with code 0, so
                        // the view gets uploadMonitorError for it too.
                        if (result.isOk()) {
                            view.uploadMonitorSuccess();
                        } else {
                            onError(result.getMessage(), 0);
                        }
                    }

                    @Override
                    protected void onError(String message, int code) {
                        super.onError(message, code);
                        if (view != null) {
                            view.uploadMonitorError();
                        }
                    }
                });
    }

    @Override
    public void avgFHR(Context context, List<Integer> fhrs) {
        // Only values 1 to 299 count; null, zero, negatives and 300 or more are skipped. Example:
        // [140, 0, 150] gives sum 290, count 2, average 145; a later call with [160] gives 450 / 3
        // = 150.
        for (Integer fhr : fhrs) {
            if (fhr != null && fhr > 0 && fhr < 300) {
                mFhrSum += fhr;
                mFhrCount++;
            }
        }
        // Integer division truncates, and with nothing counted yet the view gets 0.
        view.getAvgFHR(mFhrCount == 0 ? 0 : (int) (mFhrSum / mFhrCount));
    }

    @Override
    public void moveT(Map<String, String> map) {
        Api.getInstance().commitMovementRecord(map)
                .doOnSubscribe(mAdd)
                .compose(RxSchedulers.<HttpResult>io_main())
                .subscribe(new CompObserver<HttpResult>() {
                    @Override
                    protected void onSuccess(HttpResult result) {
                    }
                });
    }
}
