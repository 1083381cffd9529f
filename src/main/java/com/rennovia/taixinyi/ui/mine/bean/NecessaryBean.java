package com.rennovia.taixinyi.ui.mine.bean;

/**
 * One item of the hospital-bag checklist (player/unCompleteGoods, player/completeGoods). amount is
 * text: it is shown as the checkbox label.
 */
public class NecessaryBean {

    private String goodsName;
    private String goodsDesc;
    private String amount;
    private String goodsType;

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getAmount() {
        return amount;
    }

    public String getGoodsType() {
        return goodsType;
    }
}
