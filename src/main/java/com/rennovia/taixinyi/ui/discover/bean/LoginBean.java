package com.rennovia.taixinyi.ui.discover.bean;

/**
 * The signed-in user, stored as JSON under "LOGININFO". identity 1 marks a hospital (device)
 * login, isPerfect 0 a profile with no due date yet.
 */
public class LoginBean {

    private int userId;
    private String token;
    private int identity;
    private int isPerfect;
    private String account;

    public int getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public int getIdentity() {
        return identity;
    }

    public void setIdentity(int identity) {
        this.identity = identity;
    }

    public int getIsPerfect() {
        return isPerfect;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }
}
