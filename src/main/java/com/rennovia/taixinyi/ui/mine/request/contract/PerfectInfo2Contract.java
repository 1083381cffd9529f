package com.rennovia.taixinyi.ui.mine.request.contract;

import com.base.BaseView;
import com.rennovia.taixinyi.ui.discover.bean.LoginBean;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;

public interface PerfectInfo2Contract {

    interface Presenter extends BasePresenter {
        /**
         * This takes no userId or token. Success returns a LoginBean from the discover package.
         */
        void shortLogin(String mobile, String code, String name, String sex, String birthday, String province);
    }

    interface View extends BaseView {
        void shortLoginSuccess(LoginBean loginBean);
        void shortLoginFail(String message);
    }
}
