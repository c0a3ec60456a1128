/*
 * Maps server bean lists to the row beans of the bill, welfare and gift lists, one row per record
 * in input order. Each method fills a fresh list and returns it empty for null input, so callers
 * never get null. Money goes through yuan and signedYuan. Server times go through CommonUtils,
 * which takes seconds or milliseconds. Pay codes become display names through payTypeName.
 */
package com.lorretra.xysdk.util;

import android.text.TextUtils;

import com.lorretra.xysdk.bean.BillInfoBean;
import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.bean.GiftbagEntity;
import com.lorretra.xysdk.bean.RMBBillResultBean;
import com.lorretra.xysdk.bean.RMBUIData;
import com.lorretra.xysdk.bean.WelfareActivityBean;
import com.lorretra.xysdk.bean.WelfareGiftBean;
import com.lorretra.xysdk.bean.WelfareInfoBean;
import com.lorretra.xysdk.bean.XYBBillResultBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Turns server records into the rows the lists show. Amounts come in fen and are shown in yuan
 * (逍遥币) with two decimals; times come in Unix seconds. A null list gives an empty list.
 */
public class BillRecordConverter {

    /**
     * Divides by 100.0 so integer division cannot drop the fen: 1250 gives 12.5, formatted
     * "12.50", and 5 gives "0.05". A new DecimalFormat per call keeps this static method free of
     * shared state.
     */
    private static String yuan(int fen) {
        return new DecimalFormat("0.00").format(fen / 100.0d);
    }

    /**
     * A signed amount: 1250 gives "+12.50", -300 gives "-3.00".
     */
    private static String signedYuan(int fen) {
        // Only values above zero get a plus sign: 0 gives "0.00", and negative values take their
        // minus from the format itself.
        return (fen > 0 ? "+" : "") + yuan(fen);
    }

    /**
     * XY coin records as bill rows: subject and category (BillAdapter makes the title of them),
     * the order number as info, the time, the signed amount and the details (each with its signed
     * amount).
     */
    public static List<BillInfoBean> XYBillRecord2ListXYBUIData(List<XYBBillResultBean.Record> records) {
        List<BillInfoBean> rows = new ArrayList<>();
        if (records == null) {
            return rows;
        }
        for (XYBBillResultBean.Record record : records) {
            BillInfoBean row = new BillInfoBean();
            row.setSubject(record.getSubject());
            // A null category becomes "", while a null subject above is passed on as it is.
            row.setBillCategory(record.getBillCategory() == null ? "" : record.getBillCategory());
            // A null or empty order id gives an empty info line instead of a bare label.
            row.setInfo(TextUtils.isEmpty(record.getOrderid()) ? "" : "订单号：" + record.getOrderid());
            row.setDate(CommonUtils.getDateMin(record.getCreatetime()));
            row.setTotalAmount(signedYuan(record.getAmount()));
            // Always set, even when the record has no details, so the row carries an empty list
            // rather than null.
            List<BillInfoBean.Detail> details = new ArrayList<>();
            if (record.getDetails() != null) {
                for (XYBBillResultBean.Detail d : record.getDetails()) {
                    BillInfoBean.Detail detail = new BillInfoBean.Detail();
                    detail.setName(d.getName());
                    detail.setValue(signedYuan(d.getAmount()));
                    details.add(detail);
                }
            }
            row.setLstDetails(details);
            rows.add(row);
        }
        return rows;
    }

    /**
     * Money payments as bill rows: subject as title, order number, time, amount in yuan, the pay
     * mode's name and "已支付"/"未支付" (status 1 = paid).
     */
    public static List<RMBUIData> RMBillRecord2ListRMBUIData(List<RMBBillResultBean.Record> records) {
        List<RMBUIData> rows = new ArrayList<>();
        if (records == null) {
            return rows;
        }
        for (RMBBillResultBean.Record record : records) {
            RMBUIData row = new RMBUIData();
            row.setTitle(record.getSubject());
            row.setOrderId(record.getOrderid());
            row.setDate(CommonUtils.getDateMin(record.getCreatetime()));
            row.setAmount(yuan(record.getAmount()));
            row.setPayType(payTypeName(record.getPaytype()));
            // Any status other than 1, including 0 and unknown codes, shows as unpaid.
            row.setStatus(record.getStatus() == 1 ? "已支付" : "未支付");
            rows.add(row);
        }
        return rows;
    }

    /**
     * Two spellings each map to WeChat and UnionPay; null gives "", and an unknown code such as
     * "card" is shown as the raw code.
     */
    private static String payTypeName(String payType) {
        if (payType == null) {
            return "";
        }
        switch (payType) {
            case "alipay":
                return "支付宝";
            case "wx":
            case "wechat":
                return "微信";
            case "upacp":
            case "unionpay":
                return "银联";
            case "xyb":
                return "逍遥币";
            default:
                return payType;
        }
    }

    /**
     * Welfare gifts as gift rows of the gift page (the same gift, id, texts, status and code).
     */
    public static List<GiftbagEntity.UsergiftsBean> welfareGiftToUserGift(List<WelfareGiftBean.Info> gifts) {
        List<GiftbagEntity.UsergiftsBean> rows = new ArrayList<>();
        if (gifts == null) {
            return rows;
        }
        for (WelfareGiftBean.Info info : gifts) {
            // Each entry goes through the single-item overload below, so both paths build
            // identical rows.
            rows.add(welfareGiftToUserGift(info));
        }
        return rows;
    }

    /**
     * The info must not be null. Source has no welfare counterpart and is set to ""; every other
     * field is copied unchanged, so status and code keep the server's values.
     */
    public static GiftbagEntity.UsergiftsBean welfareGiftToUserGift(WelfareGiftBean.Info info) {
        GiftbagEntity.UsergiftsBean bean = new GiftbagEntity.UsergiftsBean();
        bean.setGiftId(info.getGiftId());
        bean.setGameName(info.getGame_name());
        bean.setGiftsName(info.getName());
        bean.setIcon(info.getIcon());
        bean.setSource("");
        bean.setContent(info.getContent());
        bean.setMethod(info.getMethod());
        bean.setDate(info.getDate());
        bean.setStatus(info.getStatus());
        bean.setCode(info.getCode());
        return bean;
    }

    /**
     * Activities as welfare rows: title, picture as icon, link as url, "yyyy/MM/dd - yyyy/MM/dd".
     */
    public static List<WelfareInfoBean> WelfareActivity2WelfareBeanInfo(List<WelfareActivityBean.Info> activities) {
        List<WelfareInfoBean> rows = new ArrayList<>();
        if (activities == null) {
            return rows;
        }
        for (WelfareActivityBean.Info info : activities) {
            WelfareInfoBean row = new WelfareInfoBean();
            // Marks the row as an activity; the coupon and gift methods below fill the same bean
            // with TYPE_COUPON and TYPE_GIFT.
            row.setType(WelfareInfoBean.TYPE_ACTIVITY);
            row.setId(info.getId());
            row.setTitle(info.getTitle());
            row.setIcon(info.getImageUrl());
            row.setUrl(info.getActivityUrl());
            // Both ends go through getDateBy, so start and end times in seconds or in milliseconds
            // give the same text.
            row.setDate(CommonUtils.getDateBy(info.getStartdate(), "yyyy/MM/dd") + " - "
                    + CommonUtils.getDateBy(info.getEnddate(), "yyyy/MM/dd"));
            rows.add(row);
        }
        return rows;
    }

    /**
     * Coupons as welfare rows: name, value ("5.00元，满30.00元可用" or "8.5折") and end date.
     */
    public static List<WelfareInfoBean> CouponsInfo2WelfareBeanInfo(List<CouponBaseBean> coupons) {
        List<WelfareInfoBean> rows = new ArrayList<>();
        if (coupons == null) {
            return rows;
        }
        for (CouponBaseBean coupon : coupons) {
            WelfareInfoBean row = new WelfareInfoBean();
            row.setType(WelfareInfoBean.TYPE_COUPON);
            // The numeric coupon id is stored as text for the row.
            row.setId(String.valueOf(coupon.getId()));
            row.setTitle(coupon.getName());
            String content;
            // Discount coupons show rate / 10 with at most one decimal: rate 85 gives "8.5折" and
            // rate 80 gives "8折". Every other category is treated as a fixed reduction.
            if (CouponBaseBean.CATEGORY_DISCOUNT.equals(coupon.getCategory())) {
                content = new DecimalFormat("0.#").format(coupon.getRate() / 10.0d) + "折";
            } else {
                content = yuan(coupon.getReduceamount()) + "元";
                // The minimum-spend clause is added only for a positive threshold: reduce 500 and
                // over 3000 give "5.00元，满30.00元可用", while over 0 gives just "5.00元".
                if (coupon.getOveramount() > 0) {
                    content += "，满" + yuan(coupon.getOveramount()) + "元可用";
                }
            }
            row.setContent(content);
            row.setDate("有效期至" + CommonUtils.getDateBy(coupon.getEnddate(), "yyyy/MM/dd"));
            rows.add(row);
        }
        return rows;
    }

    /**
     * Gifts as welfare rows: id = giftId, name, content, icon, "start - end", status and code.
     */
    public static List<WelfareInfoBean> WelfareGift2WelfareBeanInfo(List<WelfareGiftBean.Info> gifts) {
        List<WelfareInfoBean> rows = new ArrayList<>();
        if (gifts == null) {
            return rows;
        }
        for (WelfareGiftBean.Info info : gifts) {
            WelfareInfoBean row = new WelfareInfoBean();
            row.setType(WelfareInfoBean.TYPE_GIFT);
            row.setId(info.getGiftId());
            row.setTitle(info.getName());
            row.setContent(info.getContent());
            row.setIcon(info.getIcon());
            // Both dates arrive as text and go through getDate, so numeric times become yyyy-MM-dd
            // and other text is shown as it is; the end is taken from the gift's date field.
            row.setDate(CommonUtils.getDate(info.getStart_date()) + " - " + CommonUtils.getDate(info.getDate()));
            row.setStatus(info.getStatus());
            row.setCode(info.getCode());
            rows.add(row);
        }
        return rows;
    }
}
