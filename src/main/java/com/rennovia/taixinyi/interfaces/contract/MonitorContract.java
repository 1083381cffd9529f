/*
 * Links a monitoring view and presenter. uploadMonitor has the view's getMonitorData bean to send,
 * and the view offers separate success and error callbacks for the upload. avgFHR takes a list of
 * integer readings, and getAvgFHR receives a single int result.
 */
package com.rennovia.taixinyi.interfaces.contract;

import android.content.Context;

import com.rennovia.taixinyi.base.BasePresenter;
import com.rennovia.taixinyi.base.BaseView;
import com.rennovia.taixinyi.ui.bluetooth.MyUpdateBean;

import java.util.List;
import java.util.Map;

public interface MonitorContract {
    interface View extends BaseView {
        MyUpdateBean getMonitorData();
        
        void uploadMonitorSuccess();
        
        void uploadMonitorError();
        
        void getAvgFHR(int res);
    }
    
    interface Presenter extends BasePresenter {
        void uploadMonitor();
        
        void avgFHR(Context context, List<Integer> fhrs);
        
        void moveT(Map<String, String> map);
    }
    
}
