/*
 * Declares a shortLogin request built from name, account, caseNum, macID, imei and sign. The View
 * receives a LoginBean on success or a message string on failure.
 */
package com.rennovia.taixinyi.ui.mine.request.contract;

import com.base.BaseView;
import com.rennovia.taixinyi.ui.discover.bean.LoginBean;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;

public interface PerfectInfo2Contract {

    interface Presenter extends BasePresenter {
        void shortLogin(String name, String account, String caseNum, String macID, String imei, String sign);
    }

    interface View extends BaseView {
        void shortLoginSuccess(LoginBean loginBean);
        void shortLoginFail(String message);
    }
}
