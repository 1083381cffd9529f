/*
 * Declares two phone-code requests: getMobileCode for a mobile number and type, and checkYanzm for
 * a phone, code and sign. Each reports back through its own success and fail pair on View, and
 * each fail callback takes a message string.
 */
package com.rennovia.taixinyi.ui.mine.request.contract;

import com.base.BaseView;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;

public interface MineModifyTelContract {

    interface MineModifyTelPresenter extends BasePresenter {
        /**
         * Neither success callback carries data.
         */
        void getMobileCode(String mobile, String type);
        void checkYanzm(String phone, String code, String sign);
    }

    interface View extends BaseView {
        void getMobileCodeSuccess();
        void getMobileCodeFail(String message);

        void checkYanzmSuccess();
        void checkYanzmFail(String message);
    }
}
