/*
 * Mutable order the game fills through setters before handing it over; the setters store values as
 * given, without checks.
 */
package com.lorretra.xysdk.bean;

/**
 * An order the game asks to pay (XYSDK.pay): the game's order no., the product, the price in fen;
 * customAppId, when set, replaces the app id in the pay-result query.
 */
public class PaymentInfo {
    private String orderId;
    private String productName;
    /**
     * In fen, so 648 yuan is passed as 64800; an int holds up to 2147483647 fen.
     */
    private int price;
    /**
     * Left null when the default app id should apply.
     */
    private String customAppId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getCustomAppId() {
        return customAppId;
    }

    public void setCustomAppId(String customAppId) {
        this.customAppId = customAppId;
    }
}
