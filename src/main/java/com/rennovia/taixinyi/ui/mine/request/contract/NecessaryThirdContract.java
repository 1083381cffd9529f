/*
 * Declares two list queries, complete and uncomplete goods, keyed by goodsType and answered by a
 * List of NecessaryBean, and an addMyGoods request answered by a bare success. Each of the three
 * requests has its own fail callback carrying a message string.
 */
package com.rennovia.taixinyi.ui.mine.request.contract;

import com.base.BaseView;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.NecessaryBean;

import java.util.List;

public interface NecessaryThirdContract {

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
         * All seven parameters are Strings, amount included, so positions and numeric format are
         * not checked by the compiler.
         */
        void addMyGoods(String userId, String token, String goodsType, String goodsName, String goodsDesc, String amount, String sign);
    }
}
