/*
 * Declares one paged query for the user's service list, sent with user id, token and sign. Its
 * result reaches the View either as a MyServiceListBean on success or as a failure message string.
 */
package com.rennovia.taixinyi.ui.mine.request.contract;

import com.base.BaseView;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.MyServiceListBean;

public interface MyServiceContract {

    interface MyServicePresenter extends BasePresenter {
        /**
         * The paging values are primitive ints, so they can never be null.
         */
        void queryMyServiceList(String userId, String token, int pageSize, int pageNum, String sign);
    }

    interface View extends BaseView {
        void queryMyServiceListSuccess(MyServiceListBean myServiceListBean);
        void queryMyServiceListFail(String message);
    }
}
