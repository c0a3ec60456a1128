/*
 * Tests the SDK's floating window and its popup menu, both on a plain game activity and from the
 * user centre hub. openMenu shows the small window, which sits in the game's content view with the
 * text XY, taps it and returns the popup. Each button then opens a page, routes download through
 * the market app, logs out or returns to the small window. Native graphics mode gives real text
 * layout, so each label can be checked to fit on one line. After each test the window is cancelled
 * and the static market channel is cleared, so neither leaks into the next test.
 */
package com.lorretra.xysdk.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.FragmentActivity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorretra.xysdk.SdkTestBase;
import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.fragment.CouponListFragment;
import com.lorretra.xysdk.fragment.DownloadFragment;
import com.lorretra.xysdk.fragment.UserCenterFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FloatMenuTest extends SdkTestBase {

    @After
    public void cancel() {
        XYSDK.cancelFloatWindow(game);
        AppContext.marketChannel = "";
    }

    @Test
    public void showOpenAndCancel() {
        PopupWindow menu = openMenu();
        assertEquals(Arrays.asList("充值", "代金券", "下载", "退出登录", "返回"), texts(menu.getContentView()));
        assertOneLineEach(menu);
        // While the menu is open the small window is gone from the content view, and cancelling
        // leaves the content view empty as well.
        assertEquals(Collections.emptyList(), texts(content()));
        XYSDK.cancelFloatWindow(game);
        assertFalse(menu.isShowing());
        assertEquals(Collections.emptyList(), texts(content()));
    }

    @Test
    public void aNewGameActivityGetsTheSmallWindow() {
        // The window shown for an activity that then finishes must come up again on the new game
        // activity that openMenu uses.
        XYSDK.showFloatWindow(game);
        game.finish();
        game = Robolectric.setupActivity(FragmentActivity.class);
        openMenu();
    }

    @Test
    public void couponsAndQrDownloadOpenTheirPages() {
        PopupWindow menu = openMenu();
        view(menu.getContentView(), "btn_coupon").performClick();
        assertFalse(menu.isShowing());
        // The coupon and download buttons close the menu and start their activities; the test
        // starts those activities itself to check the pages they host.
        assertNotNull(page(start(CouponsActivity.class), CouponListFragment.class));
        menu = openMenu();
        view(menu.getContentView(), "btn_download").performClick();
        assertFalse(menu.isShowing());
        assertNotNull(page(start(QRDownActivity.class), DownloadFragment.class));
    }

    @Test
    public void channel123DownloadsThroughTheMarket() {
        // Channel 123 routes download through the market app. Before the app is installed, the
        // menu asks to go and install it, and the positive button opens the market uri. Once the
        // package is installed, a toast appears and the small window comes back.
        AppContext.marketChannel = "123";
        view(openMenu().getContentView(), "btn_download").performClick();
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("下载应用市场后即可下载游戏，是否前往下载？"));
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        Intent market = shadowOf(game).getNextStartedActivity();
        assertEquals("market://details?id=com.lorretra.xymarket", market.getDataString());

        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.lorretra.xymarket";
        shadowOf(game.getPackageManager()).installPackage(installed);
        PopupWindow menu = openMenu();
        view(menu.getContentView(), "btn_download").performClick();
        assertEquals("应用市场已安装", ShadowToast.getTextOfLatestToast());
        assertFalse(menu.isShowing());
        assertEquals(Arrays.asList("XY"), texts(content()));
    }

    @Test
    public void logoutEndsTheSessionAndTheWindows() {
        PopupWindow menu = openMenu();
        view(menu.getContentView(), "btn_logout").performClick();
        assertFalse(menu.isShowing());
        assertFalse(XYSDK.checkLoginStatus());
        // Logout ends the login state, sends the logout broadcast and removes both the menu and
        // the small window.
        assertEquals("SDK_LOGOUT_ACCOUNT", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals(Collections.emptyList(), texts(content()));
    }

    @Test
    public void bothReturnsGoBackToTheSmallWindow() {
        // The return button and the logo both close the menu and bring back the small window.
        for (String button : new String[] {"btn_return", "iv_logo"}) {
            PopupWindow menu = openMenu();
            view(menu.getContentView(), button).performClick();
            assertFalse(menu.isShowing());
            assertEquals(Arrays.asList("XY"), texts(content()));
        }
    }

    @Test
    public void hubRowsShowTheMenuBesideTheRow() {
        CenterActivity center = openCenter();
        View hub = page(center, UserCenterFragment.class).getView();
        // Hub rows open the same menu beside them: the download row keeps the download button, the
        // service row hides it, and opening the second menu closes the first.
        view(hub, "rl_download").performClick();
        PopupWindow download = latestPopup();
        assertTrue(download.isShowing());
        assertEquals(View.VISIBLE, view(download.getContentView(), "btn_download").getVisibility());
        assertOneLineEach(download);
        view(hub, "rl_service").performClick();
        PopupWindow service = latestPopup();
        assertFalse(download.isShowing());
        assertTrue(service.isShowing());
        assertEquals(View.GONE, view(service.getContentView(), "btn_download").getVisibility());
        assertOneLineEach(service);
    }

    /** Each shown entry of the laid-out menu holds its whole label on one line. */
    private static void assertOneLineEach(PopupWindow menu) {
        // Idling the main looper lets the popup lay out, so widths and line counts are real; child
        // 0 is skipped, and hidden entries pass without a line check.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup items = (ViewGroup) menu.getContentView();
        for (int i = 1; i < items.getChildCount(); i++) {
            TextView item = (TextView) items.getChildAt(i);
            assertTrue(item.getText() + " " + item.getWidth(), item.getVisibility() == View.GONE || item.getLineCount() == 1);
        }
    }

    private PopupWindow openMenu() {
        XYSDK.showFloatWindow(game);
        assertEquals(Arrays.asList("XY"), texts(content()));
        content().getChildAt(0).performClick();
        PopupWindow menu = latestPopup();
        assertTrue(menu.isShowing());
        return menu;
    }

    private ViewGroup content() {
        return game.findViewById(android.R.id.content);
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
