/*
 * Declares a version query sent with the current version and platform and answered by a
 * VersionInfoBean. It also declares a logout request that takes only account and sign; each
 * request has its own success and fail callback on the View.
 */
package com.rennovia.taixinyi.ui.mine.request.contract;

import com.base.BaseView;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.VersionInfoBean;

public interface SettingContract {
    interface Presenter extends BasePresenter {
        void queryVersion(String userId, String token, String sign, String version, String platform);
        void loginOut(String account,String sign);
    }

    interface View extends BaseView {
        void queryVersionSuccess(VersionInfoBean version);
        void queryVersionFail(String message);

        void loginOutSuccess();
        void loginOutFail(String message);
    }
}
