/*
 * Loads the not-completed and completed goods lists for a goods type and adds a goods item,
 * reporting each outcome to the bound view. Each method shows the loading indicator, issues the
 * Retrofit request with the app language appended, and registers the RxManager subscription
 * through addSubscribe. On either outcome the subscriber hides the indicator before it calls the
 * matching success or fail method. mContext and mView are fixed at construction and shared by
 * every request.
 */
package com.rennovia.taixinyi.ui.mine.request;

import android.content.Context;

import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.mine.bean.NecessaryBean;
import com.rennovia.taixinyi.ui.mine.net.RetrofitHelper;
import com.rennovia.taixinyi.ui.mine.request.contract.NecessaryThirdContract;
import com.rennovia.taixinyi.ui.mine.rx.RxManager;
import com.rennovia.taixinyi.ui.mine.rx.RxPresenter;
import com.rennovia.taixinyi.ui.mine.rx.RxSubscriber;

import java.util.List;

public class NecessaryThirdPresenter extends RxPresenter implements NecessaryThirdContract.Presetner {
    /**
     * Passed into every RxSubscriber so that subscriber has a Context.
     */
    private Context mContext;
    /**
     * Receives the loading and result callbacks for all three operations, held for the presenter's
     * lifetime.
     */
    private NecessaryThirdContract.View mView;
    
    public NecessaryThirdPresenter(Context context,NecessaryThirdContract.View view){
        this.mContext = context;
        this.mView = view;
    }
    /**
     * The subscriber receives the payload already unwrapped to List<NecessaryBean> by
     * doSubscribeRes, and the list goes to the view as given.
     */
    @Override
    public void unCompleteGoods(String userId, String token, String goodsType, String sign) {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribeRes(
                RetrofitHelper.getInstance().create().unCompleteGoods(userId, token, goodsType, sign, MyApplication.language)
                , new RxSubscriber<List<NecessaryBean>>(mContext) {
            @Override
            protected void _onNext(List<NecessaryBean> necessaryBeens) {
                mView.hideL();
                mView.unCompleteGoodsSuccess(necessaryBeens);
            }

            @Override
            protected void _onError(String message) {
                mView.hideL();
                mView.unCompleteGoodsFail(message);
            }
        }));
    }

    /**
     * Mirrors unCompleteGoods with the CompleteGoods endpoint, using the same argument order of
     * userId, token, goodsType, sign and language.
     */
    @Override
    public void CompleteGoods(String userId, String token, String goodsType, String sign) {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribeRes(
                RetrofitHelper.getInstance().create().CompleteGoods(userId, token, goodsType, sign, MyApplication.language)
                , new RxSubscriber<List<NecessaryBean>>(mContext) {
                    @Override
                    protected void _onNext(List<NecessaryBean> necessaryBeens) {
                        mView.hideL();
                        mView.CompleteGoodsSuccess(necessaryBeens);
                    }

                    @Override
                    protected void _onError(String message) {
                        mView.hideL();
                        mView.CompleteGoodsFail(message);
                    }
                }));
    }

    /**
     * goodsName, goodsDesc and amount are passed through unchanged as strings, and the reply body is
     * discarded.
     */
    @Override
    public void addMyGoods(String userId, String token, String goodsType, String goodsName, String goodsDesc, String amount, String sign) {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribeRes(
                RetrofitHelper.getInstance().create().addMyGoods(userId, token, goodsType, goodsName, goodsDesc, amount, sign, MyApplication.language)
                , new RxSubscriber<String>(mContext) {
                    @Override
                    protected void _onNext(String o) {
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
