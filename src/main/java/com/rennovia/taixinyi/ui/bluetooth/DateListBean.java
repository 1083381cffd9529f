package com.rennovia.taixinyi.ui.bluetooth;

import java.util.List;

/**
 * res of player/queryMeasureList: {"dataList":[measurement, ...]} for one month, each entry in
 * the form of the home page's last measurement.
 */
public class DateListBean {
    private List<DataBean> dataList;

    public List<DataBean> getDataList() {
        return dataList;
    }
}
