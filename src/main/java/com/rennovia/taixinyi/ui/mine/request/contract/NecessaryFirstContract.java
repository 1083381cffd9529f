/*
 * Declares three goods requests, each taking goodsType with user id, token and sign. CompleteGoods
 * and unCompleteGoods each deliver a List of NecessaryBean to their View success callback, while
 * addMyGoods reports success with no data. Every request has a matching fail callback that takes a
 * message.
 */
package com.rennovia.taixinyi.ui.mine.request.contract;

import com.base.BaseView;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.NecessaryBean;

import java.util.List;

public interface NecessaryFirstContract {

    interface View extends BaseView {
        void CompleteGoodsSuccess(List<NecessaryBean> necessaryBeanList);
        void CompleteGoodsFail(String msg);

        void unCompleteGoodsSuccess(List<NecessaryBean> necessaryBeanList);
        void unCompleteGoodsFail(String msg);

        void addMyGoodsSuccess();
        void addMyGoodsFail(String msg);
    }

    interface Presetner extends BasePresenter {
        void CompleteGoods(String userId, String token, String goodsType, String sign);
        void unCompleteGoods(String userId, String token, String goodsType, String sign);

        /**
         * amount is typed as a String, so the compiler checks nothing about its numeric form, and
         * every argument must be given in this exact order.
         */
        void addMyGoods(String userId, String token, String goodsType, String goodsName, String goodsDesc, String amount, String sign);
    }
}
