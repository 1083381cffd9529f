/*
 * Fetches two lists of NecessaryBean items, through unCompleteGoods and CompleteGoods, and adds
 * one item through addMyGoods. Every request calls showL, builds its call from
 * RetrofitHelper.getInstance().create(), subscribes it through RxManager and registers it with
 * addSubscribe. Both callbacks call hideL before the success or fail method. The list results go
 * to the view as received, while addMyGoods reports success without the returned String.
 */
package com.rennovia.taixinyi.ui.mine.request;

import android.content.Context;

import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.mine.bean.NecessaryBean;
import com.rennovia.taixinyi.ui.mine.net.RetrofitHelper;
import com.rennovia.taixinyi.ui.mine.request.contract.NecessaryFirstContract;
import com.rennovia.taixinyi.ui.mine.rx.RxManager;
import com.rennovia.taixinyi.ui.mine.rx.RxPresenter;
import com.rennovia.taixinyi.ui.mine.rx.RxSubscriber;

import java.util.List;

/**
 * 必备必用
 */

public class NecessaryFirstPresenter extends RxPresenter implements NecessaryFirstContract.Presetner {

    /**
     * Handed to every RxSubscriber created in this class.
     */
    private Context mContext;
    /**
     * Target of every callback. Each method calls showL on it before the request, so it must be
     * set first.
     */
    private NecessaryFirstContract.View mView;

    public NecessaryFirstPresenter(Context mContext, NecessaryFirstContract.View mView) {
        this.mContext = mContext;
        this.mView = mView;
    }

    /**
     * goodsType and sign are Strings, forwarded unparsed. unCompleteGoods and CompleteGoods take
     * the same parameters and differ only in the endpoint and in the view callbacks.
     */
    @Override
    public void unCompleteGoods(String userId, String token, String goodsType, String sign) {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribeRes(RetrofitHelper.getInstance().create().unCompleteGoods
                        (userId, token, goodsType, sign, MyApplication.language),
                new RxSubscriber<List<NecessaryBean>>(mContext) {
                    // The list is passed on as received, without copying or filtering, so an empty
                    // list still reaches unCompleteGoodsSuccess.
                    @Override
                    protected void _onNext(List<NecessaryBean> list) {
                        mView.hideL();
                        mView.unCompleteGoodsSuccess(list);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.unCompleteGoodsFail(message);
                    }
                }));
    }

    @Override
    public void CompleteGoods(String userId, String token, String goodsType, String sign) {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribeRes(RetrofitHelper.getInstance().create().CompleteGoods
                        (userId, token, goodsType, sign, MyApplication.language),
                new RxSubscriber<List<NecessaryBean>>(mContext) {
                    @Override
                    protected void _onNext(List<NecessaryBean> list) {
                        mView.hideL();
                        mView.CompleteGoodsSuccess(list);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.CompleteGoodsFail(message);
                    }
                }));
    }

    /**
     * amount is a String forwarded without parsing. The order must match the service method.
     */
    @Override
    public void addMyGoods(String userId, String token, String goodsType, String goodsName, String goodsDesc, String amount, String sign) {
        mView.showL();
        // The service receives eight values: the seven inputs in the order received, then
        // MyApplication.language.
        addSubscribe(RxManager.getInstance().doSubscribeRes(RetrofitHelper.getInstance().create().addMyGoods
                        (userId, token, goodsType, goodsName, goodsDesc, amount, sign, MyApplication.language),
                new RxSubscriber<String>(mContext) {
                    // The returned String s is not passed on, because addMyGoodsSuccess takes no
                    // arguments.
                    @Override
                    protected void _onNext(String s) {
                        mView.hideL();
                        mView.addMyGoodsSuccess();
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.addMyGoodsFail(message);
                    }
                }));
    }
}
