// Stand-in for Sobot: the chat start settings.
package com.sobot.chat.api.model;

import java.io.Serializable;

public class Information implements Serializable {
    private String face, appkey, skillSetId;

    public void setFace(String face) {
        this.face = face;
    }

    public String getFace() {
        return face;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }

    public String getAppkey() {
        return appkey;
    }

    /**
     * This stub drops the mode, while Sobot's Information keeps it.
     */
    public void setInitModeType(int initModeType) {
    }

    public void setSkillSetId(String skillSetId) {
        this.skillSetId = skillSetId;
    }

    public String getSkillSetId() {
        return skillSetId;
    }
}
