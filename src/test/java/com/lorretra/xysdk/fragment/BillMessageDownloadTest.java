/*
 * Robolectric tests for the bill, message and download pages of the centre. They check paged
 * loading, the empty and failed states, and the QR code and icon built from server data. Some
 * tests restart the stub server with an edited seed file or point AppContext.apiUrl at a dead
 * endpoint, then open a new centre so the page loads again under that setup.
 */
package com.lorretra.xysdk.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lorretra.xysdk.SdkTestBase;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.view.CenterActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import stubserver.StubServer;

public class BillMessageDownloadTest extends SdkTestBase {
    /**
     * An endpoint with nothing listening, so every request fails and the pages show their error
     * state.
     */
    private static final String DEAD_API = "http://127.0.0.1:1/api/";

    /**
     * Finds the tab by its title inside the indicator and climbs to the nearest ancestor that has
     * a click listener, because the text view itself is not the one that handles clicks. Any title
     * other than the message one is taken to mean the download page.
     */
    private View clickTab(CenterActivity center, String title) {
        ArrayList<View> found = new ArrayList<>();
        view(center.getWindow().getDecorView(), "magic_indicator").findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        v.performClick();
        settle();
        Class<? extends BaseFragment> type = title.equals("消息") ? MessageFragment.class : DownloadFragment.class;
        return page(center, type).getView();
    }

    /** Scrolls the list to its end, lets the next page arrive, and returns the rows it holds. */
    private int scrollToEnd(RecyclerView list) {
        // Scrolling to the last row triggers loading of the next page; the new count is read after
        // settle().
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        settle();
        return list.getAdapter().getItemCount();
    }

    @Test
    public void billTabsPageToTheirLastPage() {
        CenterActivity center = openCenter();
        view(center.getWindow().getDecorView(), "ll_bill").performClick();
        settle();
        View bill = page(center, BillFragment.class).getView();
        RecyclerView xyb = view(bill, "rcv_xyb_bill");
        RecyclerView rmb = view(bill, "rcv_rmb_bill");
        // The first page holds 10 rows. One scroll brings the list to 13, and a second scroll adds
        // nothing, which shows the last page has been reached and no more is asked for.
        assertEquals(10, xyb.getAdapter().getItemCount());
        assertEquals(13, scrollToEnd(xyb));
        assertEquals(13, scrollToEnd(xyb));
        // Switching tabs hides the first list and shows the second, whose own paging tops out at
        // 12 rows.
        view(bill, "tv_rmb_bill").performClick();
        settle();
        assertEquals(View.GONE, xyb.getVisibility());
        assertEquals(View.VISIBLE, rmb.getVisibility());
        assertEquals(10, rmb.getAdapter().getItemCount());
        assertEquals(12, scrollToEnd(rmb));
        assertEquals(12, scrollToEnd(rmb));
    }

    @Test
    public void messagesListEmptyAndNetworkError() throws Exception {
        View msg = clickTab(openCenter(), "消息");
        ListView list = view(msg, "lv_msg");
        assertEquals(3, list.getAdapter().getCount());
        assertEquals(View.GONE, view(msg, "loading_view").getVisibility());

        // Copies the seed with an empty messages array into a temporary file, so the restarted
        // server has no messages to return.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/seed.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        seed.add("messages", new JsonArray());
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), seed.toString().getBytes(StandardCharsets.UTF_8));
        // The new server starts on port 0, so it may get any free port; apiUrl must be updated to
        // match, or requests would still go to the stopped one.
        server.stop();
        server = StubServer.start(0, file.getPath());
        AppContext.apiUrl = server.apiUrl();
        msg = clickTab(openCenter(), "消息");
        assertEquals(View.GONE, view(msg, "lv_msg").getVisibility());
        assertTrue(texts(view(msg, "loading_view")).contains("暂无消息"));

        CenterActivity center = openCenter();
        // The centre is opened before the endpoint goes dead, so only the tab's own load fails.
        AppContext.apiUrl = DEAD_API;
        msg = clickTab(center, "消息");
        assertTrue(texts(view(msg, "loading_view")).contains("加载失败，请检查网络后重试"));
    }

    @Test
    public void downloadShowsQrCodeIconAndNameOrErrorImage() throws Exception {
        View dl = clickTab(openCenter(), "下载");
        assertTrue(texts(dl).contains("逍遥测试游戏"));
        // Reads the QR bitmap's pixels and decodes them with ZXing, to check the code holds the
        // download address the server returned.
        Bitmap qr = ((BitmapDrawable) ((ImageView) view(dl, "iv_qr_code")).getDrawable()).getBitmap();
        int[] px = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("https://www.sdk.example/download/xygame.apk", new QRCodeReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());
        assertTrue(ImageLoader.getInstance().getLoadingUriForView((ImageView) view(dl, "iv_app_icon"))
                .startsWith("https://img.sdk.example/xygame/icon.png"));

        CenterActivity center = openCenter();
        AppContext.apiUrl = DEAD_API;
        dl = clickTab(center, "下载");
        // With the endpoint dead, the QR view falls back to the named error drawable and the icon
        // is hidden.
        int error = dl.getResources().getIdentifier("xysdk_qrcode_error", "drawable", dl.getContext().getPackageName());
        assertEquals(error, shadowOf(view(dl, "iv_qr_code").getBackground()).getCreatedFromResId());
        assertEquals(View.GONE, view(dl, "iv_app_icon").getVisibility());
    }
}
