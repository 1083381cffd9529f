/*
 * Gson target for a page of article summaries with id, title, picture path and like count;
 * SearchListInfoBean reuses the same shape.
 */
package com.rennovia.taixinyi.ui.discover.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of articles: {newsList:[..]}. titleImg is a relative path.
 */
public class NewsInfoBean {

    private List<NewsListBean> newsList;

    public List<NewsListBean> getNewsList() {
        return newsList;
    }

    /**
     * Serializable so an article summary can be passed in an Intent extra or serialized.
     */
    public static class NewsListBean implements Serializable {

        private String newsId;
        private String titleName;
        private String titleImg;
        /**
         * The like count arrives as text and is not parsed here.
         */
        private String likeCnt;

        public String getNewsId() {
            return newsId;
        }

        public String getTitleName() {
            return titleName;
        }

        public String getTitleImg() {
            return titleImg;
        }

        public String getLikeCnt() {
            return likeCnt;
        }
    }
}
