package com.rennovia.taixinyi.ui.discover.bean;

import java.util.List;

/**
 * Music list: {musicList:[{musicTitle, singer, playUrl}]}; playUrl is relative to the picture base.
 */
public class MusicInfoBean {

    private List<MusicListBean> musicList;

    public List<MusicListBean> getMusicList() {
        return musicList;
    }

    public static class MusicListBean {

        private String musicTitle;
        public String singer;
        private String playUrl;

        public String getMusicTitle() {
            return musicTitle;
        }

        public String getPlayUrl() {
            return playUrl;
        }
    }
}
