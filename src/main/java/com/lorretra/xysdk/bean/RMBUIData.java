/*
 * Mutable display row with a getter and setter per field; every value, including amount, date and
 * status, is stored as a ready-made string, so a caller turns the record's fen amount, seconds
 * time and status number into text before setting them.
 */
package com.lorretra.xysdk.bean;

/**
 * One row of the money bill list, made from an RMBBillResultBean.Record.
 */
public class RMBUIData {
    private String title;
    private String orderId;
    private String date;
    private String amount;
    private String payType;
    /**
     * Text, unlike the int status of the record it comes from.
     */
    private String status;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
