package com.rennovia.taixinyi.ui.mine.bean;

/**
 * The hospital the user just added (common/addHospital).
 */
public class AddHospitalBean {

    private int hospitalId;
    private String hospitalname;

    public int getHospitalId() {
        return hospitalId;
    }

    public String getHospitalname() {
        return hospitalname;
    }
}
