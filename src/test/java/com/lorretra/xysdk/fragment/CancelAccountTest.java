/*
 * Robolectric tests for the cancel-account dialog, which CenterFragment shows when the centre is
 * opened by that name. The fields dialog and center are set by openDialog and then used by the
 * type and click helpers, so openDialog must run first. The tests check that submit checks stop at
 * the first missing item, that a full cancel logs out and finishes the centre, and that errors
 * from the server reach the tip.
 */
package com.lorretra.xysdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.lorretra.xysdk.SdkTestBase;
import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.bean.OrderPayBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.view.CenterActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;

public class CancelAccountTest extends SdkTestBase {
    private View dialog;
    private CenterActivity center;

    /**
     * Opens the centre by name and keeps the dialog's decor view, which the helpers below look up
     * views in.
     */
    private View openDialog() {
        center = openCenter("cancelaccount");
        CenterFragment centre = page(center, CenterFragment.class);
        assertTrue(centre.alertDialog.isShowing());
        dialog = centre.alertDialog.getWindow().getDecorView();
        return dialog;
    }

    private void type(String id, String text) {
        ((EditText) view(dialog, id)).setText(text);
    }

    /** Clicks the view and returns the texts of the tip shown after it. */
    private List<String> click(String id) {
        view(dialog, id).performClick();
        settle();
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
    }

    /**
     * Asks for a code for the bound phone and types the code that the stub server recorded for it.
     */
    private void sendCode() throws Exception {
        assertTrue(click("btn_phone_auth").contains("验证码已发送，请注意查收"));
        type("et_phone_auth", server.smsCodeFor("12345678901"));
    }

    @Test
    public void checksStopAtTheFirstMissingItem() {
        openDialog();
        // With a code but no agreement ticked, the agreement tip comes first; each later check is
        // reached only after the one before it passes.
        type("et_phone_auth", "123456");
        assertTrue(click("btn_submit").contains("请阅读并同意《账号注销协议》"));
        ((CheckBox) view(dialog, "cb_read")).setChecked(true);
        assertTrue(click("btn_submit").contains("请输入密码"));
        type("et_password", "xy123456");
        type("et_phone_auth", "");
        assertTrue(click("btn_submit").contains("请输入手机验证码"));
        // Closing the dialog clears the password and unticks the agreement, so a reopened dialog
        // starts empty.
        view(dialog, "btn_close").performClick();
        assertEquals("", ((EditText) view(dialog, "et_password")).getText().toString());
        assertFalse(((CheckBox) view(dialog, "cb_read")).isChecked());
    }

    @Test
    public void rightPasswordAndCodeCancelTheAccount() throws Exception {
        // Spends 5000, which the test waits to see bring the server's balance to zero, because
        // held balance blocks cancelling, as the last test shows.
        ApiClient.payByXYB("order-1", "道具", 5000, 0, new ApiCallback<OrderPayBean>() { });
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.xybBalance() == 0;
            }
        });
        openDialog();
        CenterFragment centre = page(center, CenterFragment.class);
        ((CheckBox) view(dialog, "cb_read")).setChecked(true);
        type("et_password", "xy123456");
        sendCode();
        assertTrue(click("btn_submit").contains("账号注销成功"));
        assertTrue(server.user().get("cancelled").getAsBoolean());
        // Three seconds of looper time let the dialog close itself. After that the form is
        // cleared, login status is false, a logout broadcast has been sent and the centre is
        // finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertFalse(centre.alertDialog.isShowing());
        assertEquals("", ((EditText) view(dialog, "et_password")).getText().toString());
        assertFalse(XYSDK.checkLoginStatus());
        assertEquals("SDK_LOGOUT_ACCOUNT", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertTrue(center.isFinishing());
    }

    @Test
    public void wrongPasswordAndHeldXybGetTheirTips() throws Exception {
        openDialog();
        ((CheckBox) view(dialog, "cb_read")).setChecked(true);
        type("et_password", "wrong-pwd");
        sendCode();
        assertTrue(click("btn_submit").contains("密码错误"));
        type("et_password", "xy123456");
        assertTrue(click("btn_submit").contains("账号内还有逍遥币，暂不能注销"));
        assertFalse(server.user().has("cancelled"));
    }
}
