/*
 * Gson model of the insertMeasure reply. Only the new measurement's id is read; res is null when
 * the reply lacks it.
 */
package com.rennovia.taixinyi.entity.resp;

/**
 * Reply of player/insertMeasure: {"ok":..,"message":..,"res":{"measureId":".."}}.
 */
public class InsertMeasureResp {
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        private String measureId;

        public String getMeasureId() {
            return measureId;
        }
    }
}
