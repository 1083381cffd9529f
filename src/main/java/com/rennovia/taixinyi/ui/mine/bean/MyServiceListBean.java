package com.rennovia.taixinyi.ui.mine.bean;

import java.util.List;

/**
 * One page of the user's services (resource/queryMyServiceList) and the total count.
 */
public class MyServiceListBean {

    private List<ServerListBean> serverList;
    private int totalNum;

    public List<ServerListBean> getServerList() {
        return serverList;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public static class ServerListBean {

        private String serverTitle;

        public String getServerTitle() {
            return serverTitle;
        }
    }
}
