/*
 * Activity that shows a WeChat login QR code and waits for the scan. onCreate sets the login type
 * to WeChat and builds the views. initData requests the QR info, draws the code on the UI thread
 * and starts a handler loop that checks the ticket on a worker thread every 5 seconds until the
 * code expires. A valid token and openid finish the activity with result code 2. Request failures
 * and a non-zero rc reach the handler, which shows a tip or finishes. onDestroy dismisses the
 * dialogs and stops the poll.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.bean.WechatLoginQrInfoBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.callback.TipsFinishedListener;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.tools.HttpUtils;
import com.lorretra.xysdk.tools.LoginUtils;
import com.lorretra.xysdk.tools.QrCodeUtil;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.tools.StatisticsUtils;
import com.lorretra.xysdk.ui.view.TipsDialog;

import org.json.JSONObject;

public class WechatLoginDialog extends Activity {

    private TextView btnBack;
    private TipsDialog tipDialog;
    private TipsDialog loadingDialog;
    private Runnable pollRunnable;
    private String parentName;
    private ImageView qrImage;
    private String ticket;
    private long startTime;
    private int expireSeconds;
    private TipsDialog extraDialog;

    /**
     * Built while the activity is constructed, so it runs on the main thread. what holds an error
     * code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Dismisses the loading dialog on every message, whether or not it was shown.
            loadingDialog.dismiss();
            switch (msg.what) {
                // Codes come from onFailure, with 1 mapped to 404, or from a non-zero rc in the QR
                // reply, so case 0 can only come from onFailure.
                case -2:
                    tip("用户名已存在");
                    break;
                case 404:
                    tip("网络连接失败");
                    break;
                case 0: {
                    finish();
                    break;
                }
                default:
                    tip("未知错误");
                    break;
            }
        }

        // Each tip replaces tipDialog, so onDestroy dismisses only the latest one.
        private void tip(String info) {
            tipDialog = new TipsDialog(
                    WechatLoginDialog.this,
                    "XYSDKHintDialog");
            tipDialog.showDialogTimeout(3,
                    info, 1500L, new TipsFinishedListener() {
                        @Override
                        public void onTipsFinished() {
                        }
                    });
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setFinishOnTouchOutside(false);
        // dealWith queries the server only when this login type counts as third-party, so this
        // must be set before polling starts.
        LoginUtils.loginType = LoginUtils.LOGIN_TYPE_WECHAT;
        parentName = getIntent().getStringExtra("parent");
        StatisticsUtils.detailStatistics(WechatLoginDialog.this,
                "register-username", parentName);
        // initView must come first, because initData uses btnBack and its callback uses qrImage.
        initView();
        initData();
    }

    private void initData() {
        btnBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //requestWechatLoginQrCode
        ApiClient.requestWechatLoginQrCode(new ApiCallback<WechatLoginQrInfoBean>() {
            @Override
            public void onFailure(int code, String msg) {
                super.onFailure(code, msg);
                handler.sendEmptyMessage(code == 1 ? 404 : code); // 1: server not reached
            }

            @Override
            public void onSuccess(final WechatLoginQrInfoBean info) {
                super.onSuccess(info);
                if (info.getRc() != 0) {
                    handler.sendEmptyMessage(info.getRc());
                    return;
                }
                // The view update and the start of the handler-driven poll are moved onto the main
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Bitmap qrCode = QrCodeUtil.createQRCode(info.getUrl(), 500);
                        // startTime and expireSeconds fix the deadline that the poll runnable
                        // reads.
                        startTime = System.currentTimeMillis();
                        expireSeconds = info.getExpireSeconds();
                        qrImage.setImageBitmap(qrCode);
                        ticket = info.getTicket();
                        startPolling();
                    }
                });

            }
        });
    }

    private void initView() {
        loadingDialog = new TipsDialog(this, "XYSDKHintDialog");

        Context applicationContext = getApplicationContext();
        setContentView(ResUtils.getLayId(applicationContext, "xy_dialog_wechat_login"));

        btnBack = findViewById(ResUtils.getWidgetId(applicationContext, "btn_back"));
        qrImage = findViewById(ResUtils.getWidgetId(applicationContext, "iv_qr"));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press finishes the activity, and repeated key events fall through to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {

            finish();

            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * Left empty, so back handling rests on onKeyDown alone.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }

        if (tipDialog != null) {
            tipDialog.dismiss();
        }
        if (extraDialog != null) {
            extraDialog.dismiss();
        }
        // Removing the callback stops the poll, which would otherwise keep reposting until the
        // code expires.
        if (pollRunnable != null) {
            handler.removeCallbacks(pollRunnable);
        }

    }

    private void startPolling() {
        pollRunnable = new Runnable() {

            @Override
            public void run() {
                // Example: a code with 120 seconds of life loaded at time T is checked at T, T+5 s
                // and so on, and the first run after T+120 s returns without reposting.
                long deadline = startTime + expireSeconds * 1000;
                long now = System.currentTimeMillis();
                if (now > deadline) {
                    return;
                }

                dealWith(ticket);
                // Reposts right after starting the check, so checks start every 5 seconds however
                // long each request takes.
                handler.postDelayed(this, 5000);
            }
        };
        handler.post(pollRunnable);
    }

    /**
     * Starts a new thread for each check. It exchanges the ticket with a GET to the account server
     * and reports only when both access_token and openid are present and neither is the text null.
     */
    private void dealWith(final String code) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String token = "";
                    String openid = "";
                    if (LoginUtils.isThirdPartyLogin(LoginUtils.loginType)) {
                        String finalUrl = String.format(AppContext.accountUrl + AppContext.gameCode + "/tbd.php?type=%s&code=%s", LoginUtils.loginType, code);
                        String data = HttpUtils.sendGet(finalUrl);
                        // An empty reply ends this round quietly, and the next poll tries again.
                        if (TextUtils.isEmpty(data)) {
                            return;
                        }
                        JSONObject json = new JSONObject(data);
                        token = json.optString("access_token", "");
                        openid = json.optString("openid", "");

                    }
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(openid)
                            && !token.equals("null") && !openid.equals("null")) {
                        back(openid, token);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * Result code 2 with token and openid extras tells the caller the login succeeded.
     */
    private void back(String openid, String token) {
        Intent intent = new Intent();
        intent.putExtra("token", token);
        intent.putExtra("openid", openid);
        setResult(2, intent);
        WechatLoginDialog.this.finish();
    }
}
