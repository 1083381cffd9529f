/*
 * Serializable holder of three strings, a hospital name, a logo image URL and a page URL, each
 * read and written through a plain getter and setter with no checks.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import java.io.Serializable;

public class LoginBeanNew implements Serializable {

    private String hospitalname;
    private String logoImgUrl;
    private String pageUrl;

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public String getHospitalname() {
        return hospitalname;
    }

    public void setHospitalname(String hospitalname) {
        this.hospitalname = hospitalname;
    }

    public String getLogoImgUrl() {
        return logoImgUrl;
    }

    public void setLogoImgUrl(String logoImgUrl) {
        this.logoImgUrl = logoImgUrl;
    }
}
