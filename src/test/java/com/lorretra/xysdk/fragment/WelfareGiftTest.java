/*
 * Exercises the welfare tab, the hub's events and gift pages, and the gift-code and ticket claim
 * dialogs against the stub server. Gift claims go through GiftCodeDialog, which draws a captcha
 * for a token held in captchaCode. The claim helper waits until the server knows that token, types
 * its answer or a wrong one, and submits. Copy actions are checked through the clipboard and
 * through the latest dialog or toast. ListView rows are built straight from the adapter, while
 * RecyclerView rows are scrolled, measured and laid out first.
 */
package com.lorretra.xysdk.fragment;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorretra.xysdk.SdkTestBase;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.view.CenterActivity;
import com.lorretra.xysdk.view.XYWebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

public class WelfareGiftTest extends SdkTestBase {

    /**
     * Texts of the latest dialog joined by List.toString, used for the short tips shown after
     * copying or claiming.
     */
    private String tip() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    private String clip() {
        return ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    private static View row(RecyclerView list, int pos) {
        // A RecyclerView only has holders for laid-out rows, so the list is scrolled to pos and
        // given a fixed 720 × 900 measure and layout before the holder is fetched.
        list.scrollToPosition(pos);
        list.measure(MeasureSpec.makeMeasureSpec(720, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(900, MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 900);
        return list.findViewHolderForAdapterPosition(pos).itemView;
    }

    private GiftCodeDialog dialog(FragmentActivity a) {
        // The claim dialog is a fragment added under the tag gift_code; this returns null when
        // none is showing, as after a successful ticket claim.
        return (GiftCodeDialog) a.getSupportFragmentManager().findFragmentByTag("gift_code");
    }

    /** Types the captcha drawn for the dialog's token (or a wrong one) and submits. */
    private void claim(GiftCodeDialog dialog, boolean right) throws Exception {
        // The captcha is requested asynchronously, so its answer is looked up only once the server
        // holds one for the current token.
        waitFor(() -> server.captchaFor(dialog.captchaCode) != null);
        dialog.codeEdit.setText(right ? server.captchaFor(dialog.captchaCode) : "x");
        dialog.submitButton.performClick();
        settle();
    }

    /**
     * Opens the centre, taps the hub row with the given id and returns the page that row opened.
     */
    private <T extends BaseFragment> T hubPage(String row, Class<T> type) {
        CenterActivity center = openCenter();
        view(center.getWindow().getDecorView(), row).performClick();
        settle();
        return page(center, type);
    }

    @Test
    public void welfareTabListsActivitiesCouponsGiftsCopiesAndOpensCoupons() {
        CenterActivity center = openCenter();
        ListView list = view(page(center, WelfareFragment.class).getView(), "lv_welfare");
        List<String> titles = new ArrayList<>();
        // Each adapter row is built on its own and its first text is its title: three activities,
        // then five coupons, then three gifts.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            titles.add(texts(list.getAdapter().getView(i, null, list)).get(0));
        }
        assertEquals(Arrays.asList("新春充值返利", "每日签到领积分", "公会招募", "满30减5代金券", "满100减20代金券", "无门槛3元代金券",
                "8.5折折扣券", "9折折扣券", "新手礼包", "VIP礼包", "节日礼包"), titles);
        // The three activity rows show a view action, except row 2, whose action is hidden.
        for (int i = 0; i < 3; i++) {
            TextView action = view(list.getAdapter().getView(i, null, list), "btn_action");
            assertEquals(titles.get(i), i == 2 ? View.GONE : View.VISIBLE, action.getVisibility());
            assertEquals("查看", action.getText().toString());
        }
        // Row 9 already holds a code, so its action copies it and shows a tip; row 3 is a coupon,
        // so its action opens the coupon list instead.
        view(list.getAdapter().getView(9, null, list), "btn_action").performClick();
        assertEquals("XYLB-9F2K-77QD", clip());
        assertTrue(tip().contains("复制成功"));
        view(list.getAdapter().getView(3, null, list), "btn_action").performClick();
        settle();
        assertNotNull(page(center, CouponListFragment.class));
    }

    @Test
    public void welfareGiftClaimMarksTheRowWithItsCode() throws Exception {
        CenterActivity center = openCenter();
        ListView list = view(page(center, WelfareFragment.class).getView(), "lv_welfare");
        // Row 8 has no code yet, so its action opens the claim dialog.
        view(list.getAdapter().getView(8, null, list), "btn_action").performClick();
        settle();
        // A dialog closed while its claim is in flight drops the reply.
        GiftCodeDialog closed = dialog(center);
        waitFor(() -> server.captchaFor(closed.captchaCode) != null);
        closed.codeEdit.setText("x");
        // The submit with a wrong code, the dismissal and the looper idle all run inside
        // withRepliesHeld, and the list it returns must be empty.
        assertEquals(Collections.emptyList(), withRepliesHeld(() -> {
            closed.submitButton.performClick();
            closed.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }));
        view(list.getAdapter().getView(8, null, list), "btn_action").performClick();
        settle();
        // A right answer in a fresh dialog fills row 8 with the code, its validity span and a copy
        // action. The server records the code under gift id g-1001.
        claim(dialog(center), true);
        assertEquals("[新手礼包, 礼包码：XYLB-NEW1-0001, 2025-01-01 - 2029-12-31, 复制]", texts(list.getAdapter().getView(8, null, list)).toString());
        assertEquals("XYLB-NEW1-0001", server.user().getAsJsonObject("giftCodes").get("g-1001").getAsString());
    }

    @Test
    public void eventsListOpensActivityPages() {
        CouponFragment2 events = hubPage("ll_event", CouponFragment2.class);
        RecyclerView list = view(events.getView(), "rcv_coupons");
        // Tapping row 2 starts no activity, while row 0 opens the web page with that activity's
        // url extra.
        assertEquals(3, list.getAdapter().getItemCount());
        row(list, 2).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        row(list, 0).performClick();
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(XYWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("https://www.sdk.example/activity/spring", web.getStringExtra("url"));
    }

    @Test
    public void giftPageTabsClaimOneWithCaptchaClaimAllAndCopy() throws Exception {
        CouponFragment3 gifts = hubPage("ll_gift", CouponFragment3.class);
        FragmentActivity center = gifts.getActivity();
        RecyclerView list = view(gifts.getView(), "rcv_coupons");
        // The all tab lists four gifts and the received tab two; the test switches back to all
        // before claiming row 0.
        assertEquals(4, list.getAdapter().getItemCount());
        view(gifts.getView(), "tv_get").performClick();
        assertEquals(2, list.getAdapter().getItemCount());
        view(gifts.getView(), "tv_all").performClick();
        view(row(list, 0), "btn_get").performClick();
        settle();
        GiftCodeDialog dialog = dialog(center);
        String token = dialog.captchaCode;
        // A wrong answer shows the captcha-error tip and must bring a new token, so the second
        // claim answers a freshly drawn captcha.
        claim(dialog, false);
        assertTrue(tip(), tip().contains("验证码错误"));
        assertNotEquals(token, dialog.captchaCode);
        claim(dialog, true);
        assertTrue(texts(row(list, 0)).contains("礼包码：XYLB-NEW1-0001"));
        // After a claim, the same submit button copies the code instead of claiming again.
        dialog.submitButton.performClick();
        assertEquals("XYLB-NEW1-0001", clip());
        dialog.dismiss();
        settle();
        // tv_gift claims every remaining gift through one more captcha dialog. The tip counts one
        // gift, and the server then holds three codes in all.
        view(gifts.getView(), "tv_gift").performClick();
        settle();
        claim(dialog(center), true);
        assertEquals("[成功领取1个礼包]", tip());
        assertEquals(3, server.user().getAsJsonObject("giftCodes").size());
        // The received tab now lists all four gifts, and the copy button of its first row copies
        // that row's code.
        view(gifts.getView(), "tv_get").performClick();
        assertEquals(4, list.getAdapter().getItemCount());
        view(row(list, 0), "btn_copy").performClick();
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        assertEquals("XYLB-FEST-0001", clip());
    }

    @Test
    public void claimAllWhoseReloadFailsLeavesNoTip() throws Exception {
        CouponFragment3 gifts = hubPage("ll_gift", CouponFragment3.class);
        view(gifts.getView(), "tv_gift").performClick();
        settle();
        GiftCodeDialog all = dialog(gifts.getActivity());
        waitFor(() -> server.captchaFor(all.captchaCode) != null);
        all.codeEdit.setText(server.captchaFor(all.captchaCode));
        all.submitButton.performClick();
        // Once the server has the claim, the page's reload (on the main looper) goes nowhere.
        long end = System.currentTimeMillis() + 5000;
        // Polls for up to 5 seconds until the server holds all three codes, since the claim
        // completes off the main thread.
        while (server.user().getAsJsonObject("giftCodes").size() < 3 && System.currentTimeMillis() < end) {
            sleep(10);
        }
        // Pointing the API at a path the stub does not serve makes the page's reload fail. The
        // claims still stand, and the claim-all button ends up hidden.
        AppContext.apiUrl = server.url() + "gone/";
        settle();
        assertEquals(3, server.user().getAsJsonObject("giftCodes").size());
        assertEquals(View.GONE, view(gifts.getView(), "tv_gift").getVisibility());
    }

    @Test
    public void receivedGiftsPagedBy12AllArriveOnce() throws Exception {
        // Rewrites the seed so the user holds 12 more copies of the second received gift. The stub
        // then restarts on a free port (0) from that copy, and the API is pointed at it.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray received = seed.getAsJsonArray("usergifts");
        for (int i = 0; i < 12; i++) {
            received.add(received.get(1).deepCopy());
        }
        File file = File.createTempFile("seed", ".json");
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        server.stop();
        server = StubServer.start(0, file.getPath());
        file.delete();
        AppContext.apiUrl = server.apiUrl();
        RecyclerView list = view(hubPage("ll_gift", CouponFragment3.class).getView(), "rcv_coupons");
        // Scrolling to row 13 and then to row 15 reaches the end of what is loaded each time. With
        // pages of 12, the 14 received gifts arrive over two loads without repeats, giving 2 + 14
        // rows.
        row(list, 13);
        settle();
        row(list, 15);
        settle();
        assertEquals(2 + 14, list.getAdapter().getItemCount());
        assertEquals("预约礼包", texts(row(list, 2)).get(0));
        assertEquals("VIP礼包", texts(row(list, 15)).get(0));
    }

    @Test
    public void ticketDialogClaimsOneTicketThenAll() {
        CenterActivity center = openCenter();
        // Opens a single-ticket dialog for t-201; submitting claims it and closes the dialog.
        GiftCodeDialog.newTicketInstance(center, "满50减10-满50元可用", "t-201", "逍遥测试游戏", "充值时使用", "1735660800",
                "1893427200", "满50元可用", "0", "仅限逍遥测试游戏", "100", "", "10001", true, "test");
        settle();
        dialog(center).submitButton.performClick();
        settle();
        assertEquals("[成功领取1张券]", tip());
        assertNull(dialog(center));
        // The get-all dialog then claims the one ticket left, so the user ends with t-201 followed
        // by t-202.
        GiftCodeDialog.newTicketGetAllInstance(center, "逍遥测试游戏", "", "1", "10001", "test");
        settle();
        dialog(center).submitButton.performClick();
        settle();
        assertEquals("[成功领取1张券]", tip());
        assertEquals("[\"t-201\",\"t-202\"]", server.user().get("ticketsGot").toString());
    }
}
