/*
 * Links one basic-profile query, sent with user id, token and sign, to a View that gets a
 * PersonBaseInfoBean on success or a message string through queryBasicMessageFial on failure.
 */
package com.rennovia.taixinyi.ui.mine.request.contract;

import com.base.BaseView;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.PersonBaseInfoBean;

public interface MineFragmentContract {
    interface Presenter extends BasePresenter {
        void queryBasicMessage(String userId, String token, String sign);
    }

    interface View extends BaseView {
        void queryBasicMessageSuccess(PersonBaseInfoBean personBaseInfoBean);
        void queryBasicMessageFial(String message);
    }
}
