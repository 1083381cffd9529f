/*
 * Gson target for the record of one check-up, holding its measurements and two ticked-option
 * lists.
 */
package com.rennovia.taixinyi.ui.discover.bean;

import java.util.List;

/**
 * One check-up's record: height (cm, 0 = unknown), weights, blood pressure "a/b", and two option
 * lists (complications, abnormal pregnancy) whose isCheck is 1 when ticked.
 */
public class EditPrenatalManualInfoBean {

    private int height;
    /**
     * Weights and blood pressure are kept as the reply's text, unparsed; height alone is numeric.
     */
    private String weight;
    private String nowWeight;
    private String bloodPressure;
    private List<OptionListBean> optionList;
    private List<OptionList1Bean> optionList1;

    public int getHeight() {
        return height;
    }

    public String getWeight() {
        return weight;
    }

    public String getNowWeight() {
        return nowWeight;
    }

    public String getBloodPressure() {
        return bloodPressure;
    }

    public List<OptionListBean> getOptionList() {
        return optionList;
    }

    public List<OptionList1Bean> getOptionList1() {
        return optionList1;
    }

    public static class OptionListBean {

        private String optionId;
        private String optionName;
        /**
         * An int, not a boolean: 1 means ticked, so compare with 1 rather than testing truth.
         */
        private int isCheck;

        public String getOptionId() {
            return optionId;
        }

        public String getOptionName() {
            return optionName;
        }

        public int getIsCheck() {
            return isCheck;
        }
    }

    /**
     * Adds nothing, so both lists carry the same id, name and tick fields, which Gson fills
     * through the superclass.
     */
    public static class OptionList1Bean extends OptionListBean {
    }
}
