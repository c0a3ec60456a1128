/*
 * Checks how CenterActivity builds its tab strip and pager, picks the opening tab or a deep-linked
 * page, and finishes once its last page is hidden. openCenter from SdkTestBase takes an optional
 * tab name and an optional page name, and tab titles are read from the magic_indicator view.
 */
package com.lorretra.xysdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.lorretra.xysdk.SdkTestBase;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.fragment.MemberExchangeFragment;
import com.lorretra.xysdk.fragment.RechargeFragment;
import com.lorretra.xysdk.fragment.UserCenterFragment;

import org.junit.Test;

import java.util.Arrays;

public class CenterActivityTest extends SdkTestBase {

    @Test
    public void userCentreShowsItsTabs() {
        CenterActivity center = openCenter();
        assertEquals(Arrays.asList("我的", "福利", "充值", "消息", "下载"),
                texts(view(center.getWindow().getDecorView(), "magic_indicator")));
    }

    @Test
    public void rechargeTabOnlyWhileRechargeIsEnabled() {
        // rechargeEnabled is static and shared by every test, so it is restored in finally even
        // when the assertion fails; while it is off, the recharge tab is left out.
        AppContext.rechargeEnabled = false;
        try {
            CenterActivity center = openCenter();
            assertEquals(Arrays.asList("我的", "福利", "消息", "下载"),
                    texts(view(center.getWindow().getDecorView(), "magic_indicator")));
        } finally {
            AppContext.rechargeEnabled = true;
        }
    }

    @Test
    public void eachTabHoldsItsPageAndRechargeOpensItsTab() {
        // Opening with recharge selects pager item 2, the same index at which the adapter returns
        // RechargeFragment.
        ViewPager pager = view(openCenter("recharge").getWindow().getDecorView(), "view_pager");
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        assertTrue(tabs.getItem(0) instanceof UserCenterFragment);
        assertTrue(tabs.getItem(2) instanceof RechargeFragment);
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void deepLinkOpensThePageOverTheTab() {
        // The second name opens MemberExchangeFragment over the user centre tab.
        CenterActivity center = openCenter("UserCenterFragment", "MemberExchangeFragment");
        assertNotNull(page(center, MemberExchangeFragment.class));
    }

    @Test
    public void hidingTheLastPageFinishesTheActivity() {
        CenterActivity center = openCenter("UserCenterFragment", "MemberExchangeFragment");
        MemberExchangeFragment exchange = page(center, MemberExchangeFragment.class);
        // Hiding the exchange page only removes it. Hiding the CenterFragment that holds the tabs
        // removes the last page, so the activity finishes.
        center.onFragmentHide(exchange);
        settle();
        assertTrue(!center.isFinishing());
        center.onFragmentHide(page(center, com.lorretra.xysdk.fragment.CenterFragment.class));
        assertTrue(center.isFinishing());
    }
}
