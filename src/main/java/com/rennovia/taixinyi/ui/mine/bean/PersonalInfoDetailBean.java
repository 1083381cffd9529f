/*
 * Holds the full profile as private fields read through getters. There are no setters and no
 * constructor arguments, so the values come only from code that writes the fields directly.
 */
package com.rennovia.taixinyi.ui.mine.bean;

/**
 * Full profile (player/queryDateilMessage). city is "province,city"; hospitalid is 0 when no hospital
 * is set.
 */
public class PersonalInfoDetailBean {

    private String name;
    private String birthday;
    private String expdate;
    private String city;
    private String checkDoctor;
    private String hospitalName;
    /**
     * This is a primitive int, so a reply that leaves it out reads as 0, the same value that means
     * no hospital.
     */
    private int hospitalid;
    private String relationTel;
    private String address;
    private String relation;
    private String caseNum;
    private String phone;
    private String touxiang;
    private String openId;

    public String getName() {
        return name;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getExpdate() {
        return expdate;
    }

    public String getCity() {
        return city;
    }

    public String getCheckDoctor() {
        return checkDoctor;
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public int getHospitalid() {
        return hospitalid;
    }

    public String getRelationTel() {
        return relationTel;
    }

    public String getAddress() {
        return address;
    }

    public String getRelation() {
        return relation;
    }

    public String getCaseNum() {
        return caseNum;
    }

    public String getPhone() {
        return phone;
    }

    public String getTouxiang() {
        return touxiang;
    }

    public String getOpenId() {
        return openId;
    }
}
