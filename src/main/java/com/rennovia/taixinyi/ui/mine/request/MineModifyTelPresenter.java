/*
 * Handles the two phone-number steps. getMobileCode sends a mobile number and a type, and
 * checkYanzm sends a phone number, a code and a sign. Nothing here enforces that one step runs
 * before the other. Each follows the same shape: showL, the service call registered with
 * addSubscribe, then hideL and a success or fail callback. Neither success callback receives the
 * returned String.
 */
package com.rennovia.taixinyi.ui.mine.request;

import android.content.Context;

import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.mine.net.RetrofitHelper;
import com.rennovia.taixinyi.ui.mine.request.contract.MineModifyTelContract;
import com.rennovia.taixinyi.ui.mine.rx.RxManager;
import com.rennovia.taixinyi.ui.mine.rx.RxPresenter;
import com.rennovia.taixinyi.ui.mine.rx.RxSubscriber;

/**
 * 修改手机号
 */

public class MineModifyTelPresenter extends RxPresenter implements MineModifyTelContract.MineModifyTelPresenter {

    private Context mContext;
    private MineModifyTelContract.View mView;

    public MineModifyTelPresenter(Context mContext, MineModifyTelContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * mobile and type are forwarded without any check, so an empty number still starts a request.
     */
    @Override
    public void getMobileCode(String mobile, String type) {
        mView.showL();
        // Here the language is passed before type, unlike most calls, which put it last. The order
        // must match the service method.
        addSubscribe(RxManager.getInstance().doSubscribeRes(RetrofitHelper.getInstance().create().getMobileCode(mobile, MyApplication.language, type),
                new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String str) {
                        mView.hideL();
                        mView.getMobileCodeSuccess();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.getMobileCodeFail(message);
                    }
                }));
    }

    /**
     * phone, code and sign go first and MyApplication.language last. On success the returned
     * String s is dropped, and checkYanzmSuccess takes no arguments.
     */
    @Override
    public void checkYanzm(String phone, String code, String sign) {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribeRes(RetrofitHelper.getInstance().create().checkYanzm(phone, code, sign, MyApplication.language),
                new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String s) {
                        mView.hideL();
                        mView.checkYanzmSuccess();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.checkYanzmFail(message);
                    }
                }));
    }
}
