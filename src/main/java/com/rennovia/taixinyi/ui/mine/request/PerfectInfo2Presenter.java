/*
 * Sends a short login made of profile values and device identifiers, and hands the server's
 * LoginBean or an error message to the view. The request goes through Retrofit and
 * RxManager.doSubscribeRes, and its subscription is registered with addSubscribe. Unlike the other
 * presenters in this package, it does not call showL before the request.
 */
package com.rennovia.taixinyi.ui.mine.request;

import android.content.Context;

import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.discover.bean.LoginBean;
import com.rennovia.taixinyi.ui.mine.net.RetrofitHelper;
import com.rennovia.taixinyi.ui.mine.request.contract.PerfectInfo2Contract;
import com.rennovia.taixinyi.ui.mine.rx.RxManager;
import com.rennovia.taixinyi.ui.mine.rx.RxPresenter;
import com.rennovia.taixinyi.ui.mine.rx.RxSubscriber;

public class PerfectInfo2Presenter extends RxPresenter implements PerfectInfo2Contract.Presenter {
    
    /**
     * Given to the RxSubscriber so that subscriber has a Context.
     */
    private Context mContext;
    /**
     * Receives hideL and the shortLogin result callbacks.
     */
    private PerfectInfo2Contract.View mView;
    
    public PerfectInfo2Presenter(Context context,PerfectInfo2Contract.View view){
        this.mContext = context;
        this.mView = view;
    }
    /**
     * Sends the profile values, device ids and sign, with the app language last. Either outcome
     * calls hideL before the view is told the result.
     */
    @Override
    public void shortLogin(String name, String account, String caseNum, String macID, String imei, String sign) {
        addSubscribe(RxManager.getInstance().doSubscribeRes(RetrofitHelper.getInstance().create().shortLogin(name,
                account, caseNum, macID, imei, sign, MyApplication.language)
                , new RxSubscriber<LoginBean>(mContext) {
            @Override
            protected void _onNext(LoginBean bean) {
                mView.hideL();
                mView.shortLoginSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.shortLoginFail(message);
            }
        }));
    }
}
