/*
 * Loads one page of the user's service list and passes it to the view. It calls showL, builds the
 * call from RetrofitHelper and subscribes it through RxManager with addSubscribe. It then calls
 * hideL with either queryMyServiceListSuccess or queryMyServiceListFail.
 */
package com.rennovia.taixinyi.ui.mine.request;

import android.content.Context;

import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.mine.bean.MyServiceListBean;
import com.rennovia.taixinyi.ui.mine.net.RetrofitHelper;
import com.rennovia.taixinyi.ui.mine.request.contract.MyServiceContract;
import com.rennovia.taixinyi.ui.mine.rx.RxManager;
import com.rennovia.taixinyi.ui.mine.rx.RxPresenter;
import com.rennovia.taixinyi.ui.mine.rx.RxSubscriber;

/**
 * 我的服务
 */

public class MyServicePresenter extends RxPresenter implements MyServiceContract.MyServicePresenter {

    private Context mContext;
    private MyServiceContract.View mView;

    public MyServicePresenter(Context mContext, MyServiceContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * Example: called with pageSize 10 and pageNum 2, the service receives userId, token, 2, 10,
     * sign and then MyApplication.language.
     */
    @Override
    public void queryMyServiceList(String userId, String token, int pageSize, int pageNum, String sign) {
        mView.showL();
        // The service call takes pageNum before pageSize, the reverse of this method's
        // parameters. Keep both orders in mind when editing either side.
        addSubscribe(RxManager.getInstance().doSubscribeRes(RetrofitHelper.getInstance().create().queryMyServiceList(userId,
                token, pageNum, pageSize, sign
                , MyApplication.language),
                new RxSubscriber<MyServiceListBean>(mContext) {
                    @Override
                    protected void _onNext(MyServiceListBean myServiceListBean) {
                        mView.hideL();
                        mView.queryMyServiceListSuccess(myServiceListBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.queryMyServiceListFail(message);
                    }
                }));
    }
}
