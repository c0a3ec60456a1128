/*
 * Robolectric tests for the pay page, which XYSDK.pay opens in CenterActivity for a 20 元 order.
 * They check what the page shows, the price after the discount and a coupon, a coin payment that
 * lowers the server balance, and a money payment that returns without being completed. Prices and
 * balances are kept in hundredths, so 2000 shows as ¥20 and a balance of 5000 as 50 coins.
 */
package com.lorretra.xysdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorretra.xysdk.SdkTestBase;
import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.bean.PaymentInfo;
import com.lorretra.xysdk.view.CenterActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

public class PayTest extends SdkTestBase {

    /** The game asks to pay a 20 元 order; the pay page opens over the account hub. */
    private CenterActivity payPage() {
        // Price 2000 in hundredths, shown as ¥20.
        PaymentInfo order = new PaymentInfo();
        order.setOrderId("ord-1001");
        order.setProductName("钻石礼包");
        order.setPrice(2000);
        XYSDK.pay(game, order);
        return start(CenterActivity.class);
    }

    private static View root(CenterActivity center) {
        return page(center, PayFragment.class).getView();
    }

    private static String payPrice(CenterActivity center) {
        return ((TextView) view(root(center), "tv_pay_price")).getText().toString();
    }

    @Test
    public void pageShowsOrderBalancePayModesAndDiscount() {
        View root = root(payPage());
        ListView modes = view(root, "lv_pay_mode");
        // The pay-mode list makes its item views only when it is laid out, so it is measured and
        // laid out first, or texts() would miss the mode names.
        modes.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), 0);
        modes.layout(0, 0, 1000, 2000);
        List<String> shown = texts(root);
        assertTrue(shown.contains("钻石礼包") && shown.contains("ord-1001") && shown.contains("¥20"));
        assertTrue(shown.contains("50逍遥币"));
        assertTrue(shown.contains("逍遥币支付") && shown.contains("支付宝") && shown.contains("微信支付"));
        // The 8.5 discount on 20 gives the 17 coins shown as the price.
        assertTrue(shown.contains("8.5折"));
        assertTrue(shown.contains("17逍遥币"));
    }

    @Test
    public void chosenCouponLowersThePriceAndTooBigCashCouponCannotBeChosen() {
        CenterActivity center = payPage();
        view(root(center), "ll_coupon").performClick();
        settle();
        CouponListFragment list = page(center, CouponListFragment.class);
        RecyclerView rows = view(list.getView(), "rcv_coupons");
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 10000);
        // The rows are laid out so that view holders exist for every position; the adapter's data
        // finds coupons 102 and 103 by id.
        List<com.lorretra.xysdk.bean.CouponBaseBean> coupons = list.couponAdapter.getLstData();
        int tooBig = -1;
        int fits = -1;
        for (int i = 0; i < coupons.size(); i++) {
            if (coupons.get(i).getId() == 102) {
                tooBig = i;
            } else if (coupons.get(i).getId() == 103) {
                fits = i;
            }
        }
        rows.findViewHolderForAdapterPosition(tooBig).itemView.performClick();
        // Clicking coupon 102 leaves nothing selected, so that coupon cannot be chosen for this
        // order.
        assertEquals(-1, list.couponAdapter.getPosition());
        rows.findViewHolderForAdapterPosition(fits).itemView.performClick();
        view(list.getView(), "tv_ensure").performClick();
        settle();
        assertNull(page(center, CouponListFragment.class));
        assertTrue(texts(root(center)).contains("-¥3"));
        // Coupon 103 takes 3 off the discounted 17, which gives 14 coins.
        assertEquals("14逍遥币", payPrice(center));
    }

    @Test
    public void xybPaymentLowersTheBalanceAndShowsTheResult() {
        CenterActivity center = payPage();
        view(root(center), "btn_pay").performClick();
        settle();
        // The balance of 5000 hundredths falls by 1700, the 17-coin price, and the result page
        // shows success.
        assertEquals(5000 - 1700, server.xybBalance());
        assertNotNull(page(center, PayResultFragment.class));
        assertTrue(texts(page(center, PayResultFragment.class).getView()).containsAll(Arrays.asList("支付成功", "17逍遥币")));
    }

    @Test
    public void unpaidMoneyPaymentShowsNoSuccess() {
        CenterActivity center = payPage();
        ListView modes = view(root(center), "lv_pay_mode");
        // Picking the mode at position 3 switches the price to money, ¥17, which is the same
        // discounted amount.
        modes.performItemClick(null, 3, 3);
        assertEquals("¥17", payPrice(center));
        view(root(center), "btn_pay").performClick();
        settle();
        Intent pingpp = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals("com.pingplusplus.android.PaymentActivity", pingpp.getComponent().getClassName());
        // The external payment activity returns RESULT_OK with no data, which the page treats as
        // not completed: no result page appears and the coin balance is unchanged.
        shadowOf(center).receiveResult(pingpp, Activity.RESULT_OK, null);
        settle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("支付未完成"));
        assertNull(page(center, PayResultFragment.class));
        assertEquals(5000, server.xybBalance());
    }
}
