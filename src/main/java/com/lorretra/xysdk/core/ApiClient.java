/*
 * Sends every SDK server request and turns the reply into a typed bean. Each public call names a
 * server method and its parameters, and post queues the work on a shared thread pool. There,
 * request builds the signed parameter list through buildParams and POSTs it through HttpUtils.
 * post then parses the body, screens out unreadable replies and rc 4, and lets fillCache copy
 * account data into AccountCache and AppContext. Finally it calls the callback on the same pool
 * thread. getPayResultInfo uses request directly and waits on the caller's thread, while
 * getImageCaptcha only builds an address.
 */
package com.lorretra.xysdk.core;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.CouponOwnedInfo;
import com.lorretra.xysdk.bean.DiscountBean;
import com.lorretra.xysdk.bean.GiftResultCode;
import com.lorretra.xysdk.bean.GiftbagEntity;
import com.lorretra.xysdk.bean.HomeBannerBean;
import com.lorretra.xysdk.bean.IdInfoBean;
import com.lorretra.xysdk.bean.IdInfoBean2;
import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.bean.LevelResultBean;
import com.lorretra.xysdk.bean.MonthlyCardHomeBean;
import com.lorretra.xysdk.bean.MsgInfoBean;
import com.lorretra.xysdk.bean.OrderPayBean;
import com.lorretra.xysdk.bean.PayResultBean;
import com.lorretra.xysdk.bean.PointsConvertResultBean;
import com.lorretra.xysdk.bean.QrCodeBean;
import com.lorretra.xysdk.bean.RMBBillResultBean;
import com.lorretra.xysdk.bean.RebateResultBean;
import com.lorretra.xysdk.bean.SmsInfoBean;
import com.lorretra.xysdk.bean.TicketResult;
import com.lorretra.xysdk.bean.WechatLoginQrInfoBean;
import com.lorretra.xysdk.bean.WelfareActivityBean;
import com.lorretra.xysdk.bean.WelfareGiftBean;
import com.lorretra.xysdk.bean.XYBBillResultBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.tools.HttpUtils;
import com.lorretra.xysdk.tools.KeyValueParam;
import com.lorretra.xysdk.tools.RequestParam;
import com.lorretra.xysdk.tools.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK server's calls. Each one POSTs the signed params to AppContext.apiUrl + its name on a
 * background thread and hands the reply, read into its bean, to the callback on that thread.
 * Unreachable server or unreadable reply: onFailure(1); rc 4: onFailure(4); else onSuccess.
 */
public class ApiClient {
    /**
     * The message given with every code-1 failure, whether no body came back or the body could not
     * be parsed.
     */
    private static final String NETWORK_ERROR = "网络连接失败";
    /**
     * One Gson serves all replies. Its default mapping fills bean fields by their exact names, and
     * a Gson instance may be shared across threads.
     */
    private static final Gson GSON = new Gson();
    /**
     * A cached pool reuses an idle thread or starts a new one for each call, so calls run side by
     * side and replies may arrive in any order. Daemon threads do not keep the JVM from exiting.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "xysdk-api");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** The user's account; fills AccountCache and the phone, name and bound phone. */
    public static void getAccountInfo(ApiCallback<AccountResultBean> callback) {
        // AccountCache is marked loaded by any parseable reply that is not rc 4, even a refusal.
        post("getAccountInfo", AccountResultBean.class, callback);
    }

    /** Exchanges points for XY coins; the reply is the account after it. */
    public static void doExchangePoints(String points, ApiCallback<AccountResultBean> callback) {
        // points goes to the server as given. The reply is an AccountResultBean, so fillCache
        // updates points and balance just as getAccountInfo does.
        post("doExchangePoints", AccountResultBean.class, callback, "points", points);
    }

    /** Points per coin and how long the coins stay valid; fills AccountCache. */
    public static void getConvertInfo(ApiCallback<PointsConvertResultBean> callback) {
        post("getConvertInfo", PointsConvertResultBean.class, callback);
    }

    /** The user's coupons; fills AccountCache. */
    public static void getCoupons(int offset, String filter, ApiCallback<CouponOwnedInfo> callback) {
        // offset is sent as decimal text, and only an rc 0 reply replaces the cached coupon list.
        post("getCoupons", CouponOwnedInfo.class, callback, "offset", String.valueOf(offset), "filter", filter);
    }

    /** The user's VIP level and its recharge rebate; fills AccountCache. */
    public static void getLevelInfo(ApiCallback<LevelResultBean> callback) {
        post("getLevelInfo", LevelResultBean.class, callback);
    }

    /** The VIP level groups and privileges; fills AccountCache. */
    public static void getLevelList(ApiCallback<LevelListResultBean> callback) {
        post("getLevelList", LevelListResultBean.class, callback);
    }

    /** Whether the user has paid before and the festival rebate; fills AccountCache. */
    public static void getRebateInfo(ApiCallback<RebateResultBean> callback) {
        post("getRebateInfo", RebateResultBean.class, callback);
    }

    /** The user's VIP pay discount in percent (85.0 = 8.5折); 0 when none or rc != 0. */
    public static void getVipDiscount(final ApiCallback<Double> callback) {
        // Wraps the caller's callback so that it receives a plain number. rc 0 with discount 85.0
        // gives onSuccess(85.0), while rc 2 gives onSuccess(0.0) rather than a failure. Transport,
        // parse and rc 4 failures pass through unchanged.
        post("getVipDiscount", DiscountBean.class, new ApiCallback<DiscountBean>() {
            @Override
            public void onSuccess(DiscountBean bean) {
                callback.onSuccess(bean.getRc() == 0 ? bean.getDiscount() : 0.0d);
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /** The banners of the "我的" page. */
    public static void getHomeBanner(ApiCallback<HomeBannerBean> callback) {
        post("getHomeBanner", HomeBannerBean.class, callback);
    }

    /** The welfare activities of the game. */
    public static void getWelfareActivity(String packageName, ApiCallback<WelfareActivityBean> callback) {
        post("getWelfareActivity", WelfareActivityBean.class, callback, "packageName", packageName);
    }

    /** The gifts of the game. */
    public static void getWelfareGift(ApiCallback<WelfareGiftBean> callback) {
        post("getWelfareGift", WelfareGiftBean.class, callback);
    }

    /** A page of the gifts the user has claimed. */
    public static void getMyGiftbag(int offset, int count, ApiCallback<GiftbagEntity> callback) {
        post("getMyGiftbag", GiftbagEntity.class, callback, "offset", String.valueOf(offset), "count", String.valueOf(count));
    }

    /** The user's messages. */
    public static void getMessage(String packageName, ApiCallback<MsgInfoBean> callback) {
        post("getMessage", MsgInfoBean.class, callback, "packageName", packageName);
    }

    /** The download QR code of the market app. */
    public static void getQrCodeInfo(ApiCallback<QrCodeBean> callback) {
        post("getQrCodeInfo", QrCodeBean.class, callback);
    }

    /** A page of XY coin records. */
    public static void getXYBBill(int offset, ApiCallback<XYBBillResultBean> callback) {
        post("getXYBBill", XYBBillResultBean.class, callback, "offset", String.valueOf(offset));
    }

    /** A page of money bills. */
    public static void getRMBBill(int offset, ApiCallback<RMBBillResultBean> callback) {
        post("getRMBBill", RMBBillResultBean.class, callback, "offset", String.valueOf(offset));
    }

    /** The monthly card page. */
    public static void getMonthlyCard(ApiCallback<MonthlyCardHomeBean> callback) {
        post("getMonthlyCard", MonthlyCardHomeBean.class, callback);
    }

    /**
     * The address of a captcha image for the token code (a GET; the server remembers the digits
     * it draws for that token).
     */
    public static String getImageCaptcha(String code) {
        // No request is made here; the caller loads the returned address as a GET. Each value is
        // URL-encoded, and a missing app or user becomes an empty value. Unlike post, no ts or
        // sign is added.
        return AppContext.apiUrl + "getImageCaptcha?appid=" + encode(AppContext.appInfo != null ? AppContext.appInfo.getAppid() : "")
                + "&uid=" + encode(AppContext.userInfo != null ? AppContext.userInfo.getUid() : "")
                + "&token=" + encode(AppContext.userInfo != null ? AppContext.userInfo.getToken() : "")
                + "&code=" + encode(code);
    }

    /** Claims a gift; captcha is what the user typed for the image of token captchaCode. */
    public static void requestGiftCode(String giftId, String captcha, String captchaCode, String appId, ApiCallback<GiftResultCode.CodeBean> callback) {
        // All four values go into the signed body. captchaCode must be the same code that was
        // given to getImageCaptcha for the image the user read.
        post("requestGiftCode", GiftResultCode.CodeBean.class, callback, "giftId", giftId, "captcha", captcha, "captchaCode", captchaCode, "appId", appId);
    }

    /** Claims all gifts of the game at once. */
    public static void requestAllGiftCode(String gameId, String captcha, String captchaCode, String gameForm, String appId, ApiCallback<GiftResultCode.CodeBean> callback) {
        post("requestAllGiftCode", GiftResultCode.CodeBean.class, callback, "gameId", gameId, "captcha", captcha, "captchaCode", captchaCode, "gameForm", gameForm, "appId", appId);
    }

    /** Claims a coupon (ticket) of the game. */
    public static void requestTicket(String ticketId, String appId, ApiCallback<TicketResult> callback) {
        post("requestTicket", TicketResult.class, callback, "ticketId", ticketId, "appId", appId);
    }

    /** Claims all coupons of the game. */
    public static void requestAllTicket(String appId, ApiCallback<TicketResult> callback) {
        post("requestAllTicket", TicketResult.class, callback, "appId", appId);
    }

    /** The saved real name and ID number. */
    public static void getIdInfo(ApiCallback<IdInfoBean> callback) {
        post("getIdInfo", IdInfoBean.class, callback);
    }

    /** Saves the real name and ID number; a refusal (rc != 0) goes to onFailure. */
    public static void saveIdInfo(String name, String idnumber, final ApiCallback<IdInfoBean2> callback) {
        // Turns a refusal into a failure, so rc -3 arrives as onFailure(-3, msg). rc 4 never
        // reaches this onSuccess because post reports it first.
        post("saveIdInfo", IdInfoBean2.class, new ApiCallback<IdInfoBean2>() {
            @Override
            public void onSuccess(IdInfoBean2 bean) {
                if (bean.getRc() == 0) {
                    callback.onSuccess(bean);
                } else {
                    callback.onFailure(bean.getRc(), bean.getMsg());
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        }, "name", name, "idnumber", idnumber);
    }

    /** Sends an SMS code to phone; type "3" the bound phone, "4" a new phone (empty phone = the bound one). */
    public static void sendChangeSms(String phone, String type, ApiCallback<SmsInfoBean> callback) {
        post("sendChangeSms", SmsInfoBean.class, callback, "phone", phone, "type", type);
    }

    /** Sends the cancel-account SMS code to the bound phone. */
    public static void sendCancelSms(ApiCallback<SmsInfoBean> callback) {
        post("sendCancelSms", SmsInfoBean.class, callback);
    }

    /** Moves the account from the bound phone to a new one. */
    public static void rebindPhone(String oldAuth, String newPhone, String newAuth, ApiCallback<IdInfoBean2> callback) {
        post("rebindPhone", IdInfoBean2.class, callback, "oldAuth", oldAuth, "newPhone", newPhone, "newAuth", newAuth);
    }

    /** Changes the password. */
    public static void changePassword(String oldPassword, String newPassword, ApiCallback<IdInfoBean2> callback) {
        post("changePassword", IdInfoBean2.class, callback, "oldPassword", oldPassword, "newPassword", newPassword);
    }

    /** Cancels the account (rc 0 done, -4 wrong password, -8 wrong SMS code, -19 XY coins left). */
    public static void cancelAccount(String password, String code, ApiCallback<IdInfoBean2> callback) {
        post("cancelAccount", IdInfoBean2.class, callback, "password", password, "code", code);
    }

    /** A charge that adds amount (fen) to the XY coins; the rc is PayResultHandler's code. */
    public static void createRechargeCharge(int amount, int payType, ApiCallback<OrderPayBean> callback) {
        // amount is in fen, so 600 stands for 6.00. payType is sent as its decimal text.
        post("createRechargeCharge", OrderPayBean.class, callback, "amount", String.valueOf(amount), "payType", String.valueOf(payType));
    }

    /** A charge for the game's order (ticketId -1 = no coupon). */
    public static void createOrderCharge(String orderId, String productName, int amount, int ticketId, int payType, ApiCallback<OrderPayBean> callback) {
        // Every number is sent as decimal text, so "no coupon" goes over as "-1".
        post("createOrderCharge", OrderPayBean.class, callback, "orderId", orderId, "productName", productName,
                "amount", String.valueOf(amount), "ticketId", String.valueOf(ticketId), "payType", String.valueOf(payType));
    }

    /** Pays the game's order with XY coins (ticketId -1 = no coupon). */
    public static void payByXYB(String orderId, String productName, int amount, int ticketId, ApiCallback<OrderPayBean> callback) {
        post("payByXYB", OrderPayBean.class, callback, "orderId", orderId, "productName", productName,
                "amount", String.valueOf(amount), "ticketId", String.valueOf(ticketId));
    }

    /**
     * Blocks and tells whether the charge has been paid (rc 0 and paid); false when the server
     * can't be asked.
     */
    public static boolean getPayResultInfo(String charge, String appId) {
        // Calls request directly instead of post, so the HTTP exchange runs on the caller's thread
        // and this method returns only once it has ended.
        String body = request("getPayResultInfo", "charge", charge, "appId", appId);
        // A failed request gives the same false as an unpaid charge, so false alone does not prove
        // the charge is unpaid.
        if (body == null) {
            return false;
        }
        try {
            PayResultBean bean = GSON.fromJson(body, PayResultBean.class);
            // An empty body parses to null and counts as not paid. rc 4 is not singled out here
            // and also yields false.
            return bean != null && bean.getRc() == 0 && bean.isPaid();
        } catch (RuntimeException e) {
            return false;
        }
    }

    /** Records a statistics event (StatisticsUtils). */
    public static void statistics(String event, String type, String extra, ApiCallback<IdInfoBean2> callback) {
        post("statistics", IdInfoBean2.class, callback, "event", event, "type", type, "extra", extra);
    }

    /** The WeChat sign-in QR link and the ticket to poll. */
    public static void requestWechatLoginQrCode(ApiCallback<WechatLoginQrInfoBean> callback) {
        post("requestWechatLoginQrCode", WechatLoginQrInfoBean.class, callback);
    }

    /**
     * The params every call sends (appid, uid, token, ts), then the call's own name/value pairs,
     * then sign.
     */
    private static List<RequestParam> buildParams(String... keyValues) {
        // The order of the list is the order the signature sees: appid, uid, token and ts come
        // first, so two calls with the same arguments still differ by ts.
        List<RequestParam> params = new ArrayList<RequestParam>();
        params.add(new KeyValueParam("appid", AppContext.appInfo != null ? AppContext.appInfo.getAppid() : ""));
        params.add(new KeyValueParam("uid", AppContext.userInfo != null ? AppContext.userInfo.getUid() : ""));
        params.add(new KeyValueParam("token", AppContext.userInfo != null ? AppContext.userInfo.getToken() : ""));
        params.add(new KeyValueParam("ts", String.valueOf(System.currentTimeMillis())));
        // Reads keyValues as name, value pairs, so ("offset", "0", "count", "20") adds offset=0
        // and count=20. With an odd length the last name has no value and is skipped, since i + 1
        // must lie inside the array.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            params.add(new KeyValueParam(keyValues[i], keyValues[i + 1]));
        }
        String secret = AppContext.appInfo != null ? AppContext.appInfo.getAppsecret() : "";
        // The signature covers every param added so far but not sign itself, so sign must be added
        // last. With no appInfo, the secret is empty.
        params.add(new KeyValueParam("sign", SignUtils.getContentSignature(params, secret)));
        return params;
    }

    /**
     * Returns at once; the request, the parsing and the callback all run on one pool thread.
     */
    private static <T> void post(final String method, final Class<T> type, final ApiCallback<T> callback, final String... keyValues) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                String body = request(method, keyValues);
                if (body == null) {
                    callback.onFailure(1, NETWORK_ERROR);
                    return;
                }
                T bean;
                int rc;
                String msg;
                try {
                    // rc and msg are read from the raw JSON instead of the bean, so the rc 4 check
                    // works for every bean type. A body that is not a JSON object, or an rc that
                    // is not a number, throws and is reported as code 1, like a lost connection.
                    JsonObject json = new JsonParser().parse(body).getAsJsonObject();
                    JsonElement rcElement = json.get("rc");
                    JsonElement msgElement = json.get("msg");
                    // A missing or non-primitive rc counts as 0, so a reply without rc goes on to
                    // fillCache and onSuccess.
                    rc = rcElement != null && rcElement.isJsonPrimitive() ? rcElement.getAsInt() : 0;
                    msg = msgElement != null && msgElement.isJsonPrimitive() ? msgElement.getAsString() : "";
                    bean = GSON.fromJson(json, type);
                } catch (RuntimeException e) {
                    callback.onFailure(1, NETWORK_ERROR);
                    return;
                }
                // An expired session stops here: neither fillCache nor onSuccess runs, so cached
                // data is left untouched.
                if (rc == 4) {
                    callback.onFailure(4, msg);
                    return;
                }
                // Caching comes before onSuccess, so the callback can read AccountCache and
                // AppContext already updated from this reply.
                fillCache(bean);
                callback.onSuccess(bean);
            }
        });
    }

    /** Keeps what a reply carries about the account. */
    private static void fillCache(Object bean) {
        // Picks the cache by the bean's runtime type; beans of any other type pass through with no
        // effect.
        if (bean instanceof AccountResultBean) {
            AccountResultBean account = (AccountResultBean) bean;
            AccountCache.setAccount(account);
            // Contact fields and the ID flag change only on rc 0, even though setAccount has
            // already marked the account as loaded above.
            if (account.getRc() == 0) {
                AppContext.phoneNumber = account.getPhone();
                AppContext.userName = account.getName();
                AppContext.bindPhone = account.getBindphone();
                // Only ever raises userflag to 1, which makes AppContext.needVerifyId false. An
                // idverified of 0 leaves a flag that is already set alone.
                if (account.getIdverified() == 1 && AppContext.userInfo != null) {
                    AppContext.userInfo.setUserflag(1);
                }
            }
        } else if (bean instanceof PointsConvertResultBean) {
            AccountCache.setConvertInfo((PointsConvertResultBean) bean);
        } else if (bean instanceof CouponOwnedInfo) {
            if (((CouponOwnedInfo) bean).getRc() == 0) {
                AccountCache.setCoupons(((CouponOwnedInfo) bean).getTickets());
            }
        } else if (bean instanceof LevelResultBean) {
            if (((LevelResultBean) bean).getRc() == 0) {
                AccountCache.setLevel((LevelResultBean) bean);
            }
        } else if (bean instanceof LevelListResultBean) {
            if (((LevelListResultBean) bean).getRc() == 0) {
                AccountCache.setLevelList((LevelListResultBean) bean);
            }
        } else if (bean instanceof RebateResultBean) {
            if (((RebateResultBean) bean).getRc() == 0) {
                AccountCache.setRebate((RebateResultBean) bean);
            }
        }
    }

    /** POSTs the signed params; null when the server can't be reached (or apiUrl is bad). */
    private static String request(String method, String... keyValues) {
        try {
            // URI.create throws IllegalArgumentException for a malformed apiUrl + method. That
            // exception is caught here like any other runtime failure and returned as null.
            return HttpUtils.requestHttp(URI.create(AppContext.apiUrl + method), buildParams(keyValues));
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String encode(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so the catch is not reached in
            // practice. A null value becomes an empty value.
            return URLEncoder.encode(value == null ? "" : value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }
}
