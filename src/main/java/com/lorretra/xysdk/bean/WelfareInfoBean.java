/*
 * A plain mutable row that the welfare list fills through its setters from one of three sources,
 * with type saying which. Every field stays null, and type stays 0, until set. Since 0 matches
 * none of the TYPE_ constants, a row whose type was never set belongs to no kind.
 */
package com.lorretra.xysdk.bean;

/**
 * One row of the welfare list, made from an activity, a coupon or a gift (type TYPE_*).
 * For a gift, id is its giftId; status "1" with code = claimed.
 */
public class WelfareInfoBean {
    /**
     * Rows carry these numbers in type, so each value must stay distinct from the others.
     */
    public static final int TYPE_ACTIVITY = 1;
    public static final int TYPE_COUPON = 2;
    public static final int TYPE_GIFT = 3;

    private int type;
    /**
     * Carries the giftId for gift rows, so it is the value to pass as giftId to requestGiftCode
     * when claiming.
     */
    private String id;
    private String title;
    private String content;
    private String icon;
    private String date;
    private String url;
    private String status;
    private String code;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
