/*
 * Runs two help-content requests and reports each result back to the view. Each method calls
 * mView.showL() and builds the call from RetrofitHelper.getInstance().create(). It wraps that call
 * with RxManager.getInstance().doSubscribeRes and an RxSubscriber, then registers the result with
 * addSubscribe from RxPresenter. In either callback the subscriber calls mView.hideL(), then the
 * matching success method with the bean or the fail method with the error text.
 */
package com.rennovia.taixinyi.ui.mine.request;

import android.content.Context;

import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.mine.bean.HelpAndFeedbackBean;
import com.rennovia.taixinyi.ui.mine.bean.HelpAndFeedbackResultBean;
import com.rennovia.taixinyi.ui.mine.net.RetrofitHelper;
import com.rennovia.taixinyi.ui.mine.request.contract.HelpAndFeedbackContract;
import com.rennovia.taixinyi.ui.mine.rx.RxManager;
import com.rennovia.taixinyi.ui.mine.rx.RxPresenter;
import com.rennovia.taixinyi.ui.mine.rx.RxSubscriber;

/**
 * 帮助
 */

public class HelpAndFeedbackPresenter extends RxPresenter implements HelpAndFeedbackContract.HelpAndFeedbackPresenter {

    /**
     * Handed to each RxSubscriber built here.
     */
    private Context mContext;
    /**
     * Receives every showL, hideL, success and fail call. It must be non-null before any request,
     * because each method calls showL on it first.
     */
    private HelpAndFeedbackContract.View mView;

    public HelpAndFeedbackPresenter(Context mContext, HelpAndFeedbackContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * On success the HelpAndFeedbackBean goes to queryHelpInfoListSuccess. On error the message
     * text goes to queryHelpInfoListFail. hideL runs before either one.
     */
    @Override
    public void queryHelpInfoList(String userId, String token,
                                  int pageSize,
                                  int pageNum) {
        mView.showL();
        // userId and token are forwarded unchanged, and so are the two paging ints. Their order
        // has to match the service method.
        addSubscribe(RxManager.getInstance().doSubscribeRes(RetrofitHelper.getInstance().create().queryHelpInfoList
                        (userId, token,
                                pageSize, pageNum
                                , MyApplication.language
                        ),
                new RxSubscriber<HelpAndFeedbackBean>
                        (mContext) {
                    @Override
                    protected void _onNext(HelpAndFeedbackBean helpAndFeedbackBean) {
                        mView.hideL();
                        mView.queryHelpInfoListSuccess(helpAndFeedbackBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.queryHelpInfoListFail(message);
                    }
                }));
    }

    /**
     * Same loading pattern as queryHelpInfoList. userId, token and helpId go to the service unchanged,
     * and the language is appended last.
     */
    @Override
    public void helpInfoDetail(String userId, String token, String helpId) {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribeRes(RetrofitHelper.getInstance().create().helpInfoDetail(userId, token, helpId, MyApplication.language),
                new RxSubscriber<HelpAndFeedbackResultBean>(mContext) {
                    @Override
                    protected void _onNext(HelpAndFeedbackResultBean helpAndFeedbackResultBean) {
                        mView.hideL();
                        mView.helpInfoDetailSuccess(helpAndFeedbackResultBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.helpInfoDetailFail(message);
                    }
                }));
    }
}
