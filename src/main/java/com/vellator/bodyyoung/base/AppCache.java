/*
 * In-memory holder of the activity URL, login flag, token and phone number. Nothing is persisted,
 * so the values are lost when the process ends. The single instance lives in
 * BodyYoungApplication.mAppCache and is not synchronized.
 */
package com.vellator.bodyyoung.base;

/**
 * 应用内缓存：活动介绍地址、登录状态、token 和用户手机号
 */
public class AppCache {
    private String activityUrl;
    /**
     * Stays false until setLogined(true) is called.
     */
    private boolean logined;
    private String token;
    private String userPhone;

    public String getActivityUrl() {
        return activityUrl;
    }

    public void setActivityUrl(String activityUrl) {
        this.activityUrl = activityUrl;
    }

    public boolean isLogined() {
        return logined;
    }

    public void setLogined(boolean logined) {
        this.logined = logined;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
