// Stand-in for ImageSelector (com.yuyh): picker settings; the picker uses multiSelect, rememberSelected and maxNum.
package com.yuyh.library.imgsel.config;

import java.io.Serializable;

public class ISListConfig implements Serializable {
    public boolean multiSelect = true;
    public boolean rememberSelected = true;
    public int maxNum = 9;

    public static class Builder {
        private final ISListConfig c = new ISListConfig();

        public Builder multiSelect(boolean v) {
            c.multiSelect = v;
            return this;
        }

        public Builder rememberSelected(boolean v) {
            c.rememberSelected = v;
            return this;
        }

        /**
         * From here through needCamera, the settings are dropped in this stub. Unlike in
         * ImageSelector, no colors, title, crop step or camera entry take effect.
         */
        public Builder btnBgColor(int v) {
            return this;
        }

        public Builder btnTextColor(int v) {
            return this;
        }

        public Builder statusBarColor(int v) {
            return this;
        }

        public Builder backResId(int v) {
            return this;
        }

        public Builder title(String v) {
            return this;
        }

        public Builder titleColor(int v) {
            return this;
        }

        public Builder titleBgColor(int v) {
            return this;
        }

        public Builder needCrop(boolean v) {
            return this;
        }

        public Builder needCamera(boolean v) {
            return this;
        }

        public Builder maxNum(int v) {
            c.maxNum = v;
            return this;
        }

        public ISListConfig build() {
            return c;
        }
    }
}
