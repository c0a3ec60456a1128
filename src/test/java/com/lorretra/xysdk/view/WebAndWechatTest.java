/*
 * Tests the SDK's web page activity, its WeChat QR login dialog and its WeChat pay-result service
 * under Robolectric, with the in-process `server` answering every HTTP call the SDK makes. Each
 * test opens a screen through the SDK's own entry points (WebUtils, InputUtils, XYSDK.pay, or an
 * intent). It then drives the WebView client, the back button, the key handler or the main looper,
 * and reads the result code and intent back through shadows. Charges come from
 * ApiClient.createOrderCharge and stay unpaid until server.markPaid is called, so a test that
 * wants the paid path must mark the charge before the screen queries it. Broadcasts are counted
 * from the application shadow's list, which only grows during a test.
 */
package com.lorretra.xysdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.lorretra.xysdk.SdkTestBase;
import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.bean.OrderPayBean;
import com.lorretra.xysdk.bean.PaymentInfo;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.fragment.PayFragment;
import com.lorretra.xysdk.tools.LoginUtils;
import com.lorretra.xysdk.util.InputUtils;
import com.lorretra.xysdk.util.WebUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The web page activity (login code, H5 cashier results), the WeChat QR login and the WeChat
 * pay-result polling service, against the server stand-in.
 */
public class WebAndWechatTest extends SdkTestBase {

    @Test
    public void loginPageRedirectReturnsCode() {
        WebUtils.startDefWebView(game, server.url() + "wxlogin");
        XYWebActivity web = start(XYWebActivity.class);
        WebView webView = view(web.getWindow().getDecorView(), "xysdk_common_webview");

        // The client is called directly with a callback URL that carries code=ab12. The test
        // expects it to consume the URL and to finish the activity with result code 2 and the code
        // extra.
        boolean handled = shadowOf(webView).getWebViewClient()
                .shouldOverrideUrlLoading(webView, server.url() + "callback?code=ab12&state=xyaz");

        assertTrue(handled);
        assertTrue(web.isFinishing());
        assertEquals(2, shadowOf(web).getResultCode());
        assertEquals("ab12", shadowOf(web).getResultIntent().getStringExtra("code"));
    }

    @Test
    public void backWithoutChargeReturnsMinusOne() {
        // The disclaimer type becomes the query of the loaded page, as the next assertion shows:
        // server.url() + "disclaimer?type=cancelaccount".
        InputUtils.openXYDisclaimerWeb(game, "cancelaccount");
        XYWebActivity web = start(XYWebActivity.class);
        WebView webView = view(web.getWindow().getDecorView(), "xysdk_common_webview");
        assertEquals(server.url() + "disclaimer?type=cancelaccount", shadowOf(webView).getLastLoadedUrl());

        // When the page holds no charge, back ends with result code 2 and code "-1" instead of a
        // pay result.
        view(web.getWindow().getDecorView(), "xysdk_back_btn").performClick();

        assertTrue(web.isFinishing());
        assertEquals(2, shadowOf(web).getResultCode());
        assertEquals("-1", shadowOf(web).getResultIntent().getStringExtra("code"));
    }

    @Test
    public void cashierBackWhenPaidReturnsSuccess() throws Exception {
        OrderPayBean order = createCharge(2);
        // The charge is marked paid before the cashier opens, so the server's payResult call
        // answers rc 1 rather than 0.
        assertTrue(server.markPaid(order.getChargeId()));
        final XYWebActivity web = openCashier(order);
        WebView webView = view(web.getWindow().getDecorView(), "xysdk_common_webview");
        // Page load is simulated by hand. On finish, the activity injects getCharge with the
        // charge id quoted, which fills the page's charge field.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, order.getUrl());
        assertEquals("javascript:getCharge(\"" + order.getChargeId() + "\")", shadowOf(webView).getLastLoadedUrl());

        view(web.getWindow().getDecorView(), "xysdk_back_btn").performClick();
        // The activity does not finish inside performClick, so the test waits on isFinishing
        // instead of asserting at once.
        waitFor(finishing(web));

        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals("success", shadowOf(web).getResultIntent().getStringExtra("pay_result"));
    }

    @Test
    public void chargeThatIsNotJsonReachesThePageWhole() {
        // The charge text contains a space, a colon and a comma. The expected javascript URL shows
        // it passed through unparsed, inside the quotes.
        game.startActivity(InputUtils.getH5ChargeWebIntent(game, server.url() + "cashier", "ch 7:a,b"));
        XYWebActivity web = start(XYWebActivity.class);
        WebView webView = view(web.getWindow().getDecorView(), "xysdk_common_webview");
        shadowOf(webView).getWebViewClient().onPageFinished(webView, server.url() + "cashier");
        assertEquals("javascript:getCharge(\"ch 7:a,b\")", shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void cashierBackWhenUnpaidReturnsFail() throws Exception {
        OrderPayBean order = createCharge(2);
        final XYWebActivity web = openCashier(order);

        // The hardware back key takes the same path as the back button. With the charge left
        // unpaid, the result is "fail" with RESULT_OK.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor(finishing(web));

        assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
        assertEquals("fail", shadowOf(web).getResultIntent().getStringExtra("pay_result"));
    }

    @Test
    public void qrLoginPollsUntilSignedInAndReturnsTokenAndOpenid() throws Exception {
        // loginType starts as "phone" so that the check after launch proves the dialog switched it
        // to the WeChat type.
        LoginUtils.loginType = "phone";
        // While this flag is false, tbd.php answers errcode 40029, so the first poll cannot sign
        // in.
        server.setWechatScanned(false);
        game.startActivity(new Intent(game, WechatLoginDialog.class));
        final WechatLoginDialog dialog = start(WechatLoginDialog.class);
        ImageView qr = view(dialog.getWindow().getDecorView(), "iv_qr");
        assertNotNull(qr.getDrawable());
        assertEquals(LoginUtils.LOGIN_TYPE_WECHAT, LoginUtils.loginType);
        assertFalse(dialog.isFinishing());

        // Scanned now; the next poll comes 5 s after the first one.
        server.setWechatScanned(true);
        // settle runs whatever is already due, which does not include the second poll. The dialog
        // must therefore still be open.
        settle();
        assertFalse(dialog.isFinishing());
        // Advancing the main looper by 5 s releases the scheduled second poll, which now signs in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        waitFor(finishing(dialog));

        assertTrue(dialog.isFinishing());
        assertEquals(2, shadowOf(dialog).getResultCode());
        Intent result = shadowOf(dialog).getResultIntent();
        // The openid is the seed user's, and the token is the server's access_token, which always
        // begins with "wxat-".
        assertEquals("wx-openid-880001", result.getStringExtra("openid"));
        assertTrue(result.getStringExtra("token").startsWith("wxat-"));
    }

    @Test
    public void qrRequestFailureShowsTip() {
        // Port 1 on loopback refuses the connection, so the QR request fails. The dialog stays
        // open and shows a tip with the network-failure text.
        AppContext.apiUrl = "http://127.0.0.1:1/api/";
        game.startActivity(new Intent(game, WechatLoginDialog.class));
        WechatLoginDialog dialog = start(WechatLoginDialog.class);

        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        assertTrue(tip.isShowing());
        assertTrue(texts(tip.getWindow().getDecorView()).contains("网络连接失败"));
        assertFalse(dialog.isFinishing());
    }

    @Test
    public void payServiceBroadcastsEachSecondWhilePaidAndStopsWhenDestroyed() throws Exception {
        PaymentInfo order = new PaymentInfo();
        order.setOrderId("ord-wx");
        order.setPrice(2000);
        XYSDK.pay(game, order);
        View pay = page(start(CenterActivity.class), PayFragment.class).getView();
        ((ListView) view(pay, "lv_pay_mode")).performItemClick(null, 5, 5);
        view(pay, "btn_pay").performClick();
        settle();
        // chargeIds sorts the ids, so get(0) is the oldest charge, the one the pay click created.
        String chargeId = server.chargeIds().get(0);
        // The service is created and started twice, with start ids 1 and 2.
        ServiceController<WeChatPayResultService> service =
                Robolectric.buildService(WeChatPayResultService.class).create().startCommand(0, 1).startCommand(0, 2);

        // While the charge is unpaid, 2.5 s pass without a single success broadcast.
        sleep(2500);
        assertEquals(0, qrSuccessBroadcasts());

        assertTrue(server.markPaid(chargeId));
        // After markPaid, 3.5 s should yield at least two success broadcasts if the service polls
        // about once a second.
        sleep(3500);
        assertTrue("broadcasts: " + qrSuccessBroadcasts(), qrSuccessBroadcasts() >= 2);

        service.destroy();
        // The 1.5 s pause lets any poll already in flight finish before the count is taken. The
        // next 2.5 s must then add nothing.
        sleep(1500);
        int afterStop = qrSuccessBroadcasts();
        sleep(2500);
        assertEquals(afterStop, qrSuccessBroadcasts());
    }

    /** A money charge of the game's order made through ApiClient (payType 2: the H5 cashier). */
    private OrderPayBean createCharge(int payType) throws Exception {
        // The callback may run on another thread, so the reply is held in an AtomicReference. Only
        // onSuccess is overridden, so a failed call leaves null, and the assertNotNull below
        // reports it.
        final AtomicReference<OrderPayBean> reply = new AtomicReference<>();
        // The order id is "order-web-" plus the pay type. With payType 2, the server adds a
        // cashier URL (cashier?chargeId=…) to the reply.
        ApiClient.createOrderCharge("order-web-" + payType, "测试商品", 600, -1, payType, new ApiCallback<OrderPayBean>() {
            @Override
            public void onSuccess(OrderPayBean result) {
                reply.set(result);
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return reply.get() != null;
            }
        });
        assertNotNull(reply.get());
        assertEquals(0, reply.get().getRc());
        return reply.get();
    }

    /** Opens the cashier as the pay pages do (InputUtils' intent, charge id as the charge). */
    private XYWebActivity openCashier(OrderPayBean order) {
        game.startActivity(InputUtils.getH5ChargeWebIntent(game, order.getUrl(), order.getChargeId()));
        XYWebActivity web = start(XYWebActivity.class);
        // The cashier page's button calls window.h5Pay, so the test requires that interface to be
        // registered before going on.
        assertNotNull(shadowOf((WebView) view(web.getWindow().getDecorView(), "xysdk_common_webview"))
                .getJavascriptInterface("h5Pay"));
        return web;
    }

    private static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    private static int qrSuccessBroadcasts() {
        Application app = RuntimeEnvironment.getApplication();
        List<Intent> intents = shadowOf(app).getBroadcastIntents();
        int count = 0;
        // The list is locked while it is read because the service can add broadcasts from its own
        // thread at the same time.
        synchronized (intents) {
            for (Intent intent : intents) {
                if ("XYSDK_WeChat_QR_SUCCESS".equals(intent.getAction())) {
                    count++;
                }
            }
        }
        return count;
    }
}
