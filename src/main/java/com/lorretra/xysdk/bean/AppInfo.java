package com.lorretra.xysdk.bean;

/**
 * The game's app id and secret (XYSDK.init).
 */
public class AppInfo {
    /**
     * Set once through the constructor and never changed afterwards, since there are no setters.
     */
    private String appid;
    private String appsecret;

    public AppInfo(String appid, String appsecret) {
        this.appid = appid;
        this.appsecret = appsecret;
    }

    public String getAppid() {
        return appid;
    }

    public String getAppsecret() {
        return appsecret;
    }
}
