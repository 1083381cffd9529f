/*
 * Loads the user's basic profile for the personal-centre view with one request. The request is
 * subscribed through RxManager and registered with addSubscribe. The PersonBaseInfoBean or the
 * error text then goes to the view.
 */
package com.rennovia.taixinyi.ui.mine.request;

import android.content.Context;

import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.mine.bean.PersonBaseInfoBean;
import com.rennovia.taixinyi.ui.mine.net.RetrofitHelper;
import com.rennovia.taixinyi.ui.mine.request.contract.MineFragmentContract;
import com.rennovia.taixinyi.ui.mine.rx.RxManager;
import com.rennovia.taixinyi.ui.mine.rx.RxPresenter;
import com.rennovia.taixinyi.ui.mine.rx.RxSubscriber;

/**
 * 个人中心
 */

public class MineFragmentPresenter extends RxPresenter implements MineFragmentContract.Presenter {

    private Context mContext;
    private MineFragmentContract.View mView;

    public MineFragmentPresenter(Context mContext, MineFragmentContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * No showL call is made here. In both callbacks the view gets its result first and hideL
     * second, which is the reverse of the order the other presenters use.
     */
    @Override
    public void queryBasicMessage(String userId, String token, String sign) {
        addSubscribe(RxManager.getInstance().doSubscribeRes(RetrofitHelper.getInstance().create().
                        queryBasicMessage(userId, token, sign, MyApplication.language),
                new RxSubscriber<PersonBaseInfoBean>(mContext) {
                    @Override
                    protected void _onNext(PersonBaseInfoBean personBaseInfoBean) {
                        mView.queryBasicMessageSuccess(personBaseInfoBean);
                        mView.hideL();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.queryBasicMessageFial(message);
                        mView.hideL();
                    }
                }));
    }
}
