/*
 * Declares one feedback submission request and its View callbacks. Success carries no data, so the
 * view learns only that the commit went through, while failure passes a message.
 */
package com.rennovia.taixinyi.ui.mine.request.contract;

import com.base.BaseView;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;

public interface MineFeedbackContract {

    interface MineFeedbackPresenter extends BasePresenter {
        void commitFeedback(String userId, String token, String content, String phone, String sign);
    }

    interface View extends BaseView {
        void commitFeedbackSuccess();

        void commitFeedbackFail(String message);
    }
}
