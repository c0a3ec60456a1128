/*
 * Mutable row for one bill: every field has a getter and setter, so it is filled field by field
 * from a record and read back for display. Date and amounts are stored as strings, so any
 * formatting has to be done by the caller before setting them. showDetails starts false and stays
 * so until a caller sets it true.
 */
package com.lorretra.xysdk.bean;

import java.util.List;

/**
 * One row of the XY coin bill list, made from an XYBBillResultBean.Record.
 */
public class BillInfoBean {
    private String subject;
    private String billCategory;
    private String info;
    private String date;
    private String totalAmount;
    /**
     * Null until setLstDetails is called; the list is stored by reference, so later changes to
     * that list show through this row.
     */
    private List<Detail> lstDetails;
    private boolean showDetails;

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getBillCategory() {
        return billCategory;
    }

    public void setBillCategory(String billCategory) {
        this.billCategory = billCategory;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<Detail> getLstDetails() {
        return lstDetails;
    }

    public void setLstDetails(List<Detail> lstDetails) {
        this.lstDetails = lstDetails;
    }

    public boolean isShowDetails() {
        return showDetails;
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    /** One line of a bill's details. */
    public static class Detail {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
