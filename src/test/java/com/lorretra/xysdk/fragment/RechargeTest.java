/*
 * Drives the recharge page under Robolectric against the stub server shared through SdkTestBase.
 * The page is reached two ways: from the user centre's recharge tab, or from the floating menu
 * after the ID page saves the seed user's identity. Two helpers chain these steps. One covers the
 * floating-menu path: show the window, tap it, tap recharge, then fill and submit the ID form. The
 * other covers the cashier round trip: tap recharge, optionally mark the newest charge paid, then
 * return RESULT_OK. Each step calls settle() so server replies reach the main thread before
 * anything is asserted. The seed user starts at VIP5 with a balance of 5000.
 */
package com.lorretra.xysdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.lorretra.xysdk.SdkTestBase;
import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.view.CenterActivity;
import com.lorretra.xysdk.view.IDActivity;
import com.lorretra.xysdk.view.PayPriceItemView;
import com.lorretra.xysdk.view.XYWebActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.Callable;

public class RechargeTest extends SdkTestBase {

    /**
     * Casts the host to CenterActivity and returns the view of its RechargeFragment page; it is
     * also called with the ID page returned by saveIdThroughFloatingMenu.
     */
    private View rechargePage(Activity host) {
        return page((CenterActivity) host, RechargeFragment.class).getView();
    }

    /** Saves the seed user's ID through the ID page, as the floating menu's recharge asks. */
    private IDActivity saveIdThroughFloatingMenu() {
        // After showFloatWindow the small window is the first child of the game's content view, so
        // tapping that child opens the popup menu, whose recharge button is then tapped.
        XYSDK.showFloatWindow(game);
        ((ViewGroup) game.findViewById(android.R.id.content)).getChildAt(0).performClick();
        view(shadowOf(game.getApplication()).getLatestPopupWindow().getContentView(), "btn_recharge").performClick();
        // The menu does not open recharge directly: it asks for IDActivity with type extra 2.
        // Robolectric only records that intent, so the helper starts the activity itself.
        Intent next = shadowOf(game).peekNextStartedActivity();
        assertEquals(IDActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("type", 0));
        IDActivity ids = start(IDActivity.class);
        View root = ids.getWindow().getDecorView();
        ((EditText) view(root, "et_name")).setText("张三");
        ((EditText) view(root, "et_id")).setText("11010519491231002X");
        // Submitting posts the form to the stub server; settle() lets the reply land so the ID
        // page can go on to its recharge page, which callers look up on the returned activity.
        view(root, "btn_submit").performClick();
        settle();
        return ids;
    }

    /** Recharges the first price with the first pay mode and returns from the cashier page. */
    private void rechargeAndReturn(Activity host, boolean paid) {
        // Tapping recharge creates a charge on the server and starts the cashier web page for a
        // result; the charge list is read after settle(), so the newest charge is its last entry.
        view(rechargePage(host), "btn_recharge").performClick();
        settle();
        Intent cashier = shadowOf(host).getNextStartedActivityForResult().intent;
        assertEquals(XYWebActivity.class.getName(), cashier.getComponent().getClassName());
        List<String> charges = server.chargeIds();
        // Paying raises the server's VIP level to 6 along with marking the newest charge paid, so
        // the page's reload has a new level to show.
        if (paid) {
            server.setVipLevel(6);
            assertTrue(server.markPaid(charges.get(charges.size() - 1)));
        }
        // Both paths return RESULT_OK, so the outcome the page reports must come from the server's
        // charge state, not from the result code.
        shadowOf(host).receiveResult(cashier, Activity.RESULT_OK, null);
        settle();
    }

    @Test
    public void pageShowsLevelRebatePricesAndPayModes() {
        CenterActivity center = openCenter("recharge");
        List<String> shown = texts(rechargePage(center));
        // Index 1 of the page's texts is the level line. The rebate examples are 3 % of each
        // price: 6 × 0.03 = 0.18 and 648 × 0.03 = 19.44.
        assertEquals("当前等级：VIP5", shown.get(1));
        assertTrue(shown.contains("VIP5可享受+3%充值返利"));
        assertTrue(shown.contains("6元\n返0.18逍遥币"));
        assertTrue(shown.contains("648元\n返19.44逍遥币"));
        assertTrue(shown.contains("支付宝扫码支付") && shown.contains("微信支付"));
        List<PayPriceItemView> items = RechargeFragment.getPriceItems(page(center, RechargeFragment.class));
        // The first price item starts checked and the second does not.
        assertTrue(items.get(0).isChecked() && !items.get(1).isChecked());
    }

    @Test
    public void floatingMenuRechargeGoesThroughTheIdPage() {
        IDActivity ids = saveIdThroughFloatingMenu();
        assertTrue(server.user().get("idverified").getAsInt() == 1);
        assertNotNull(page(ids, RechargeFragment.class));
        assertEquals("当前等级：VIP5", texts(rechargePage(ids)).get(1));

        RadioGroup modes = view(rechargePage(ids), "rg_pay_modes");
        assertTrue(((RadioButton) modes.getChildAt(0)).isChecked());
        // Pay mode 4 is picked, then updateData() is run to show that a refresh keeps the user's
        // choice rather than resetting to child 0. The charge handed to the payment activity then
        // carries channel wx.
        modes.getChildAt(4).performClick();
        page(ids, RechargeFragment.class).updateData();
        settle();
        assertTrue(((RadioButton) modes.getChildAt(4)).isChecked());
        view(rechargePage(ids), "btn_recharge").performClick();
        settle();
        Intent pingpp = shadowOf(ids).getNextStartedActivityForResult().intent;
        assertTrue(pingpp.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE").contains("\"channel\":\"wx\""));
    }

    @Test
    public void unpaidChargeChangesNothing() {
        IDActivity ids = saveIdThroughFloatingMenu();
        // An unpaid charge shows the not-completed toast and leaves both the seed balance of 5000
        // and the VIP5 level in place.
        rechargeAndReturn(ids, false);
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        assertEquals(5000, server.xybBalance());
        assertEquals("当前等级：VIP5", texts(rechargePage(ids)).get(1));
    }

    @Test
    public void paidChargeShowsSuccessAndTheNewLevel() throws Exception {
        final IDActivity ids = saveIdThroughFloatingMenu();
        rechargeAndReturn(ids, true);
        // The level line changes only after a reload that may still be running after settle(), so
        // the test polls until VIP6 shows. It then checks the success toast and a balance that has
        // risen by 600.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return texts(rechargePage(ids)).contains("当前等级：VIP6");
            }
        });
        assertEquals("充值成功", ShadowToast.getTextOfLatestToast());
        assertEquals(5600, server.xybBalance());
        assertEquals("当前等级：VIP6", texts(rechargePage(ids)).get(1));
    }

    @Test
    public void festivalRebateSwapsTheTag() {
        // A 10 % festival rebate ending one day from now (86400000 ms) replaces the level rebate
        // text and switches the tag icon on the recharge tab.
        server.setFestivalRebate(10, System.currentTimeMillis() + 86400000L);
        CenterActivity center = openCenter("recharge");
        assertTrue(texts(rechargePage(center)).contains("节日充值返利+10%"));
        // The indicator's first child holds a container whose children are the tab titles. Title 2
        // is the recharge tab, and its tag must have been created from the xy_tag_surprised
        // drawable.
        ViewGroup titles = (ViewGroup) ((ViewGroup) ((ViewGroup) view(center.getWindow().getDecorView(),
                "magic_indicator")).getChildAt(0)).getChildAt(0);
        ImageView tag = view(titles.getChildAt(2), "iv_tag");
        assertEquals(ResUtils.getDrawableId(center, "xy_tag_surprised"),
                shadowOf(tag.getDrawable()).getCreatedFromResId());
    }
}
