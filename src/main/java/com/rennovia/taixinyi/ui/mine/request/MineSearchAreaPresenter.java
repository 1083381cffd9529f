/*
 * Searches hospitals and adds a new one by name. queryHospitalList sends a name, a city and paging
 * values and hands the HospitalListBean to the view. addHospital submits a name and hands back the
 * AddHospitalBean. Each request calls showL first, is registered through addSubscribe, and in
 * either callback calls hideL before the success or fail method.
 */
package com.rennovia.taixinyi.ui.mine.request;

import android.content.Context;

import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.mine.bean.AddHospitalBean;
import com.rennovia.taixinyi.ui.mine.bean.HospitalListBean;
import com.rennovia.taixinyi.ui.mine.net.RetrofitHelper;
import com.rennovia.taixinyi.ui.mine.request.contract.MineSearchAreaContract;
import com.rennovia.taixinyi.ui.mine.rx.RxManager;
import com.rennovia.taixinyi.ui.mine.rx.RxPresenter;
import com.rennovia.taixinyi.ui.mine.rx.RxSubscriber;

/**
 * 选择医院，查询
 */

public class MineSearchAreaPresenter extends RxPresenter implements MineSearchAreaContract.MineSearchAreaPresenter {

    /**
     * Handed to each RxSubscriber built here.
     */
    private Context mContext;
    private MineSearchAreaContract.View mView;

    public MineSearchAreaPresenter(Context mContext, MineSearchAreaContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * pageSize and pageNum are boxed Integers. They are forwarded without unboxing, so null values
     * reach the service call as they are.
     */
    @Override
    public void queryHospitalList(String userId, String token, String hospitalName, String city, Integer pageSize, Integer pageNum) {
        mView.showL();
        // userId, token, the hospital name and the city go to the service unchanged. The language
        // is appended last.
        addSubscribe(RxManager.getInstance().doSubscribeRes(RetrofitHelper.getInstance().create().queryHospitalList
                        (userId, token, hospitalName, city, pageSize, pageNum, MyApplication.language),
                new RxSubscriber<HospitalListBean>(mContext) {
                    @Override
                    protected void _onNext(HospitalListBean hospitalListBean) {
                        mView.hideL();
                        mView.queryHospitalListSuccess(hospitalListBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.queryHospitalListFail(message);
                    }
                }));
    }

    /**
     * hospitalName is forwarded without any check, so an empty or repeated name still reaches the
     * service. The reply bean goes straight to addHospitalSuccess without changes.
     */
    @Override
    public void addHospital(String userId, String token, String hospitalName) {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribeRes(RetrofitHelper.getInstance().create().addHospital(userId, token, hospitalName,
                MyApplication.language),
                new RxSubscriber<AddHospitalBean>(mContext) {

                    @Override
                    protected void _onNext(AddHospitalBean addHospitalResultBean) {
                        mView.hideL();
                        mView.addHospitalSuccess(addHospitalResultBean);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.addHospitalFail(message);
                    }
                }));
    }
}
