/*
 * Holds version-upgrade data: the version, an update flag, an update log, a file size and a
 * download address. All five are Strings with one getter and one setter each. The class does no
 * parsing and is not Serializable.
 */
package com.rennovia.taixinyi.ui.mine.bean;

/**
 * 版本升级信息
 */

public class VersionInfoBean {

    private String version;//后台返回的版本号
    /**
     * A String rather than a boolean, so whatever text was set is returned as is.
     */
    private String isUpdate;
    private String updateLog;
    private String updateFileSize;
    private String downloadUrl;

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getUpdateLog() {
        return updateLog;
    }

    public void setUpdateLog(String updateLog) {
        this.updateLog = updateLog;
    }

    public String getUpdateFileSize() {
        return updateFileSize;
    }

    public void setUpdateFileSize(String updateFileSize) {
        this.updateFileSize = updateFileSize;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
