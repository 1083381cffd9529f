/*
 * Gson target for the routine and special items of one check-up, each item only a name.
 */
package com.rennovia.taixinyi.ui.discover.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The items of one check-up: {routineList:[{itemName}], specialList:[{itemName}]}.
 */
public class PrenatalManualInfoBean {

    private List<RoutineListBean> routineList;
    private List<SpecialListBean> specialList;

    public List<RoutineListBean> getRoutineList() {
        return routineList;
    }

    public List<SpecialListBean> getSpecialList() {
        return specialList;
    }

    public static class RoutineListBean implements Serializable {

        private String itemName;

        public String getItemName() {
            return itemName;
        }
    }

    /**
     * Adds nothing, so special items carry the same itemName and are Serializable through the
     * routine class.
     */
    public static class SpecialListBean extends RoutineListBean {}
}
