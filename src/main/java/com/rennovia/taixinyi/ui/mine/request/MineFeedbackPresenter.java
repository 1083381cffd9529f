/*
 * Submits user feedback through one request, with the flow the other presenters here use. It calls
 * showL, builds a service call through RetrofitHelper, subscribes it with RxManager and registers
 * it with addSubscribe. It then calls hideL and either commitFeedbackSuccess or
 * commitFeedbackFail.
 */
package com.rennovia.taixinyi.ui.mine.request;

import android.content.Context;

import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.mine.net.RetrofitHelper;
import com.rennovia.taixinyi.ui.mine.request.contract.MineFeedbackContract;
import com.rennovia.taixinyi.ui.mine.rx.RxManager;
import com.rennovia.taixinyi.ui.mine.rx.RxPresenter;
import com.rennovia.taixinyi.ui.mine.rx.RxSubscriber;

/**
 * 反馈
 */

public class MineFeedbackPresenter extends RxPresenter implements MineFeedbackContract.MineFeedbackPresenter {

    private Context mContext;
    private MineFeedbackContract.View mView;

    public MineFeedbackPresenter(Context mContext, MineFeedbackContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * The five inputs go to the service in the order received, with MyApplication.language
     * appended. The String returned on success is dropped, so the view learns only that the
     * submission went through.
     */
    @Override
    public void commitFeedback(String userId, String token, String content, String phone, String sign) {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribeRes(RetrofitHelper.getInstance().create().commitFeedback(userId, token, content, phone, sign, MyApplication.language),
                new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String data) {
                        mView.hideL();
                        mView.commitFeedbackSuccess();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.commitFeedbackFail(message);
                    }
                }));
    }
}
