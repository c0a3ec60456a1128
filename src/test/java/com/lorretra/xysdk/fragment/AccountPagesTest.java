/*
 * Robolectric tests for the account hub in CenterActivity and the pages it opens, run against the
 * stub server that SdkTestBase supplies as server. Each test opens the centre, finds views by
 * resource name, clicks them and checks the dialog text, the fragment stack or the server's stored
 * user. Every click is followed by settle(), so an assertion sees what the click caused. Tips are
 * read from the most recently shown dialog, so each check has to follow the action that raised its
 * dialog.
 */
package com.lorretra.xysdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.SdkTestBase;
import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.ui.view.CommonEnsureDialog;
import com.lorretra.xysdk.view.CenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

public class AccountPagesTest extends SdkTestBase {

    /**
     * Flattens every text under the latest dialog into one list string, so callers test for a tip
     * by substring; text from an older dialog is not included once a newer one is showing.
     */
    private static String tip() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
    }

    /**
     * The last entry of the fragment manager's list is taken as the page on top; with no fragment
     * attached the index is -1 and get throws.
     */
    private static Fragment top(CenterActivity center) {
        List<Fragment> pages = center.getSupportFragmentManager().getFragments();
        return pages.get(pages.size() - 1);
    }

    private void click(View root, String id) {
        view(root, id).performClick();
        settle();
    }

    private static void type(View root, String id, String text) {
        ((TextView) view(root, id)).setText(text);
    }

    @Test
    public void hubShowsAccountBannerAndOpensEachRow() {
        CenterActivity center = openCenter();
        View hub = page(center, UserCenterFragment.class).getView();
        // Banner values come from the seeded account: the bound phone is shown with only its first
        // three and last four digits, followed by the VIP level and the nickname.
        assertEquals("123****8901", ((TextView) view(hub, "tv_phone")).getText().toString());
        assertEquals("VIP5", ((TextView) view(hub, "tv_vip")).getText().toString());
        assertEquals("逍遥玩家", ((TextView) view(hub, "tv_user_name")).getText().toString());
        LinearLayout dots = view(hub, "ll_director");
        // Two banner dots, and the active one is the wider one; the test tells which slide is
        // showing by comparing widths.
        assertEquals(2, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isActivated() && dots.getChildAt(0).getLayoutParams().width > dots.getChildAt(1).getLayoutParams().width);
        // Ten seconds of main-looper time let the banner move on, so the second dot becomes the
        // active, wider one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        settle();
        assertTrue(dots.getChildAt(1).isActivated() && dots.getChildAt(1).getLayoutParams().width > dots.getChildAt(0).getLayoutParams().width);

        // Row ids and page classes are paired by index, and the row id is the assertion message,
        // so a failure names the row.
        String[] rows = {"ll_change_pwd", "ll_auth", "ll_change_phone", "ll_coupons", "ll_gift", "ll_pay", "ll_msg", "ll_event", "ll_vip", "ll_bill"};
        Class<?>[] pages = {ChangePwdFragment.class, IdAuthFragment.class, ChangePhoneFragment.class, CouponListFragment.class,
                CouponFragment3.class, PayFragment.class, MessageFragment.class, CouponFragment2.class, VipFragment.class, BillFragment.class};
        for (int i = 0; i < rows.length; i++) {
            click(hub, rows[i]);
            assertEquals(rows[i], pages[i], top(center).getClass());
        }

        // Finishing the centre and logging in as a second account checks that a new hub builds its
        // banner from the new user and not from the first one.
        center.finish();
        XYSDK.login("880002", "tok-880002-2b8e41");
        hub = page(openCenter(), UserCenterFragment.class).getView();
        assertEquals("139****5678", ((TextView) view(hub, "tv_phone")).getText().toString());
        assertEquals("VIP2", ((TextView) view(hub, "tv_vip")).getText().toString());
        assertEquals("逍遥新人", ((TextView) view(hub, "tv_user_name")).getText().toString());
    }

    @Test
    public void logoutAsksFirstThenLogsOutAndFinishes() {
        CenterActivity center = openCenter();
        // Logout only asks at first: the user record is still held while the confirm dialog is up.
        click(page(center, UserCenterFragment.class).getView(), "ll_logout");
        assertTrue(tip().contains("是否退出登录"));
        assertNotNull(AppContext.userInfo);
        ((CommonEnsureDialog) ShadowDialog.getLatestDialog()).getEnsureBtn().performClick();
        settle();
        assertNull(AppContext.userInfo);
        assertTrue(center.isFinishing());
    }

    @Test
    public void linkArgumentOpensItsPage() {
        CenterActivity center = openCenter();
        // A hub built by hand with a link argument and shown through the centre's own listener
        // must move straight on to the linked page, which for this link is ProductFragment.
        UserCenterFragment hub = UserCenterFragment.newInstance();
        hub.getArguments().putString("link", "EVENT monthlyCard Fragment");
        hub.setFragmentChangeListener(center);
        center.onFragmentShow(hub);
        settle();
        assertEquals(ProductFragment.class, top(center).getClass());
    }

    @Test
    public void refusedSessionLogsOut() {
        // The stub server refuses this token, so opening the hub shows the logout toast and clears
        // the user.
        XYSDK.login(UID, "expired");
        openCenter();
        assertEquals("账号登出", ShadowToast.getTextOfLatestToast());
        assertNull(AppContext.userInfo);

        // The token is refused again, but this time the centre is destroyed before any reply:
        // nothing may be thrown, and the user is still cleared.
        XYSDK.login(UID, "expired");
        assertEquals(Collections.emptyList(), openAndCloseBeforeReplies());
        assertNull(AppContext.userInfo);
    }

    @Test
    public void closingTheCentreDropsLateRepliesAndEndsTheBanner() {
        // The first hub asks for the account, the second (account cached) for its banner.
        assertEquals(Collections.emptyList(), openAndCloseBeforeReplies());
        assertEquals(Collections.emptyList(), openAndCloseBeforeReplies());

        // A normal open after the two held runs builds the two-dot banner. Destroying it must
        // leave nothing queued on the main looper, which shows the banner's timer stops with the
        // activity.
        XYSDK.showUserCenter(game);
        ActivityController<CenterActivity> center = Robolectric.buildActivity(CenterActivity.class, shadowOf(game).getNextStartedActivity()).setup();
        settle();
        assertEquals(2, ((LinearLayout) view(page(center.get(), UserCenterFragment.class).getView(), "ll_director")).getChildCount());
        center.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    /** Opens the user centre and closes it again before the server has answered. */
    private List<Throwable> openAndCloseBeforeReplies() {
        // Opens and destroys the centre while server replies are held back, so every request is
        // still pending at teardown; callers expect the returned list of throwables to be empty.
        return withRepliesHeld(() -> {
            XYSDK.showUserCenter(game);
            Robolectric.buildActivity(CenterActivity.class, shadowOf(game).getNextStartedActivity()).setup().pause().stop().destroy();
        });
    }

    @Test
    public void changePasswordShowsEachReply() {
        // The two names open the hub and then the change-password page on top of it.
        View root = page(openCenter("UserCenterFragment", "ChangePwdFragment"), ChangePwdFragment.class).getView();
        click(root, "btn_submit");
        assertTrue(tip().contains("请输入密码"));
        type(root, "et_old_pwd", "wrong1");
        type(root, "et_new_pwd", "newpass1");
        click(root, "btn_submit");
        assertTrue(tip().contains("原密码错误"));
        // Only the seeded old password is accepted, and after that the stored user holds the new
        // password.
        type(root, "et_old_pwd", "xy123456");
        click(root, "btn_submit");
        assertTrue(tip().contains("密码修改成功"));
        assertEquals("newpass1", server.user().get("password").getAsString());
    }

    @Test
    public void changePhoneSendsCodesChecksAndRebinds() {
        View root = page(openCenter("UserCenterFragment", "ChangePhoneFragment"), ChangePhoneFragment.class).getView();
        TextView current = view(root, "tv_current_phone_number");
        assertEquals("当前绑定手机：123****8901", current.getText().toString());
        // Asking for a new-phone code while the new-phone field is empty gets the bad-format tip.
        click(root, "btn_new_auth");
        assertTrue(tip().contains("手机号码格式不正确"));
        TextView oldButton = view(root, "btn_old_auth");
        String label = oldButton.getText().toString();
        // Sending a code to the current phone makes its button unclickable for the countdown; the
        // stub server keeps the code, so the test can type it.
        click(root, "btn_old_auth");
        assertTrue(tip().contains("验证码已发送"));
        assertFalse(oldButton.isClickable());
        String oldCode = server.smsCodeFor("12345678901");
        assertNotNull(oldCode);

        click(root, "btn_submit");
        assertTrue(tip().contains("请输入当前手机收到的6位验证码"));
        type(root, "et_old_auth", oldCode);
        // A ten-digit number fails the new-phone check; the eleven-digit one below passes.
        type(root, "et_new_phone", "1380013800");
        click(root, "btn_submit");
        assertTrue(tip().contains("请输入正确的新手机号"));
        type(root, "et_new_phone", "13800138000");
        click(root, "btn_new_auth");
        click(root, "btn_submit");
        assertTrue(tip().contains("请输入新手机收到的6位验证码"));
        type(root, "et_new_auth", server.smsCodeFor("13800138000"));
        click(root, "btn_submit");
        assertTrue(tip().contains("绑定成功"));
        assertEquals("13800138000", server.user().get("bindphone").getAsString());
        assertEquals("当前绑定手机：138****8000", current.getText().toString());

        // Sixty seconds of looper time end the countdown, which brings back the button's original
        // label and makes it clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(label, oldButton.getText().toString());
        assertTrue(oldButton.isClickable());
    }

    @Test
    public void idAuthChecksSavesAndLocks() {
        CenterActivity center = openCenter("UserCenterFragment", "IdAuthFragment");
        View root = page(center, IdAuthFragment.class).getView();
        click(root, "btn_submit");
        assertTrue(tip().contains("请正确填写姓名和身份证号码"));
        // A one-character name fails the length rule even with a well-formed id.
        type(root, "et_name", "张");
        type(root, "et_id", "11010519491231002X");
        click(root, "btn_submit");
        assertTrue(tip().contains("姓名至少需要两个字"));
        type(root, "et_name", "张三");
        // The id differs only in its last character, and that is enough to fail the id-format
        // check.
        type(root, "et_id", "110105194912310021");
        click(root, "btn_submit");
        assertTrue(tip().contains("身份证号码格式不正确"));
        // A name of spaces counts as empty; a failed submit leaves the form editable and
        // verification still required.
        type(root, "et_name", "  ");
        type(root, "et_id", "11010519491231002X");
        click(root, "btn_submit");
        assertTrue(tip().contains("请正确填写姓名和身份证号码"));
        assertTrue(view(root, "btn_submit").getVisibility() == View.VISIBLE && view(root, "et_id").isEnabled());
        assertTrue(AppContext.needVerifyId());
        type(root, "et_name", "张三");
        click(root, "btn_submit");
        assertTrue(tip().contains("实名认证成功"));
        assertEquals("11010519491231002X", server.user().getAsJsonObject("idcard").get("idnumber").getAsString());

        // A fresh page for the now-verified account masks the stored values: the name shows only
        // its last character and the id only its first and last, and the form is locked.
        IdAuthFragment again = new IdAuthFragment();
        again.setFragmentChangeListener(center);
        center.onFragmentShow(again);
        settle();
        View shown = again.getView();
        assertEquals("*三", ((TextView) view(shown, "et_name")).getText().toString());
        assertEquals("1****************X", ((TextView) view(shown, "et_id")).getText().toString());
        assertFalse(view(shown, "et_id").isEnabled());
        assertEquals(View.GONE, view(shown, "btn_submit").getVisibility());
    }
}
