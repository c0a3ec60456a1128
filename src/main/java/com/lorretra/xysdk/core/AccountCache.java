/*
 * Keeps the signed-in user's account figures in static fields so any page can read them without a
 * request. ApiClient's fillCache writes them through the package-private setters on its background
 * threads, before the matching callback runs, so a callback already sees the new values. The two
 * loaded flags let pages skip a reload, and clear resets every field for the next user.
 */
package com.lorretra.xysdk.core;

import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.bean.LevelResultBean;
import com.lorretra.xysdk.bean.PointsConvertResultBean;
import com.lorretra.xysdk.bean.RebateResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's account data, filled by the ApiClient calls. Amounts in fen.
 */
public class AccountCache {
    /** Points owned, VIP level and XY coin balance (getAccountInfo, doExchangePoints). */
    public static int points;
    public static int vipLevel;
    public static int xybBalance;
    /** Points per XY coin and months the coins stay valid (getConvertInfo). */
    public static int pointsPerCoin;
    public static int validMonths;
    /** Recharge rebate of the VIP level in percent (getLevelInfo). */
    public static float rebateRate;
    /** Festival recharge rebate in percent and its end in millis (getRebateInfo). */
    public static float festivalRebateRate;
    public static long festivalEndTime;

    /**
     * Set by any reply, success or not, and reset only by clear.
     */
    private static boolean accountLoaded;
    private static boolean convertLoaded;
    private static List<CouponBaseBean> coupons;
    private static List<LevelListResultBean.LevelGroupInfo> levels;
    /**
     * Starts as an empty list and is never set to null, so getPrivilegesList can be iterated
     * without a check.
     */
    private static List<LevelListResultBean.PrivilegesInfo> privileges = new ArrayList<>();

    /** True until the account info has been loaded. */
    public static boolean needUpdateAccount() {
        return !accountLoaded;
    }

    /** True until the convert info has been loaded. */
    public static boolean needUpdateConvertInfo() {
        return !convertLoaded;
    }

    /** True when there is no festival rebate or it is over. */
    public static boolean isFestivalRebateInvalid() {
        // An end time of 0 means no end. With a rate of 10 and an end of 0 the rebate stays valid,
        // while a rate of 0 is invalid whatever the end.
        return festivalRebateRate <= 0
                || (festivalEndTime > 0 && System.currentTimeMillis() > festivalEndTime);
    }

    /** The user's coupons; null until getCoupons has answered. */
    public static List<CouponBaseBean> getCouponsList() {
        return coupons;
    }

    /** The VIP level groups (getLevelList); null until loaded. */
    public static List<LevelListResultBean.LevelGroupInfo> getLevelsList() {
        return levels;
    }

    /** The VIP privileges (getLevelList); empty until loaded. */
    public static List<LevelListResultBean.PrivilegesInfo> getPrivilegesList() {
        return privileges;
    }

    /** Any answer counts as loaded, so pages that reload on arrival don't ask again and again. */
    static void setAccount(AccountResultBean bean) {
        // On rc != 0 the old figures stay as they were.
        if (bean.getRc() == 0) {
            points = bean.getPoints();
            vipLevel = bean.getViplevel();
            xybBalance = bean.getXybBalance();
        }
        accountLoaded = true;
    }

    static void setConvertInfo(PointsConvertResultBean bean) {
        if (bean.getRc() == 0) {
            pointsPerCoin = bean.getPointspercoin();
            validMonths = bean.getValidmonths();
        }
        convertLoaded = true;
    }

    static void setCoupons(List<CouponBaseBean> list) {
        // A successful reply without a list still yields an empty list, so after one good answer
        // getCouponsList is no longer null.
        coupons = list != null ? list : new ArrayList<CouponBaseBean>();
    }

    static void setLevel(LevelResultBean bean) {
        // Called only for rc 0 replies, so there is no rc check here.
        vipLevel = bean.getVipLevel();
        rebateRate = bean.getRebateRate();
    }

    static void setLevelList(LevelListResultBean bean) {
        levels = bean.getLevels();
        // levels keeps whatever the reply held, null included, while privileges falls back to an
        // empty list.
        privileges = bean.getPrivileges() != null ? bean.getPrivileges() : new ArrayList<LevelListResultBean.PrivilegesInfo>();
    }

    static void setRebate(RebateResultBean bean) {
        festivalRebateRate = bean.getFestivalRebateRate();
        festivalEndTime = bean.getFestivalEndTime();
    }

    /**
     * Forgets everything (logout).
     */
    public static void clear() {
        points = 0;
        vipLevel = 0;
        xybBalance = 0;
        pointsPerCoin = 0;
        validMonths = 0;
        rebateRate = 0;
        festivalRebateRate = 0;
        festivalEndTime = 0;
        accountLoaded = false;
        convertLoaded = false;
        coupons = null;
        levels = null;
        // Resets only this class; AppContext's session fields are cleared by
        // AppContext.clearSession.
        privileges = new ArrayList<>();
    }
}
