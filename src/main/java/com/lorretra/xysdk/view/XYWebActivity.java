/*
 * Activity that hosts a web view for two flows, picked by the h5Charge extra. Without it, the page
 * runs an auth flow, and a navigation whose URL holds code= and state=xyaz finishes with result
 * code 2 and a code extra. With it, a bridge named h5Pay is exposed and getCharge runs once after
 * the first page load. Then back or a bridge call asks the server for the pay result and finishes
 * with RESULT_OK and pay_result success or fail. Both the back key and the back button go through
 * onBack.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.tools.ResUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class XYWebActivity extends Activity {
    private ProgressWebView webView;
    private PayJsBridge jsBridge;
    private String h5Charge;
    private String charge;
    /**
     * Cleared after the first injection, so getCharge runs at most once even though later page
     * loads use the same client.
     */
    private boolean needGetCharge;
    private String url;

    /**
     * Auth mode returns the code extra with result code 2. Pay mode returns the pay_result extra
     * with RESULT_OK.
     */
    private void back(String code) {
        Intent intent = new Intent();
        int resultCode;
        if (TextUtils.isEmpty(h5Charge)) {
            intent.putExtra("code", code);
            resultCode = 2;
        } else {
            intent.putExtra("pay_result", code);
            resultCode = RESULT_OK;
        }
        setResult(resultCode, intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(ResUtils.getLayId(this.getApplicationContext(), "xysdk_common_web"));
        needGetCharge = true;
        url = getIntent().getStringExtra("url");
        h5Charge = getIntent().getStringExtra("h5Charge");
        charge = getIntent().getStringExtra("charge");
        String title = getIntent().getStringExtra("title");
        // These headers go only with in-page navigations in pay mode.
        final Map<String, String> headers = new HashMap<>();
        headers.put("Referer", "http://www.sdk.example");
        webView = this
                .findViewById(ResUtils.getWidgetId(this.getApplicationContext(), "xysdk_common_webview"));

        LinearLayout back = this.findViewById(ResUtils.getWidgetId(this.getApplicationContext(), "xysdk_back_btn"));
        TextView titleText = this.findViewById(ResUtils.getWidgetId(this.getApplicationContext(), "xyTitleTextView"));

        if (!TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
            }
        });
        WebSettings ws = webView.getSettings();
        ws.setUserAgentString("Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/87.0.4280.88 Safari/537.36");
        ws.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        ws.setLoadWithOverviewMode(true);
        ws.setBuiltInZoomControls(true);
        ws.setSupportZoom(true);
        ws.setJavaScriptEnabled(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(true);
        // The bridge is created only in pay mode, so jsBridge stays null in auth mode and onBack
        // then returns -1 at once.
        if (!TextUtils.isEmpty(h5Charge)) {
            ws.setAppCacheEnabled(true);
            jsBridge = new PayJsBridge(this, resultHandler);
            webView.addJavascriptInterface(jsBridge,
                    "h5Pay");
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (h5Charge != null && needGetCharge) {
                    webView.loadUrl("javascript:getCharge(" + toScriptArgument(h5Charge) + ")");
                    needGetCharge = false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The auth redirect is checked first, so it ends the activity even in pay mode.
                // weixin: links go to an outside app, and other URLs load in this web view.
                // Returning true stops the web view from loading the URL itself.
                if (url.contains("code=") && url.contains("state=xyaz")) {
                    String code = getCode(url);
                    back(code);

                } else if (url.startsWith("weixin://")) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception ex) {
                        Toast.makeText(getApplicationContext(), "打开微信失败，请安装或更新最新版微信", Toast.LENGTH_SHORT).show();
                    }
                } else if (h5Charge != null) {
                    view.loadUrl(url, headers);
                } else {
                    view.loadUrl(url);
                }

                return true;
            }

        });
    }

    /**
     * Builds a JavaScript literal. JSON objects, arrays, numbers and booleans pass through as is,
     * JSON null becomes null, and anything else becomes a quoted string, including text that does
     * not parse or only begins with a JSON value. Example: {"a":1} stays {"a":1}, abc becomes
     * "abc", and a b:c becomes "a b:c".
     */
    private static String toScriptArgument(String value) {
        Object parsed;
        try {
            // Whitespace is trimmed only for parsing, and the string fallback keeps the original
            // value, spaces included.
            JSONTokener tokener = new JSONTokener(value.trim());
            parsed = tokener.nextValue();
            if (tokener.more()) {
                parsed = value;
            }
        } catch (JSONException e) {
            parsed = value;
        }
        String literal;
        if (parsed == JSONObject.NULL) {
            literal = "null";
        } else if (parsed instanceof JSONObject || parsed instanceof JSONArray
                || parsed instanceof Number || parsed instanceof Boolean) {
            literal = parsed.toString();
        } else {
            literal = JSONObject.quote(String.valueOf(parsed));
        }
        return literal.replace("%", "\\u0025");
    }

    /**
     * Returns the text after the first code= up to the next &, or up to the end. Example:
     * ?code=ab12&state=xyaz gives ab12, and a URL without code= gives -1.
     */
    private String getCode(String url) {
        String key = "code=";
        int startIndex = url.indexOf(key);
        if (startIndex > -1) {
            String end = "&";
            int endIndex = url.indexOf(end, startIndex);
            startIndex = startIndex + key.length();
            if (endIndex > -1) {
                return url.substring(startIndex, endIndex);
            } else {
                return url.substring(startIndex);
            }
        } else {
            return "-1";
        }
    }

    private void onBack() {
        if (jsBridge == null) {
            back("-1");
        } else {
            jsBridge.getPayResult();
        }
    }

    /**
     * Its method is called from page script and from onBack. The server check runs on a new
     * thread, and the result goes to resultHandler as 0 when paid and 1 otherwise.
     */
    public class PayJsBridge {
        public Handler resultHandler;

        public PayJsBridge(Activity context, Handler resultHandler) {

            this.resultHandler = resultHandler;
        }

        /**
         * 提供给JS 调用的方法
         */
        @JavascriptInterface
        public void getPayResult() {
            new Thread(new Runnable() {
                public void run() {
                    // Uses the payment info's custom app id when it is set and not empty, and the
                    // app's own id otherwise.
                    resultHandler
                            .sendEmptyMessage(ApiClient.getPayResultInfo(charge, AppContext.paymentInfo != null && !TextUtils.isEmpty(AppContext.paymentInfo.getCustomAppId()) ? AppContext.paymentInfo.getCustomAppId() : AppContext.appInfo.getAppid()) ? 0
                                    : 1);
                }
            }).start();
        }
    }

    /**
     * Field initializers run during construction, before onCreate passes this handler to the
     * bridge, so the bridge never gets null.
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    back("success");
                    break;
                case 1:
                    back("fail");
                    break;
                default:
                    break;
            }

        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event is consumed, not only back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
        }

        return true;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (webView != null) {
            // Reloads the start URL, or a fixed default page when url is empty, then reloads once
            // more after 500 ms.
            webView.loadUrl(TextUtils.isEmpty(url) ? "http://www.sdk.example/" : url);
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.reload();
                }
            }, 500);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            // onCreate loads nothing, so the first load happens here. Each later resume reloads
            // the start page, which resets any navigation inside it.
            webView.loadUrl(TextUtils.isEmpty(url) ? "http://www.sdk.example/" : url);
        }
    }
}
