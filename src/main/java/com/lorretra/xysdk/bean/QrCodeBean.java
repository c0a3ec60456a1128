/*
 * Carries the QR reply; qrCodeUrl, iconUrl and name are read-only strings that stay null when the
 * reply left them out, so check rc before using them.
 */
package com.lorretra.xysdk.bean;

/**
 * Reply of getQrCodeInfo: the game's download QR link, icon and name.
 */
public class QrCodeBean {
    private int rc;
    private String msg;
    private String qrCodeUrl;
    private String iconUrl;
    private String name;

    public int getRc() {
        return rc;
    }

    public String getMsg() {
        return msg;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }
}
