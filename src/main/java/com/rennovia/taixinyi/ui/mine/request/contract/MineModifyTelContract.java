package com.rennovia.taixinyi.ui.mine.request.contract;

import com.base.BaseView;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;

public interface MineModifyTelContract {

    interface MineModifyTelPresenter extends BasePresenter {
        /**
         * Requesting a code takes no token, unlike checkYanzm. Neither success callback carries
         * data.
         */
        void getMobileCode(String userId, String mobile);
        void checkYanzm(String userId, String token, String code);
    }

    interface View extends BaseView {
        void getMobileCodeSuccess();
        void getMobileCodeFail(String message);

        void checkYanzmSuccess();
        void checkYanzmFail(String message);
    }
}
