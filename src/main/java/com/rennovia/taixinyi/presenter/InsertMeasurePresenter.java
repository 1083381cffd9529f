/*
 * Creates a measurement record on the server from a request that the view builds. When the reply
 * carries a measure id, it hands the id to the view to open monitoring. The subscription is
 * registered with the base presenter through addDisposable, and results pass through
 * RxSchedulers.io_main into CompObserver's callbacks.
 */
package com.rennovia.taixinyi.presenter;

import com.rennovia.taixinyi.api.Api;
import com.rennovia.taixinyi.base.BasePresenterImpl;
import com.rennovia.taixinyi.base.retrofit.CompObserver;
import com.rennovia.taixinyi.base.retrofit.RxSchedulers;
import com.rennovia.taixinyi.entity.resp.InsertMeasureResp;
import com.rennovia.taixinyi.interfaces.contract.InsertMeasureContract;
import com.rennovia.taixinyi.util.StringUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class InsertMeasurePresenter extends BasePresenterImpl<InsertMeasureContract.View>
implements InsertMeasureContract.Presenter {

    public InsertMeasurePresenter(InsertMeasureContract.View view) {
        super(view);
    }

    @Override
    public void insertMeasure() {

        // getInsertMeasureReqParam is called twice, once for this check and once for the request.
        // A null result sends nothing and gives no feedback.
        if(view.getInsertMeasureReqParam()==null){
            return;
        }

        Api.getInstance().insertMeasure(view.getInsertMeasureReqParam())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        InsertMeasurePresenter.this.addDisposable(disposable);
                    }
                })
                .compose(RxSchedulers.<InsertMeasureResp>io_main())
                .subscribe(new CompObserver<InsertMeasureResp>() {
                    @Override
                    protected void onSuccess(InsertMeasureResp resp) {

                        String measureId = resp.getRes().getMeasureId();
                        // An id that StringUtils.isNotEmpty rejects ends here without any call to
                        // the view.
                        if(StringUtils.isNotEmpty(measureId)){
                            view.intentMonitor(measureId);
                        }
                    }

                    @Override
                    protected void onError(String message, int code) {
                        super.onError(message, code);
                    }
                });
    }
}
