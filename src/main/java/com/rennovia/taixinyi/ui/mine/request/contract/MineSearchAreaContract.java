/*
 * Pairs a paged hospital search by name and city, and the adding of a hospital by name, with View
 * callbacks. These deliver a HospitalListBean or an AddHospitalBean on success and a message
 * string on failure.
 */
package com.rennovia.taixinyi.ui.mine.request.contract;

import com.base.BaseView;
import com.rennovia.taixinyi.ui.mine.base.BasePresenter;
import com.rennovia.taixinyi.ui.mine.bean.AddHospitalBean;
import com.rennovia.taixinyi.ui.mine.bean.HospitalListBean;

public interface MineSearchAreaContract {

    interface MineSearchAreaPresenter extends BasePresenter {
        /**
         * The paging values here are boxed Integer, unlike the int paging in the other list
         * contracts, so a caller may pass null.
         */
        void queryHospitalList(String userId, String token, String hospitalName, String city, Integer pageSize, Integer pageNum);
        void addHospital(String userId, String token, String hospitalName);
    }

    interface View extends BaseView {
        void queryHospitalListSuccess(HospitalListBean hospitalListBean);
        void queryHospitalListFail(String message);

        void addHospitalSuccess(AddHospitalBean addHospitalBean);
        void addHospitalFail(String message);
    }
}
