/*
 * Checks the VIP privilege page and the monthly card product page, both reached from the user
 * centre hub, against the stub server's seed user at VIP5. The first test opens and closes the VIP
 * page through two hub entries, then reads the privilege grid and the detail dialogs of one
 * unlocked and one locked entry. The other tests follow the card from the event banner through
 * renewal and payment. They also seed two paid card orders so the card page shows its renewal
 * limit. Two small helpers read a view's text and the texts of the latest dialog.
 */
package com.lorretra.xysdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.SdkTestBase;
import com.lorretra.xysdk.bean.OrderPayBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.view.CenterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class VipCardTest extends SdkTestBase {

    @Test
    public void vipPageShowsTheGroupsPrivilegesLockedOrNot() {
        CenterActivity center = openCenter();
        View hub = page(center, UserCenterFragment.class).getView();
        // Both tv_vip and ll_vip open the VIP page; the back button must remove it from the centre
        // before the second entry is tried.
        view(hub, "tv_vip").performClick();
        settle();
        view(page(center, VipFragment.class).getView(), "btn_back").performClick();
        settle();
        assertNull(page(center, VipFragment.class));
        view(hub, "ll_vip").performClick();
        settle();
        View vip = page(center, VipFragment.class).getView();
        assertEquals("VIP5", text(vip, "tv_vip_level"));
        assertEquals("VIP4-7", text(vip, "tv_vip_group"));
        RecyclerView grid = view(vip, "rv_vip_function");
        assertEquals(Arrays.asList("幸运抽奖", "专属代金券", "充值返利", "专属礼包", "生日礼包", "节日礼包", "累充返利", "专属客服"), texts(grid));
        // Entries 3 and 4 sit on either side of the lock at VIP5. The gift label is drawn at alpha
        // 0x99, while the birthday label, which needs VIP6, is fainter at 0x4D.
        View gift = grid.findViewHolderForAdapterPosition(3).itemView;
        View birthday = grid.findViewHolderForAdapterPosition(4).itemView;
        assertEquals(0x99000000, ((TextView) view(gift, "tv_name")).getCurrentTextColor());
        assertEquals(0x4D000000, ((TextView) view(birthday, "tv_name")).getCurrentTextColor());
        gift.performClick();
        settle();
        // The first three dialog texts are the title, the description and the lock state.
        assertEquals(Arrays.asList("VIP礼包", "领取VIP专属游戏礼包。", "已解锁"), dialogTexts().subList(0, 3));
        birthday.performClick();
        settle();
        assertEquals(Arrays.asList("生日礼包", "生日当月领取生日礼包。", "VIP6解锁"), dialogTexts().subList(0, 3));
    }

    @Test
    public void bannerOpensTheCardAndRenewPaysForIt() {
        CenterActivity center = openCenter();
        RecyclerView banner = view(page(center, UserCenterFragment.class).getView(), "ll_event_banner");
        // Banner row 0 opens the monthly card product page.
        banner.findViewHolderForAdapterPosition(0).itemView.performClick();
        settle();
        View card = page(center, ProductFragment.class).getView();
        List<String> shown = texts(card);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("逍遥月卡", "30", "元/月", "30天月卡，到期可续费",
                "开通立得", "每月领取", "满50减10代金券", "×2", "开通后发放", "9.5折折扣券", "支持以下游戏", "逍遥测试游戏",
                "逍遥三国", "《逍遥月卡服务协议》", "立即开通")));
        assertTrue(text(card, "tv_countdown").startsWith("距第二重权益发放还有"));
        view(card, "ll_renew").performClick();
        settle();
        View pay = page(center, PayFragment.class).getView();
        assertEquals("逍遥月卡", text(pay, "tv_product_name"));
        view(pay, "btn_pay").performClick();
        settle();
        assertNotNull(page(center, PayResultFragment.class));
        // cardEndtime is in seconds; after paying it must lie more than 29 days (29 × 86400 s)
        // past now.
        assertTrue(Long.parseLong(server.user().get("cardEndtime").getAsString()) > System.currentTimeMillis() / 1000 + 29 * 86400);
    }

    @Test
    public void memberTwoMonthsAheadSeesTheLimit() throws Exception {
        // Two card orders of 3000 are created straight through ApiClient with an empty callback.
        // Once marked paid, they put the user two months ahead.
        for (int i = 0; i < 2; i++) {
            ApiClient.createOrderCharge("card-30d-" + i, "逍遥月卡", 3000, -1, 1, new ApiCallback<OrderPayBean>() { });
        }
        // Orders are created asynchronously, so the test waits until the server holds both charges
        // before marking them paid.
        waitFor(() -> server.chargeIds().size() == 2);
        for (String id : server.chargeIds()) {
            assertTrue(server.markPaid(id));
        }
        CenterActivity center = openCenter();
        UserCenterFragment hub = page(center, UserCenterFragment.class);
        // Putting a link argument in place and rerunning onCreate and initData makes the hub
        // follow the deep link to the card page without reopening the centre.
        hub.getArguments().putString("link", "EVENT monthlyCard Fragment");
        hub.onCreate(null);
        hub.initData();
        settle();
        View card = page(center, ProductFragment.class).getView();
        assertTrue(text(card, "tv_card_title").startsWith("您当前是月卡会员"));
        // At the limit, the action text is the limit message with a leading space and the renew
        // row is disabled; the second benefit is listed as issued.
        assertEquals(" 续费已达上限", text(card, "tv_action"));
        assertFalse(view(card, "ll_renew").isEnabled());
        assertTrue(texts(card).contains("已发放"));
    }

    private static String text(View root, String id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    private static List<String> dialogTexts() {
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }
}
