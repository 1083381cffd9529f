/*
 * Gson model of the firmware-check reply. Only res is mapped, holding the update type and the
 * download information for the two boards. Gson fills the private fields by reflection, so no
 * setters are needed.
 */
package com.rennovia.taixinyi.entity.resp;

/**
 * Reply of device/firmwareVersion: {"ok":..,"message":..,"res":{"updateType":"0|1|2|3",
 * "fhr":{"fileUrl":..,"isForce":"0|1"},"toco":{"fileUrl":..,"isForce":"0|1"}}}.
 */
public class FirmwareVersionEntity {
    /**
     * Null when the reply has no res object.
     */
    private ResBean res;

    public ResBean getRes() {
        return res;
    }

    public static class ResBean {
        private String updateType;
        private Fhr fhr;
        private Toco toco;

        public String getUpdateType() {
            return updateType;
        }

        public Fhr getFhr() {
            return fhr;
        }

        public Toco getToco() {
            return toco;
        }

        public static class Fhr {
            private String fileUrl;
            private String isForce;

            public String getFileUrl() {
                return fileUrl;
            }

            public String getIsForce() {
                return isForce;
            }
        }

        /**
         * Same JSON shape as Fhr, so it reuses those fields through inheritance.
         */
        public static class Toco extends Fhr {}
    }
}
