/*
 * Serializable wrapper around a list of weight records; each record holds a week number, a check
 * date as text, the current weight and the added weight, both weights as whole ints.
 */
package com.rennovia.taixinyi.ui.discover.bean;

import java.io.Serializable;
import java.util.List;

public class WeightInfoBean implements Serializable{

    /**
     * Null until set, so getWeightList can return null and callers check before iterating.
     */
    private List<WeightListBean> weightList;

    public List<WeightListBean> getWeightList() {
        return weightList;
    }

    public void setWeightList(List<WeightListBean> weightList) {
        this.weightList = weightList;
    }

    /**
     * Static nested, so an instance can be created without an outer WeightInfoBean, which
     * reflection-based JSON parsers such as Gson need when building list elements.
     */
    public static class WeightListBean {

        private int addWeight;
        private String checkDate;
        private int nowWeight;
        private int weeks;

        public int getAddWeight() {
            return addWeight;
        }

        public void setAddWeight(int addWeight) {
            this.addWeight = addWeight;
        }

        public int getWeeks() {
            return weeks;
        }

        public void setWeeks(int weeks) {
            this.weeks = weeks;
        }

        public String getCheckDate() {
            return checkDate;
        }

        public void setCheckDate(String checkDate) {
            this.checkDate = checkDate;
        }

        public int getNowWeight() {
            return nowWeight;
        }

        public void setNowWeight(int nowWeight) {
            this.nowWeight = nowWeight;
        }
    }
}
