/*
 * Checks the app version for a user and logs the account out, passing each result or error message
 * to the view. Both requests show the loading indicator, add MyApplication.language to the
 * Retrofit call, and are wrapped by RxManager.doSubscribeRes and registered with addSubscribe.
 * Each callback hides the indicator before it reports to the view.
 */
package com.rennovia.taixinyi.ui.mine.request;

import android.content.Context;

import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.mine.bean.VersionInfoBean;
import com.rennovia.taixinyi.ui.mine.net.RetrofitHelper;
import com.rennovia.taixinyi.ui.mine.request.contract.SettingContract;
import com.rennovia.taixinyi.ui.mine.rx.RxManager;
import com.rennovia.taixinyi.ui.mine.rx.RxPresenter;
import com.rennovia.taixinyi.ui.mine.rx.RxSubscriber;

public class SettingPresenter extends RxPresenter implements SettingContract.Presenter {
    /**
     * Supplies the Context required by each RxSubscriber created here.
     */
    private Context mContext;
    /**
     * Receives showL, hideL and the version and logout callbacks, and is set once in the
     * constructor.
     */
    private SettingContract.View mView;
    
    public SettingPresenter(Context context,SettingContract.View view){
        this.mContext = context;
        this.mView = view;
    }
    /**
     * sign, version and platform are forwarded unchanged, with the app language last. The
     * VersionInfoBean reaches the view as received.
     */
    @Override
    public void queryVersion(String userId, String token, String sign, String version, String platform) {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribeRes(
                RetrofitHelper.getInstance().create().queryVersion(userId,token,sign, version,platform,MyApplication.language)
                ,new RxSubscriber<VersionInfoBean>(mContext) {
            @Override
            protected void _onNext(VersionInfoBean bean) {
                mView.hideL();
                mView.queryVersionSuccess(bean);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.queryVersionFail(message);
            }
        }));
    }

    /**
     * Calls the Retrofit method logOut with only the account, sign and language; no user id or
     * token is sent.
     */
    @Override
    public void loginOut(String account, String sign) {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribeRes(
                RetrofitHelper.getInstance().create().logOut(account, sign, MyApplication.language)
                ,new RxSubscriber<String>(mContext) {
            @Override
            protected void _onNext(String o) {
                mView.hideL();
                mView.loginOutSuccess();
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.loginOutFail(message);
            }
        }));
    }
}
