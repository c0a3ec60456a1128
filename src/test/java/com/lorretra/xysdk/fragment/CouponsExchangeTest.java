/*
 * Robolectric tests for the coupon list in view and select mode, point-to-balance exchange, the
 * lucky-draw web page and the activity image popup. The screen qualifiers make the lists tall
 * enough that every coupon row is laid out as a child view, which names() reads in order. One test
 * restarts the stub server with edited coupon lock times; the others use the standard seed and
 * server.
 */
package com.lorretra.xysdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorretra.xysdk.SdkTestBase;
import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.ui.view.CommonEnsureDialog;
import com.lorretra.xysdk.view.CenterActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

/**
 * A tall, narrow mdpi screen, so RecyclerView lays out all five coupon rows as children.
 */
@Config(qualifiers = "w400dp-h1600dp-mdpi")
public class CouponsExchangeTest extends SdkTestBase {

    @Test
    public void couponListAndSelectMode() throws Exception {
        // Gives coupons 103 and 104 a lock time in the future, 104 one hour ahead and 103 two
        // hours, then restarts the server on that seed and points apiUrl at its new port.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        long now = System.currentTimeMillis() / 1000;
        for (JsonElement c : seed.getAsJsonArray("coupons")) {
            int id = c.getAsJsonObject().get("id").getAsInt();
            if (id == 103 || id == 104) {
                c.getAsJsonObject().addProperty("locktime", now + (id == 104 ? 3600 : 7200));
            }
        }
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = StubServer.start(0, file.getPath());
        AppContext.apiUrl = server.apiUrl();

        CenterActivity center = openCenter();
        view(center.getWindow().getDecorView(), "ll_coupons").performClick();
        settle();
        View list = page(center, CouponListFragment.class).getView();
        // In plain view mode the list keeps the server order and the confirm button is hidden.
        assertEquals(Arrays.asList("满30减5代金券", "满100减20代金券", "无门槛3元代金券", "8.5折折扣券", "9折折扣券"), names(list));
        assertTrue(texts(list).containsAll(Arrays.asList("满30元可用", "8.5折")));
        assertEquals(View.GONE, view(list, "tv_ensure").getVisibility());

        final List<CouponBaseBean> chosen = new ArrayList<>();
        for (int round = 0; round < 2; round++) {
            // Each round builds a new select-mode list, so nothing chosen in round 0 carries over;
            // the picked coupon comes back through the listener.
            CouponListFragment select = new CouponListFragment(-1, 5000);
            select.setSelectListener(new PayFragment.CouponSelectListener() {
                @Override
                public void onCouponSelect(CouponBaseBean coupon) {
                    chosen.add(coupon);
                }
            });
            select.setFragmentChangeListener(center);
            center.onFragmentShow(select);
            settle();
            View root = select.getView();
            RecyclerView rows = view(root, "rcv_coupons");
            if (round == 0) {
                assertEquals(Arrays.asList("满30减5代金券", "9折折扣券", "8.5折折扣券", "无门槛3元代金券", "满100减20代金券"), names(root));
                // The first row can be chosen. Clicking the last row leaves the first one checked
                // and the last unchecked, so that coupon cannot be chosen here.
                rows.getChildAt(0).performClick();
                settle();
                assertTrue(view(rows.getChildAt(0), "cb_view").isActivated());
                rows.getChildAt(4).performClick();
                settle();
                assertTrue(view(rows.getChildAt(0), "cb_view").isActivated());
                assertTrue(!view(rows.getChildAt(4), "cb_view").isActivated());
            }
            // Confirming closes the list and reports the choice: coupon 101 in round 0, and null
            // in round 1, where nothing was picked.
            view(root, "tv_ensure").performClick();
            settle();
            assertTrue(select.isRemoving() || !select.isAdded());
        }
        assertEquals(2, chosen.size());
        assertEquals(101, chosen.get(0).getId());
        assertNull(chosen.get(1));
    }

    @Test
    public void memberExchangeByDeepLink() throws Exception {
        CenterActivity center = openCenter("UserCenterFragment", "MemberExchangeFragment");
        View root = page(center, MemberExchangeFragment.class).getView();
        // The opening point balance is 12500, with the rate of 50 points per coin.
        assertEquals("12500", text(root, "tv_own_value"));
        assertEquals("50 积分 = 1 逍遥币，积分兑换所得逍遥币有效期12个月", text(root, "tv_info"));
        EditText input = view(root, "et_input");
        // 49 points are below the rate and keep the button disabled.
        input.setText("49");
        assertTrue(!view(root, "btn_ensure").isEnabled());
        input.setText("500");
        // 500 points at 50 per coin give 10 coins, shown with two decimals.
        assertEquals("10.00", text(root, "tv_xyb_value"));
        view(root, "btn_ensure").performClick();
        CommonEnsureDialog ask = (CommonEnsureDialog) ShadowDialog.getLatestDialog();
        assertEquals("是否消费500积分兑换10.00个逍遥币？", ask.getContentView().getText().toString());
        ask.getEnsureBtn().performClick();
        waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof CommonEnsureDialog));
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("兑换成功"));
        assertEquals("12000", text(root, "tv_own_value"));
        assertEquals(12000, server.points());
        // The server keeps coins in hundredths, so 10 coins add 1000 to 5000; the points fall from
        // 12500 by 500 to 12000.
        assertEquals(5000 + 1000, server.xybBalance());
        center = openCenter("UserCenterFragment", "MemberExchangeFragment");
        MemberExchangeFragment exchange = page(center, MemberExchangeFragment.class);
        root = exchange.getView();
        assertEquals("12000", text(root, "tv_own_value"));
        assertTrue(text(root, "tv_info").startsWith("50 积分 = 1 逍遥币"));

        // Over the limit, and the page left before the reply: the limit tip still shows.
        ((EditText) view(root, "et_input")).setText("10500");
        view(root, "btn_ensure").performClick();
        CommonEnsureDialog overLimit = (CommonEnsureDialog) ShadowDialog.getLatestDialog();
        final CenterActivity host = center;
        // The request goes out with replies held, and the page is hidden before the reply. The
        // over-limit tip must still appear, and the points stay at 12000.
        withRepliesHeld(() -> {
            overLimit.getEnsureBtn().performClick();
            host.onFragmentHide(exchange);
            shadowOf(Looper.getMainLooper()).idle();
        });
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("超过兑换上限，本次最多可兑换10000积分"));
        assertEquals(12000, server.points());
    }

    @Test
    public void luckyDrawByDeepLink() {
        CenterActivity center = openCenter("UserCenterFragment", "LuckyDrawFragment");
        View root = page(center, LuckyDrawFragment.class).getView();
        assertEquals("幸运抽奖", text(root, "tv_title"));
        WebView web = view(root, "web_view");
        assertEquals("https://www.baidu.com", shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        view(root, "btn_back").performClick();
        settle();
        assertNull(page(center, LuckyDrawFragment.class));
    }

    @Test
    public void activityShot() {
        String image = server.url() + "shot.png";
        XYSDK.showActivityShot(game, image, "https://act.example/1", 3);
        settle();
        View root = page(game, ActivityShotFragment.class).getView();
        View picture = view(root, "iv_activity");
        // At this test's mdpi qualifiers the image is laid out at 300 by 300.
        assertEquals(300, picture.getLayoutParams().width);
        assertEquals(300, picture.getLayoutParams().height);
        picture.performClick();
        assertEquals("https://act.example/1", shadowOf(game).getNextStartedActivity().getStringExtra("url"));
        String first = text(root, "tv_auto_close_tips");
        // A three-second close timer shows 3 or 2 seconds when it is first read, followed by a
        // trailing space.
        assertTrue(first, first.matches("[23]秒后关闭 "));
        // Ticking the box and letting 3.1 seconds pass closes the popup. After that the same image
        // is not shown again, while a different image still opens a new popup.
        view(root, "check_container").performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertNotEquals(first, text(root, "tv_auto_close_tips"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertNull(page(game, ActivityShotFragment.class));
        XYSDK.showActivityShot(game, image, "https://act.example/1", 0);
        settle();
        assertNull(page(game, ActivityShotFragment.class));
        XYSDK.showActivityShot(game, server.url() + "shot2.png", "https://act.example/2", 0);
        settle();
        assertNotNull(page(game, ActivityShotFragment.class));
    }

    private static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    /**
     * Reads each laid-out coupon row's name in order, which covers only rows attached as children.
     */
    private static List<String> names(View root) {
        RecyclerView rows = view(root, "rcv_coupons");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(text(rows.getChildAt(i), "tv_name"));
        }
        return out;
    }
}
