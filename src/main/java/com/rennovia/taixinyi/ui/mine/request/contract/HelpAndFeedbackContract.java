/*
 * Pairs the help-and-feedback presenter's two requests, a paged help list and one help entry's
 * detail, with View callbacks. Each request has a success callback carrying its bean and a fail
 * callback carrying a message string.
 */
package com.rennovia.taixinyi.ui.mine.request.contract;

import com.base.BaseView;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.HelpAndFeedbackBean;
import com.rennovia.taixinyi.ui.mine.bean.HelpAndFeedbackResultBean;

public interface HelpAndFeedbackContract {

    interface HelpAndFeedbackPresenter extends BasePresenter {
        void queryHelpInfoList(String userId, String token, int pageSize, int pageNum);
        void helpInfoDetail(String userId, String token, String helpId);
    }

    interface View extends BaseView {
        void queryHelpInfoListSuccess(HelpAndFeedbackBean helpInfoListResultBean);
        void queryHelpInfoListFail(String msg);

        void helpInfoDetailSuccess(HelpAndFeedbackResultBean helpInfoDetailResultBean);
        void helpInfoDetailFail(String msg);
    }
}
