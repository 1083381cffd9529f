/*
 * Fetches the user's goods, split into not-completed and completed lists, and adds a new goods
 * entry. Each request first shows the view's loading indicator. It then builds a Retrofit call
 * with MyApplication.language as the final argument, wraps it through RxManager, and hands the
 * subscription to the inherited addSubscribe. Both callbacks hide the indicator and then pass the
 * payload or error message to the view method for that operation. The constructor's context and
 * view must be set before any request, because every subscriber and callback reads them.
 */
package com.rennovia.taixinyi.ui.mine.request;

import android.content.Context;

import com.rennovia.taixinyi.commom.MyApplication;
import com.rennovia.taixinyi.ui.mine.bean.NecessaryBean;
import com.rennovia.taixinyi.ui.mine.net.RetrofitHelper;
import com.rennovia.taixinyi.ui.mine.request.contract.NecessarySecondContract;
import com.rennovia.taixinyi.ui.mine.rx.RxManager;
import com.rennovia.taixinyi.ui.mine.rx.RxPresenter;
import com.rennovia.taixinyi.ui.mine.rx.RxSubscriber;

import java.util.List;

public class NecessarySecondPresenter extends RxPresenter implements NecessarySecondContract.Presetner {
    /**
     * Handed to each RxSubscriber built here, which takes a Context in its constructor.
     */
    private Context mContext;
    /**
     * Target of every showL, hideL and result callback; it is stored as given and never checked
     * for null.
     */
    private NecessarySecondContract.View mView;
    
    public NecessarySecondPresenter(Context context,NecessarySecondContract.View view){
        this.mContext = context;
        this.mView = view;
    }
    
    
    /**
     * doSubscribeRes gives the subscriber the unwrapped payload type, here a List<NecessaryBean>,
     * rather than a whole server envelope.
     */
    @Override
    public void unCompleteGoods(String userId, String token, String goodsType, String sign) {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribeRes(
                RetrofitHelper.getInstance().create().unCompleteGoods(userId, token, goodsType, sign, MyApplication.language)
                ,new RxSubscriber<List<NecessaryBean>>(mContext) {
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
     * Same request shape as unCompleteGoods against the CompleteGoods endpoint, with results
     * routed to the Complete* view methods.
     */
    @Override
    public void CompleteGoods(String userId, String token, String goodsType, String sign) {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribeRes(
                RetrofitHelper.getInstance().create().CompleteGoods(userId, token, goodsType, sign, MyApplication.language)
                ,new RxSubscriber<List<NecessaryBean>>(mContext) {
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
     * The seven string arguments go to the server as received, and nothing here validates amount
     * or the other fields.
     */
    @Override
    public void addMyGoods(String userId, String token, String goodsType, String goodsName, String goodsDesc, String amount, String sign) {
        mView.showL();
        addSubscribe(RxManager.getInstance().doSubscribeRes(
                RetrofitHelper.getInstance().create().addMyGoods(userId, token, goodsType, goodsName, goodsDesc, amount, sign, MyApplication.language)
                ,new RxSubscriber<String>(mContext) {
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
