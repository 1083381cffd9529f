package com.rennovia.taixinyi.ui.discover.bean;

/**
 * One hospital-bag item: flag 1 = preset item with a picture (imgUrl, relative), else the user's own.
 */
public class DaiChanInfoBean {

    private String goodsName;
    public String amount;
    public int flag;
    public String imgUrl;
    public String dataId;

    public String getGoodsName() {
        return goodsName;
    }
}
