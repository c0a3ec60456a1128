/*
 * Stand-in for the SDK's account server, its WeChat sign-in and its billing side, for the tests and the example.
 * A small HTTP server (JDK com.sun.net.httpserver) on 127.0.0.1 that answers every ApiClient call from the seed
 * data in stubs/seed.json and keeps what the calls change. Tests start it in-process: StubServer.start(0).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * The server. Protocol: every call is a POST of form parameters to /api/&lt;ApiClient method&gt;
 * with appid, uid, token, ts, the call's own parameters and sign (lowercase hex MD5 of the other parameters sorted by
 * key, joined as k=v with '&amp;', followed by the app secret). The reply is a JSON object with rc (0 = ok) and msg;
 * a bad sign gets rc 3, a token it doesn't know (or a cancelled account) rc 4.
 * Besides /api/: GET /api/getImageCaptcha (PNG), POST /api/payResult (rc 1 once the charge is paid),
 * GET /&lt;gameCode&gt;/tbd.php (WeChat sign-in), GET /cashier (the H5 cashier page) and GET /disclaimer?type= (agreements).
 * Billing: charges stay unpaid until a test calls {@link #markPaid(String)}.
 */
public class StubServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECKS = "10X98765432";

    private final HttpServer http;
    private final JsonObject data;
    private final Random random = new Random();
    /** Captcha token -> the digits drawn for it. */
    private final Map<String, String> captchas = new HashMap<>();
    /** Phone -> the last SMS code sent to it. */
    private final Map<String, String> smsCodes = new HashMap<>();
    /** WeChat login QR tickets handed out. */
    private final List<String> wechatTickets = new ArrayList<>();
    /** Whether the login QR counts as scanned and confirmed in WeChat (tbd.php signs in); see setWechatScanned. */
    private boolean wechatScanned = true;
    /** Charge id -> charge (kind, amount, paid, ...). */
    private final Map<String, JsonObject> charges = new HashMap<>();
    private int serial = 1000;

    private StubServer(JsonObject seed, int port) throws IOException {
        this.data = seed;
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    serve(exchange);
                } catch (Exception e) {
                    e.printStackTrace();
                    send(exchange, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
                } finally {
                    exchange.close();
                }
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
    }

    /** Starts the server on 127.0.0.1 (port 0 = a free port) with stubs/seed.json (or -Dstubserver.seed). */
    public static StubServer start(int port) throws IOException {
        return start(port, System.getProperty("stubserver.seed", "stubs/seed.json"));
    }

    public static StubServer start(int port, String seedPath) throws IOException {
        try (Reader reader = new InputStreamReader(Files.newInputStream(new File(seedPath).toPath()), StandardCharsets.UTF_8)) {
            return new StubServer(JsonParser.parseReader(reader).getAsJsonObject(), port);
        }
    }

    /** Runs the server on its own: java stubserver.StubServer [port] [seed.json]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = args.length > 1 ? start(port, args[1]) : start(port);
        System.out.println("SDK server stand-in on " + server.url() + " (API " + server.apiUrl() + ")");
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public String apiUrl() {
        return url() + "api/";
    }

    public void stop() {
        http.stop(0);
    }

    // ---- test hooks -------------------------------------------------------------------------

    /** Billing: pays the charge (recharge: credits the XY coins). False when there is no such unpaid charge. */
    public synchronized boolean markPaid(String chargeId) {
        JsonObject charge = charges.get(chargeId);
        if (charge == null || charge.get("paid").getAsBoolean()) {
            return false;
        }
        charge.addProperty("paid", true);
        JsonObject user = userByUid(str(charge, "uid"));
        int amount = charge.get("amount").getAsInt();
        if ("recharge".equals(str(charge, "kind"))) {
            user.addProperty("xybBalance", user.get("xybBalance").getAsInt() + amount);
            user.addProperty("userFirstPaid", true);
            addXybBill(str(charge, "orderid"), "", "recharge", amount);
        } else {
            useCoupon(user, charge.get("ticketId").getAsInt());
            cardPaid(user, str(charge, "orderid"));
        }
        JsonObject bill = new JsonObject();
        bill.addProperty("orderid", str(charge, "orderid"));
        bill.addProperty("subject", str(charge, "subject"));
        bill.addProperty("amount", amount);
        bill.addProperty("paytype", charge.get("payType").getAsInt() == 1 ? "微信支付" : "支付宝");
        bill.addProperty("createtime", System.currentTimeMillis() / 1000);
        bill.addProperty("status", 1);
        data.getAsJsonArray("rmbBills").add(bill);
        return true;
    }

    /** The digits of the captcha drawn for a captcha token (null if none is pending). */
    public synchronized String captchaFor(String token) {
        return captchas.get(token);
    }

    /** The last SMS code sent to a phone (null if none is pending). */
    public synchronized String smsCodeFor(String phone) {
        return smsCodes.get(phone);
    }

    /** The ids of the charges made so far, oldest first. */
    public synchronized List<String> chargeIds() {
        List<String> ids = new ArrayList<>(charges.keySet());
        java.util.Collections.sort(ids);
        return ids;
    }

    /** WeChat sign-in: false = the login QR is not scanned yet, tbd.php answers errcode 40029 until set back to true. */
    public synchronized void setWechatScanned(boolean scanned) {
        wechatScanned = scanned;
    }

    public synchronized void setFestivalRebate(float rate, long endMillis) {
        data.getAsJsonObject("festival").addProperty("festivalRebateRate", rate);
        data.getAsJsonObject("festival").addProperty("festivalEndTime", endMillis);
    }

    /** The seed user's VIP level (as a payment may raise it). */
    public synchronized void setVipLevel(int level) {
        data.getAsJsonArray("users").get(0).getAsJsonObject().addProperty("viplevel", level);
    }

    /** The user's current state (points, xybBalance, bindphone, idcard, password, cancelled, couponIds, giftCodes ...). */
    public synchronized JsonObject user(String uid) {
        return userByUid(uid).deepCopy();
    }

    /** The first (seed) user's state. */
    public synchronized JsonObject user() {
        return data.getAsJsonArray("users").get(0).getAsJsonObject().deepCopy();
    }

    public synchronized int points() {
        return user().get("points").getAsInt();
    }

    public synchronized int xybBalance() {
        return user().get("xybBalance").getAsInt();
    }

    // ---- dispatch ---------------------------------------------------------------------------

    private synchronized void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = params(ex);
        if (path.equals("/api/getImageCaptcha")) {
            sendCaptcha(ex, p);
        } else if (path.startsWith("/api/")) {
            String name = path.substring(5);
            JsonObject reply = call(name, p);
            if (reply == null) {
                sendJson(ex, 404, fail(-404, "unknown call " + name));
            } else {
                sendJson(ex, 200, reply);
            }
        } else if (path.endsWith("/tbd.php")) {
            sendJson(ex, 200, wechatSignIn(path.substring(1, path.length() - 8), p));
        } else if (path.equals("/cashier")) {
            send(ex, 200, "text/html; charset=utf-8", cashierPage(p.get("chargeId")).getBytes(StandardCharsets.UTF_8));
        } else if (path.equals("/disclaimer")) {
            String text = str(data.getAsJsonObject("disclaimers"), str(p, "type"));
            send(ex, text.isEmpty() ? 404 : 200, "text/html; charset=utf-8", ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>"
                    + text + "</body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    /** One API call; null when the name is not a call. */
    private JsonObject call(String name, Map<String, String> p) {
        JsonObject app = app(p.get("appid"));
        if (app == null || !sign(p, str(app, "secret")).equals(p.get("sign"))) {
            return "payResult".equals(name) || isCall(name) ? fail(3, "签名错误") : null;
        }
        if ("payResult".equals(name)) {
            JsonObject charge = charges.get(p.get("chargeid"));
            return fail(charge != null && charge.get("paid").getAsBoolean() ? 1 : 0, "");
        }
        if ("requestWechatLoginQrCode".equals(name)) {
            String ticket = "wxt-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE);
            wechatTickets.add(ticket);
            JsonObject r = ok();
            r.addProperty("url", url() + "wxqr?ticket=" + ticket);
            r.addProperty("expireSeconds", 300);
            r.addProperty("ticket", ticket);
            return r;
        }
        if (!isCall(name)) {
            return null;
        }
        JsonObject u = session(p);
        if (u == null) {
            return fail(4, "登录已失效，请重新登录");
        }
        return userCall(name, p, app, u);
    }

    private static boolean isCall(String name) {
        return CALLS.contains("," + name + ",");
    }

    private static final String CALLS = ",getAccountInfo,doExchangePoints,getConvertInfo,getCoupons,getHomeBanner,getIdInfo,saveIdInfo,"
            + "getLevelInfo,getLevelList,getMessage,getMyGiftbag,getQrCodeInfo,getRMBBill,getXYBBill,getWelfareActivity,"
            + "getWelfareGift,sendChangeSms,sendCancelSms,rebindPhone,requestGiftCode,requestAllGiftCode,"
            + "requestTicket,requestAllTicket,getPayResultInfo,getVipDiscount,payByXYB,createOrderCharge,createRechargeCharge,"
            + "getRebateInfo,getMonthlyCard,changePassword,cancelAccount,statistics,";

    private JsonObject userCall(String name, Map<String, String> p, JsonObject app, JsonObject u) {
        JsonObject r = ok();
        switch (name) {
            case "getAccountInfo":
                return account(r, u);
            case "doExchangePoints": {
                int points = toInt(p.get("points"), -1);
                if (str(u, "bindphone").isEmpty()) {
                    return account(fail(2, "请先绑定手机号"), u);
                }
                if (points > u.get("maxconvertpoints").getAsInt()) {
                    return account(fail(3, "超过兑换上限"), u);
                }
                if (points <= 0 || points > u.get("points").getAsInt()) {
                    return account(fail(5, "积分不足"), u);
                }
                int fen = points * 100 / data.getAsJsonObject("convert").get("pointspercoin").getAsInt();
                u.addProperty("points", u.get("points").getAsInt() - points);
                u.addProperty("xybBalance", u.get("xybBalance").getAsInt() + fen);
                addXybBill(newOrderId("X"), "", "points_convert", fen);
                return account(r, u);
            }
            case "getConvertInfo":
                return with(r, data.getAsJsonObject("convert"));
            case "getCoupons": {
                JsonArray list = new JsonArray();
                // A filter that names a category ("1" cash, "2" discount) keeps only those coupons.
                String filter = str(p, "filter");
                for (JsonElement id : u.getAsJsonArray("couponIds")) {
                    JsonObject c = coupon(id.getAsInt());
                    if (c != null && (!filter.matches("[12]") || filter.equals(str(c, "category")))) {
                        list.add(c);
                    }
                }
                r.add("tickets", page(list, toInt(p.get("offset"), 0), list.size(), false));
                return r;
            }
            case "getHomeBanner":
                r.add("list", data.get("banners"));
                return r;
            case "getIdInfo":
                r.add("idcard", u.get("idcard"));
                return r;
            case "saveIdInfo": {
                if (str(p, "name").trim().isEmpty() || !isIdCard(str(p, "idnumber"))) {
                    return fail(-1, "姓名或身份证号码有误");
                }
                JsonObject id = new JsonObject();
                id.addProperty("name", p.get("name").trim());
                id.addProperty("idnumber", p.get("idnumber").toUpperCase());
                u.add("idcard", id);
                u.addProperty("idverified", 1);
                return r;
            }
            case "getLevelInfo": {
                JsonObject group = levelGroup(u.get("viplevel").getAsInt());
                r.addProperty("vipLevel", u.get("viplevel").getAsInt());
                r.addProperty("rebateRate", group == null ? 0 : group.get("rebateRate").getAsFloat());
                return r;
            }
            case "getLevelList":
                r.add("levels", data.get("levels"));
                r.add("privileges", data.get("privileges"));
                return r;
            case "getMessage":
                r.remove("msg");
                r.add("msg", data.get("messages"));
                return r;
            case "getMyGiftbag":
                r.add("usergifts", page(data.getAsJsonArray("usergifts"), toInt(p.get("offset"), 0), toInt(p.get("count"), 12), true));
                return r;
            case "getQrCodeInfo":
                r.addProperty("qrCodeUrl", str(app, "qrCodeUrl"));
                r.addProperty("iconUrl", str(app, "icon"));
                r.addProperty("name", str(app, "name"));
                return r;
            case "getXYBBill":
                r.add("recorders", page(data.getAsJsonArray("xybBills"), toInt(p.get("offset"), 0), pageSize(), true));
                r.addProperty("count", pageSize());
                return r;
            case "getRMBBill":
                r.add("record", page(data.getAsJsonArray("rmbBills"), toInt(p.get("offset"), 0), pageSize(), true));
                r.addProperty("maxcount", pageSize());
                return r;
            case "getWelfareActivity":
                r.add("list", data.get("activities"));
                return r;
            case "getWelfareGift": {
                JsonArray list = new JsonArray();
                for (JsonElement e : data.getAsJsonArray("gifts")) {
                    JsonObject g = e.getAsJsonObject().deepCopy();
                    g.remove("codes");
                    JsonElement code = u.getAsJsonObject("giftCodes").get(str(g, "giftId"));
                    g.addProperty("status", code == null ? "0" : "1");
                    g.addProperty("code", code == null ? "" : code.getAsString());
                    list.add(g);
                }
                r.add("data", list);
                return r;
            }
            case "sendChangeSms":
            case "sendCancelSms": {
                String phone = str(p, "phone").isEmpty() ? str(u, "bindphone") : p.get("phone");
                if (!phone.matches("1\\d{10}")) {
                    r = fail(-7, "手机号码格式错误");
                    r.addProperty("success", 0);
                    return r;
                }
                smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
                r.addProperty("success", 1);
                return r;
            }
            case "rebindPhone":
                if (!checkSms(str(u, "bindphone"), str(p, "oldAuth"))) {
                    return fail(-8, "短信验证码错误");
                }
                if (phoneTaken(str(p, "newPhone"))) {
                    return fail(-11, "该手机号已被绑定");
                }
                if (!checkSms(str(p, "newPhone"), str(p, "newAuth"))) {
                    return fail(-8, "短信验证码错误");
                }
                u.addProperty("bindphone", p.get("newPhone"));
                return r;
            case "requestGiftCode":
            case "requestAllGiftCode": {
                String drawn = captchas.remove(str(p, "captchaCode"));
                if (drawn == null || !drawn.equals(str(p, "captcha"))) {
                    r = fail(1, "验证码错误");
                    r.addProperty("code", "");
                    return r;
                }
                List<String> codes = new ArrayList<>();
                for (JsonElement e : data.getAsJsonArray("gifts")) {
                    JsonObject g = e.getAsJsonObject();
                    if ("requestAllGiftCode".equals(name) || str(g, "giftId").equals(str(p, "giftId"))) {
                        String code = claimGift(u, g, "requestGiftCode".equals(name));
                        if (code != null) {
                            codes.add(code);
                        }
                    }
                }
                if (codes.isEmpty()) {
                    r = fail(2, "requestGiftCode".equals(name) ? "礼包已领完" : "没有可领取的礼包");
                    r.addProperty("code", "");
                    return r;
                }
                r.addProperty("msg", "requestGiftCode".equals(name) ? "领取成功" : "成功领取" + codes.size() + "个礼包");
                r.addProperty("code", String.join(",", codes));
                return r;
            }
            case "requestTicket":
            case "requestAllTicket": {
                int got = 0;
                for (JsonElement e : data.getAsJsonArray("tickets")) {
                    JsonObject t = e.getAsJsonObject();
                    if (("requestAllTicket".equals(name) || str(t, "ticketid").equals(str(p, "ticketId"))) && claimTicket(u, t)) {
                        got++;
                    }
                }
                if (got == 0) {
                    return fail(1, "没有可领取的券");
                }
                r.addProperty("msg", "成功领取" + got + "张券");
                return r;
            }
            case "getPayResultInfo": {
                JsonObject charge = charges.get(str(p, "charge"));
                if (charge == null || !str(charge, "uid").equals(str(u, "uid"))) {
                    r = fail(1, "订单不存在");
                    r.addProperty("paid", false);
                    return r;
                }
                r.addProperty("paid", charge.get("paid").getAsBoolean());
                return r;
            }
            case "getVipDiscount": {
                JsonObject group = levelGroup(u.get("viplevel").getAsInt());
                r.addProperty("discount", group == null ? 0 : group.get("discount").getAsDouble());
                return r;
            }
            case "payByXYB": {
                int amount = toInt(p.get("amount"), 0);
                if (amount <= 0) {
                    return fail(1, "金额错误");
                }
                if (amount > u.get("xybBalance").getAsInt()) {
                    return fail(5, "逍遥币余额不足");
                }
                u.addProperty("xybBalance", u.get("xybBalance").getAsInt() - amount);
                useCoupon(u, toInt(p.get("ticketId"), -1));
                addXybBill(str(p, "orderId"), str(p, "productName"), "xypay", -amount);
                cardPaid(u, str(p, "orderId"));
                JsonObject charge = newCharge(u, "xyb", str(p, "orderId"), str(p, "productName"), amount, p);
                charge.addProperty("paid", true);
                r.addProperty("chargeId", str(charge, "id"));
                return r;
            }
            case "createOrderCharge":
            case "createRechargeCharge": {
                int amount = toInt(p.get("amount"), 0);
                int payType = toInt(p.get("payType"), 0);
                boolean recharge = "createRechargeCharge".equals(name);
                if (recharge && u.get("idverified").getAsInt() == 0) {
                    return fail(-18, "请先完成实名认证");
                }
                if (amount <= 0) {
                    return fail(recharge ? 2029 : 1, "充值金额错误");
                }
                JsonObject charge = recharge
                        ? newCharge(u, "recharge", newOrderId("R"), "充值" + amount / 100 + "逍遥币", amount, p)
                        : newCharge(u, "order", str(p, "orderId"), str(p, "productName"), amount, p);
                if (recharge) {
                    r.addProperty("rc", payType == 2 ? 1989 : 2002);
                }
                r.addProperty("chargeId", str(charge, "id"));
                r.addProperty("charge", pingppCharge(charge));
                if (payType == 2) {
                    r.addProperty("url", url() + "cashier?chargeId=" + str(charge, "id"));
                }
                return r;
            }
            case "getRebateInfo":
                r.addProperty("userFirstPaid", u.get("userFirstPaid").getAsBoolean());
                return with(r, data.getAsJsonObject("festival"));
            case "getMonthlyCard": {
                JsonObject card = data.getAsJsonObject("monthlyCard").deepCopy();
                card.add("apps", data.get("benefitApps"));
                card.addProperty("endtime", str(u, "cardEndtime"));
                r.add("data", card);
                return r;
            }
            case "changePassword":
                if (!str(u, "password").equals(str(p, "oldPassword"))) {
                    return fail(-4, "原密码错误");
                }
                if (str(p, "newPassword").length() < 6) {
                    return fail(-1, "新密码至少6位");
                }
                u.addProperty("password", p.get("newPassword"));
                return r;
            case "cancelAccount":
                if (!str(u, "password").equals(str(p, "password"))) {
                    return fail(-4, "密码错误");
                }
                if (!checkSms(str(u, "bindphone"), str(p, "code"))) {
                    return fail(-8, "短信验证码错误");
                }
                if (u.get("xybBalance").getAsInt() > 0) {
                    return fail(-19, "账号内还有逍遥币，不能注销");
                }
                u.addProperty("cancelled", true);
                return r;
            case "statistics":
                return r;
            default:
                return null;
        }
    }

    // ---- state helpers ----------------------------------------------------------------------

    private JsonObject app(String appid) {
        for (JsonElement e : data.getAsJsonArray("apps")) {
            if (str(e.getAsJsonObject(), "appid").equals(appid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userByUid(String uid) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "uid").equals(uid)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user whose token the call carries (and uid, when sent); null when unknown or cancelled. */
    private JsonObject session(Map<String, String> p) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (str(u, "token").equals(p.get("token")) && (str(p, "uid").isEmpty() || str(u, "uid").equals(p.get("uid")))
                    && !(u.has("cancelled") && u.get("cancelled").getAsBoolean())) {
                return u;
            }
        }
        return null;
    }

    private JsonObject account(JsonObject r, JsonObject u) {
        for (String key : new String[]{"uid", "name", "phone", "bindphone", "points", "viplevel", "xybBalance", "idverified", "maxconvertpoints"}) {
            r.add(key, u.get(key));
        }
        return r;
    }

    private JsonObject coupon(int id) {
        for (JsonElement e : data.getAsJsonArray("coupons")) {
            if (e.getAsJsonObject().get("id").getAsInt() == id) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private void useCoupon(JsonObject u, int id) {
        JsonArray ids = u.getAsJsonArray("couponIds");
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsInt() == id) {
                ids.remove(i);
                return;
            }
        }
    }

    private JsonObject levelGroup(int level) {
        for (JsonElement e : data.getAsJsonArray("levels")) {
            JsonObject g = e.getAsJsonObject();
            if (level >= g.get("levelstart").getAsInt() && level <= g.get("levelend").getAsInt()) {
                return g;
            }
        }
        return null;
    }

    private boolean phoneTaken(String phone) {
        for (JsonElement e : data.getAsJsonArray("users")) {
            if (str(e.getAsJsonObject(), "bindphone").equals(phone)) {
                return true;
            }
        }
        return false;
    }

    /** True when code is the SMS code last sent to phone; the code is used up either way. */
    private boolean checkSms(String phone, String code) {
        String sent = smsCodes.remove(phone);
        return sent != null && sent.equals(code);
    }

    /** Claims a gift for the user; returns its code (the one already held if again), null when none is left. */
    private String claimGift(JsonObject u, JsonObject gift, boolean again) {
        JsonObject held = u.getAsJsonObject("giftCodes");
        String giftId = str(gift, "giftId");
        if (held.has(giftId)) {
            return again ? held.get(giftId).getAsString() : null;
        }
        JsonArray pool = gift.getAsJsonArray("codes");
        if (pool.size() == 0) {
            return null;
        }
        String code = pool.remove(0).getAsString();
        held.addProperty(giftId, code);
        JsonObject ug = new JsonObject();
        ug.addProperty("giftId", giftId);
        ug.addProperty("gameName", str(gift, "game_name"));
        ug.addProperty("giftsName", str(gift, "name"));
        ug.addProperty("icon", str(gift, "icon"));
        ug.addProperty("source", "官方");
        ug.addProperty("content", str(gift, "content"));
        ug.addProperty("method", str(gift, "method"));
        ug.addProperty("date", str(gift, "date"));
        ug.addProperty("status", "1");
        ug.addProperty("code", code);
        data.getAsJsonArray("usergifts").add(ug);
        return code;
    }

    /** Claims a ticket (its coupon joins the user's coupons) unless already got or none left. */
    private boolean claimTicket(JsonObject u, JsonObject t) {
        JsonArray got = u.getAsJsonArray("ticketsGot");
        int left = toInt(str(t, "count"), 0);
        if (got.contains(t.get("ticketid")) || left <= 0) {
            return false;
        }
        t.addProperty("count", String.valueOf(left - 1));
        got.add(t.get("ticketid"));
        u.getAsJsonArray("couponIds").add(t.get("couponId"));
        return true;
    }

    /** A paid order whose id starts with a monthly-card option id extends the card by 30 days. */
    private void cardPaid(JsonObject u, String orderId) {
        for (JsonElement e : data.getAsJsonObject("monthlyCard").getAsJsonArray("options")) {
            if (orderId != null && orderId.startsWith(str(e.getAsJsonObject(), "id"))) {
                long now = System.currentTimeMillis() / 1000;
                long end = Math.max(now, Long.parseLong(str(u, "cardEndtime")));
                u.addProperty("cardEndtime", String.valueOf(end + 30L * 24 * 3600));
            }
        }
    }

    private void addXybBill(String orderId, String subject, String category, int amount) {
        JsonObject bill = new JsonObject();
        bill.addProperty("orderid", orderId);
        bill.addProperty("subject", subject);
        bill.addProperty("billCategory", category);
        bill.addProperty("amount", amount);
        bill.addProperty("createtime", System.currentTimeMillis() / 1000);
        bill.add("details", new JsonArray());
        data.getAsJsonArray("xybBills").add(bill);
    }

    private JsonObject newCharge(JsonObject u, String kind, String orderId, String subject, int amount, Map<String, String> p) {
        JsonObject charge = new JsonObject();
        charge.addProperty("id", "ch_" + (++serial));
        charge.addProperty("kind", kind);
        charge.addProperty("uid", str(u, "uid"));
        charge.addProperty("appid", p.get("appid"));
        charge.addProperty("orderid", orderId);
        charge.addProperty("subject", subject);
        charge.addProperty("amount", amount);
        charge.addProperty("payType", toInt(p.get("payType"), 0));
        charge.addProperty("ticketId", toInt(p.get("ticketId"), -1));
        charge.addProperty("paid", false);
        charges.put(str(charge, "id"), charge);
        return charge;
    }

    /** The Ping++-style charge text handed to the payment screen. */
    private String pingppCharge(JsonObject charge) {
        // The charge text holds only these fields, while a Ping++ charge object also carries
        // others such as created, currency and credential, the channel data a client payment SDK
        // uses to start paying; here no credential is ever sent, and livemode is fixed to false,
        // whereas Ping++ sets it to true for charges made with a live key.
        JsonObject c = new JsonObject();
        c.addProperty("id", str(charge, "id"));
        c.addProperty("object", "charge");
        c.addProperty("livemode", false);
        c.addProperty("channel", charge.get("payType").getAsInt() == 1 ? "wx" : "alipay");
        c.addProperty("order_no", str(charge, "orderid"));
        c.addProperty("amount", charge.get("amount").getAsInt());
        c.addProperty("subject", str(charge, "subject"));
        c.addProperty("paid", false);
        return GSON.toJson(c);
    }

    private String newOrderId(String prefix) {
        return prefix + System.currentTimeMillis() + (++serial);
    }

    private int pageSize() {
        return data.get("pageSize").getAsInt();
    }

    /** count items from offset; newestFirst reads the list (kept oldest first) from its end. */
    private static JsonArray page(JsonArray list, int offset, int count, boolean newestFirst) {
        JsonArray out = new JsonArray();
        for (int i = Math.max(offset, 0); i < list.size() && out.size() < count; i++) {
            out.add(list.get(newestFirst ? list.size() - 1 - i : i));
        }
        return out;
    }

    // ---- WeChat sign-in, captcha, cashier ---------------------------------------------------

    /** tbd.php: a ticket handed out by requestWechatLoginQrCode signs in the seed user (its openid). */
    private JsonObject wechatSignIn(String gameCode, Map<String, String> p) {
        JsonObject r = new JsonObject();
        boolean knownGame = false;
        for (JsonElement e : data.getAsJsonArray("apps")) {
            knownGame |= str(e.getAsJsonObject(), "gameCode").equals(gameCode);
        }
        if (!knownGame || str(p, "type").isEmpty() || !wechatTickets.contains(str(p, "code")) || !wechatScanned) {
            r.addProperty("errcode", 40029);
            r.addProperty("errmsg", "invalid code");
            return r;
        }
        JsonObject u = data.getAsJsonArray("users").get(0).getAsJsonObject();
        r.addProperty("access_token", "wxat-" + Long.toHexString(random.nextLong() & Long.MAX_VALUE));
        r.addProperty("openid", str(u, "openid"));
        return r;
    }

    /** Draws a fresh 4-digit captcha for the captcha token `code` (the call must carry a known user token). */
    private void sendCaptcha(HttpExchange ex, Map<String, String> p) throws IOException {
        if (session(p) == null || str(p, "code").isEmpty()) {
            sendJson(ex, 403, fail(4, "登录已失效，请重新登录"));
            return;
        }
        String digits = String.format("%04d", random.nextInt(10000));
        captchas.put(p.get("code"), digits);
        BufferedImage image = new BufferedImage(100, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF0F0F0));
        g.fillRect(0, 0, 100, 40);
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(random.nextInt(0xFFFFFF)));
            g.drawLine(random.nextInt(100), random.nextInt(40), random.nextInt(100), random.nextInt(40));
        }
        g.setFont(new Font(Font.MONOSPACED, Font.BOLD, 26));
        for (int i = 0; i < 4; i++) {
            g.setColor(new Color(random.nextInt(0x808080)));
            g.drawString(digits.substring(i, i + 1), 12 + i * 21, 29 + random.nextInt(6) - 3);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        send(ex, 200, "image/png", out.toByteArray());
    }

    /** The H5 cashier: shows the charge; the game's web page asks for the result through window.h5Pay. */
    private String cashierPage(String chargeId) {
        JsonObject charge = chargeId == null ? null : charges.get(chargeId);
        String info = charge == null ? "订单不存在"
                : str(charge, "subject") + "  ¥" + String.format("%.2f", charge.get("amount").getAsInt() / 100.0)
                + (charge.get("paid").getAsBoolean() ? "（已支付）" : "（待支付）");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>收银台</title></head><body>"
                + "<h3>收银台</h3><p id=\"order\">" + info.replace("<", "&lt;") + "</p><p id=\"charge\"></p>"
                + "<button id=\"done\" onclick=\"if(window.h5Pay){h5Pay.getPayResult();}\">我已完成支付</button>"
                + "<script>function getCharge(c){document.getElementById('charge').textContent=(typeof c==='string')?c:JSON.stringify(c);}</script>"
                + "</body></html>";
    }

    // ---- protocol helpers -------------------------------------------------------------------

    /** lowercase hex MD5 of the parameters (without sign) sorted by key as k=v joined by '&', then the secret. */
    static String sign(Map<String, String> params, String secret) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            if (!"sign".equals(e.getKey())) {
                sb.append(sb.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((sb + secret).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** ID numbers: 17 digits and the check character. */
    static boolean isIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return Character.toUpperCase(id.charAt(17)) == ID_CHECKS.charAt(sum % 11);
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            body.write(buf, 0, n);
        }
        parseForm(new String(body.toByteArray(), StandardCharsets.UTF_8), p);
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) throws IOException {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            if (!key.isEmpty()) {
                p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
    }

    private static JsonObject ok() {
        return fail(0, "ok");
    }

    private static JsonObject fail(int rc, String msg) {
        JsonObject r = new JsonObject();
        r.addProperty("rc", rc);
        r.addProperty("msg", msg);
        return r;
    }

    private static JsonObject with(JsonObject r, JsonObject fields) {
        for (Map.Entry<String, JsonElement> e : fields.entrySet()) {
            r.add(e.getKey(), e.getValue());
        }
        return r;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static String str(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static int toInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    private static void sendJson(HttpExchange ex, int status, JsonObject reply) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }
}
