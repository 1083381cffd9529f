/*
 * Holds a third-party account's identifier, nickname, avatar address, sex and type as Strings,
 * each with one getter and one setter. It is Serializable through SBean. Nothing is validated, and
 * toString prints all five fields by name.
 */
package com.rennovia.taixinyi.ui.mine.base;

/**
 * 第三方登录传给后台的参数bean
 */

public class ThirdLoginBean extends SBean {
    private String thirdNo;//第三方账户的唯一标识
    private String thirdNickName;//第三方账户的昵称
    private String thirdUrl;//第三方账户的头像地址

    /**
     * 性别
     */
    private String sex;

    /**
     * Stored as free-form text. No value set is checked or limited here.
     */
    private String thirdType;

    public String getThirdNo() {
        return thirdNo;
    }

    public void setThirdNo(String thirdNo) {
        this.thirdNo = thirdNo;
    }

    public String getThirdNickName() {
        return thirdNickName;
    }

    public void setThirdNickName(String thirdNickName) {
        this.thirdNickName = thirdNickName;
    }

    public String getThirdUrl() {
        return thirdUrl;
    }

    public void setThirdUrl(String thirdUrl) {
        this.thirdUrl = thirdUrl;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getThirdType() {
        return thirdType;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }

    /**
     * Null fields print as the text null inside the quotes. For example, an unset sex gives
     * sex='null'.
     */
    @Override
    public String toString() {
        return "ThirdLoginBean{" +
                "thirdNo='" + thirdNo + '\'' +
                ", thirdNickName='" + thirdNickName + '\'' +
                ", thirdUrl='" + thirdUrl + '\'' +
                ", sex='" + sex + '\'' +
                ", thirdType='" + thirdType + '\'' +
                '}';
    }
}
