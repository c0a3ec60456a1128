/*
 * Shows a lucky-draw page in a WebView under a title bar. The back button asks the fragment-change
 * listener to hide this fragment. The page is loaded once in initData, and the WebView is torn
 * down in onDestroy. A points exchange is also offered: SubmitClickListener reads the two input
 * fields through the static accessors and calls submitExchange, which reports the server's answer
 * as a tip on the current activity's UI thread.
 */
package com.lorretra.xysdk.fragment;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.util.CommonUtils;

public class LuckyDrawFragment extends BaseFragment {

    private TextView backView;
    private TextView titleView;
    private WebView webView;
    /**
     * Account and points fields read by SubmitClickListener.
     */
    private EditText accountInput;
    private EditText pointsInput;

    @Override
    protected String logTag() {
        return LuckyDrawFragment.class.getName();
    }

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(packageName, "xy_fragment_lucky_draw");
    }

    @Override
    protected void getParameter(Bundle args) {

    }

    @Override
    protected void initView(View contentView) {
        backView = contentView.findViewById(ResUtils.getWidgetId(packageName, "btn_back"));
        titleView = contentView.findViewById(ResUtils.getWidgetId(packageName, "tv_title"));
        webView = contentView.findViewById(ResUtils.getWidgetId(packageName, "web_view"));
    }

    @Override
    protected void initData() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, the back button does nothing.
                if(fragmentChangeListener != null){
                    fragmentChangeListener.onFragmentHide(LuckyDrawFragment.this);
                }
            }
        });

        titleView.setText(CommonUtils.getString(getContext(), "xy_title_lucky_draw"));

        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return false;
            }
        });
        WebSettings settings = webView.getSettings();
        // Wide viewport with overview mode fits the page to the screen width. Pinch zoom stays on,
        // without on-screen zoom buttons.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDisplayZoomControls(false);
        settings.setSupportZoom(true);
        // Mixed-content mode exists only from API 21. Never allowing it keeps http resources out
        // of https pages.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webView.loadUrl("https://www.baidu.com");
    }

    @Override
    protected void loadData() {
        // Nothing is fetched in either case; the page comes from initData.
        if(!(isViewCreated && isVisibleToUser)){
            return;
        }
    }

    @Override
    public void updateData() {

    }

    @Override
    public void onDestroy() {
        // Stops loading, detaches child views and destroys the WebView before the fragment's own
        // teardown. Nulling the field makes a second call skip this block.
        if(webView != null){
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    public static LuckyDrawFragment newInstance(){
        Bundle bundle = new Bundle();
        LuckyDrawFragment fragment = new LuckyDrawFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Static accessors let SubmitClickListener, in its own class, read the private fields.
     */
    static EditText getAccountInput(LuckyDrawFragment fragment) { return fragment.accountInput; }
    static EditText getPointsInput(LuckyDrawFragment fragment) { return fragment.pointsInput; }

    /**
     * Exchanges the points for the signed-in account (the server knows it by the session, so the
     * account text is not sent) and shows the outcome as a tip.
     */
    static void submitExchange(final LuckyDrawFragment fragment, String account, String points) {
        ApiClient.doExchangePoints(points, new ApiCallback<AccountResultBean>() {
            @Override
            public void onFailure(final int rc, String msg) {
                AppContext.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // rc 1 means the connection failed; any other failure suggests trying
                        // again.
                        CommonUtils.showCenterTipsWithNoDim(fragment.getContext(), 1 == rc ? "xy_tips_network_connect_error" : "xy_tips_exchange_error_pls_try_again");
                    }
                });
            }

            @Override
            public void onSuccess(final AccountResultBean response) {
                AppContext.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only result code 0 counts as success; every other code shows the
                        // unknown-error tip.
                        CommonUtils.showCenterTipsWithNoDim(fragment.getContext(), response.getRc() == 0 ? "xy_tips_exchange_success" : "xy_tips_unknown_error");
                    }
                });
            }
        });
    }
}
