/*
 * Gson target for the hot-search keywords, one searchKey per list entry.
 */
package com.rennovia.taixinyi.ui.discover.bean;

import java.util.List;

/**
 * Hot keywords: {conList:[{searchKey}]}.
 */
public class HotSearchInfoBean {

    private List<ConListBean> conList;

    public List<ConListBean> getConList() {
        return conList;
    }

    public static class ConListBean {

        private String searchKey;

        public String getSearchKey() {
            return searchKey;
        }
    }
}
