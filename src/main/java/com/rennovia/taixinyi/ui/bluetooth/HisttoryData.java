/*
 * Holds one month of history entries, built from the res payload of the history reply;
 * HistoryActivity.dealWith turns each History entry into a calendar marker.
 */
package com.rennovia.taixinyi.ui.bluetooth;

import java.io.Serializable;
import java.util.List;

public class HisttoryData implements Serializable {

    private List<History> dateList;

    public List<History> getDateList() {
        return dateList;
    }

    public void setDateList(List<History> dateList) {
        this.dateList = dateList;
    }

    public static class History{
        /**
         * dealWith parses this with Integer.parseInt, so it must hold an integer string.
         */
        private String colorFlag;
        /**
         * Expected as yyyy-MM-dd; dealWith reads the day from characters 8 and 9.
         */
        private String dateStr;
        private int measureId;
        /**
         * "0" means no label for the day; any other value is put into the yun_week text.
         */
        private String weeks;

        public String getColorFlag() {
            return colorFlag;
        }

        public void setColorFlag(String colorFlag) {
            this.colorFlag = colorFlag;
        }

        public String getDateStr() {
            return dateStr;
        }

        public void setDateStr(String dateStr) {
            this.dateStr = dateStr;
        }

        public int getMeasureId() {
            return measureId;
        }

        public void setMeasureId(int measureId) {
            this.measureId = measureId;
        }

        public String getWeeks() {
            return weeks;
        }

        public void setWeeks(String weeks) {
            this.weeks = weeks;
        }
    }

}
