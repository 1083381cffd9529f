/*
 * The view supplies request parameters as a raw Map for the presenter's insertMeasure, and
 * intentMonitor takes a device id string.
 */
package com.rennovia.taixinyi.interfaces.contract;

import com.rennovia.taixinyi.base.BasePresenter;
import com.rennovia.taixinyi.base.BaseView;

import java.util.Map;

public interface InsertMeasureContract {
    interface View extends BaseView {
        Map getInsertMeasureReqParam();
        
        void intentMonitor(String deviceId);
    }
    
    interface Presenter extends BasePresenter {
        void insertMeasure();
    }
}
