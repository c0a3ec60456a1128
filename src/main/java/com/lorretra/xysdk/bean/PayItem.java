/*
 * Set once through the constructor with no setters; icon is held as an int, and payType selects
 * the mode by the numbers above.
 */
package com.lorretra.xysdk.bean;

/**
 * A pay mode: its icon, label and pay type (0 app, 1 WeChat, 2 QR code).
 */
public class PayItem {
    private int icon;
    private String name;
    private int payType;

    public PayItem(int icon, String name, int payType) {
        this.icon = icon;
        this.name = name;
        this.payType = payType;
    }

    public int getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public int getPayType() {
        return payType;
    }
}
