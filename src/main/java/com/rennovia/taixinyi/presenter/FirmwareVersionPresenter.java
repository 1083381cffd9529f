/*
 * Asks the server through Api whether firmware updates exist for the given device versions and,
 * when a reply arrives, tells the view which update dialog to show. The request's Disposable is
 * handed to the base presenter on subscription. The response is routed through
 * RxSchedulers.io_main before CompObserver's callbacks run.
 */
package com.rennovia.taixinyi.presenter;

import com.rennovia.taixinyi.api.Api;
import com.rennovia.taixinyi.base.BasePresenterImpl;
import com.rennovia.taixinyi.base.retrofit.CompObserver;
import com.rennovia.taixinyi.base.retrofit.RxSchedulers;
import com.rennovia.taixinyi.entity.resp.FirmwareVersionEntity;
import com.rennovia.taixinyi.interfaces.contract.FirmwareVersionContract;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class FirmwareVersionPresenter extends BasePresenterImpl<FirmwareVersionContract.View>
        implements FirmwareVersionContract.Presenter {


    public FirmwareVersionPresenter(FirmwareVersionContract.View view) {
        super(view);
    }

    @Override
    public void getFirmware(String typeId, String bcVersion, String udVersion, String fhrVersion, String tocoVersion, String deviceNumber) {
        // All six values go to the server unchanged, and none of them is checked here.
        Api.getInstance().firmwareVersion(typeId, bcVersion, udVersion, fhrVersion, tocoVersion, deviceNumber)
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        FirmwareVersionPresenter.this.addDisposable(disposable);
                    }
                })
                .compose(RxSchedulers.<FirmwareVersionEntity>io_main())
                .subscribe(new CompObserver<FirmwareVersionEntity>(){
                    @Override
                    protected void onSuccess(FirmwareVersionEntity response) {
                        FirmwareVersionEntity.ResBean bean = response.getRes();

                        // updateType is compared as a string. "1" opens the FHR dialog with the
                        // fhr payload, "2" and "3" both open the TOCO dialog, and any other value
                        // shows nothing.
                        switch (bean.getUpdateType()) {
                            case "1":
                                view.showUpdateFhrDialog(bean.getFhr());
                                break;

                            case "2":
                            case "3":
                                view.showUpdateTocoDialog(bean.getToco());
                                break;

                        }
                    }

                    @Override
                    protected void onError(String message, int code) {
                        // Adds nothing beyond CompObserver's own error handling.
                        super.onError(message, code);
                    }
                });

    }
}
