// Stand-in for pickerviewlib (com.maybe): a province of province.json as Gson reads it: name, city[{name, area[]}].
package com.maybe.pickerviewlib.bean;

import java.util.List;

public class JsonBean {
    private String name;
    private List<CityBean> city;

    public String getPickerViewText() {
        return name;
    }

    public List<CityBean> getCityList() {
        return city;
    }

    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
