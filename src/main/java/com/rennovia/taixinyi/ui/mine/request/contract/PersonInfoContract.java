/*
 * Bundles three profile operations with View success and fail callbacks: a detail query, a file
 * upload and a data update. The upload's success hands back a url string.
 */
package com.rennovia.taixinyi.ui.mine.request.contract;

import com.base.BaseView;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.PersonalInfoDetailBean;

import java.io.File;
import java.util.Map;

public interface PersonInfoContract {
    interface View extends BaseView {
        void queryDateilMessageSuccess(PersonalInfoDetailBean personalInfoDetailBean);
        void queryDateilMessageFail(String message);
        void onUpLoadImgSuccess(final String url);
        void onUpLoadImgFailed(String msg);
        void uptPlayerDataSuccess(String message);
        void uptPlayerDataFail(String msg);
    }

    interface PersonInfoPresenter extends BasePresenter {
        /**
         * userId is a boxed Integer here rather than the String the other contracts take, so a
         * caller may pass null.
         */
        void queryDateilMessage(Integer userId, String token, String sign);
        void upLoadFile(final File file, final String type, String imgBelong);
        /**
         * Fields travel as a plain String map, so the compiler checks neither the keys nor the
         * values.
         */
        void uptPlayerData(Map<String, String> map);
    }
}
