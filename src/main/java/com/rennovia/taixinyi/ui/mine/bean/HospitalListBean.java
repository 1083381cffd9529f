/*
 * Gson target for one page of hospital search results, a list of id and name pairs; the list stays
 * null when the reply has no hospitalList.
 */
package com.rennovia.taixinyi.ui.mine.bean;

import java.util.List;

/**
 * One page of the hospital search (common/queryHospitalList).
 */
public class HospitalListBean {

    private List<HospitalListB> hospitalList;

    public List<HospitalListB> getHospitalList() {
        return hospitalList;
    }

    public static class HospitalListB {

        private int hospitalId;
        private String hospitalname;

        public int getHospitalId() {
            return hospitalId;
        }

        /**
         * Setters let entries be built or edited in code as well as parsed.
         */
        public void setHospitalId(int hospitalId) {
            this.hospitalId = hospitalId;
        }

        public String getHospitalname() {
            return hospitalname;
        }

        public void setHospitalname(String hospitalname) {
            this.hospitalname = hospitalname;
        }
    }
}
