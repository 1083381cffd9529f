package com.rennovia.taixinyi.ui.mine.request.contract;

import com.base.BaseView;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.NecessaryBean;

import java.util.List;

/**
 * This contract is a separate type from the First and Third contracts, so a presenter typed to one
 * cannot be passed where another is expected.
 */
public interface NecessarySecondContract {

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
         * addMyGoods takes seven String arguments, including name, description and amount. The compiler cannot
         * catch swapped positions, so call sites must keep this order.
         */
        void addMyGoods(String userId, String token, String goodsType, String goodsName, String goodsDesc, String amount, String sign);
    }
}
