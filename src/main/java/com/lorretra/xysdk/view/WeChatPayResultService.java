/*
 * Service that polls the payment result endpoint once a second and broadcasts
 * XYSDK_WeChat_QR_SUCCESS whenever the server answers rc 1. onStart starts a polling thread and
 * clears the running flag of any earlier one. onDestroy clears the flag of the current thread, so
 * its loop ends after the sleep or request in progress. Binding is not offered, since onBind
 * returns null.
 */
package com.lorretra.xysdk.view;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.tools.HttpUtils;
import com.lorretra.xysdk.tools.KeyValueParam;
import com.lorretra.xysdk.tools.RequestParam;
import com.lorretra.xysdk.tools.SignUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WeChatPayResultService extends Service {
    private PollingThread pollingThread = null;

    public WeChatPayResultService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        pollingThread.running = false;
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // Each start replaces the polling thread: the previous one is stopped, and the latest one
        // is kept for onDestroy to stop.
        if (pollingThread != null) {
            pollingThread.running = false;
        }
        pollingThread = new PollingThread();
        pollingThread.running = true;
        pollingThread.start();
        super.onStart(intent, startId);
    }

    class PollingThread extends Thread {
        /**
         * Volatile, so writes made on the main thread in onStart and onDestroy reach the loop.
         */
        public volatile boolean running = true;

        @Override
        public void run() {
            // A success does not end the loop, so the broadcast repeats each second while the
            // server keeps answering 1.
            while (running) {
                // An interrupt only skips this round, and the running flag is checked again
                // afterwards.
                try {
                    Thread.sleep(1000);
                    if (getServerResult() == 1) {
                        Intent intent = new Intent();
                        intent.setAction("XYSDK_WeChat_QR_SUCCESS");
                        getApplication().sendBroadcast(intent);
                    }
                } catch (InterruptedException e) {

                }
            }
        }
    }

    /**
     * Returns 1 only when the JSON reply has rc equal to 1. A null or empty reply, any other rc,
     * or any exception from the URI, network or JSON parsing gives 0.
     */
    public int getServerResult() {
        int rc = 0;
        try {
            List<RequestParam> params = new ArrayList<RequestParam>();
            KeyValueParam v = new KeyValueParam("appid", AppContext.appInfo.getAppid());

            params.add(v);
            v = new KeyValueParam("channel", AppContext.channel);
            params.add(v);
            v = new KeyValueParam("chargeid", AppContext.chargeId);
            params.add(v);
            v = new KeyValueParam("hostchannel", AppContext.hostChannel);
            params.add(v);


            // The signature covers the four parameters in the order added, and is appended last so
            // it is not part of its own input.
            String sign = SignUtils.getContentSignature(params, AppContext.appInfo.getAppsecret());
            v = new KeyValueParam("sign", sign);
            params.add(v);

            URI uri = new URI(AppContext.payResultUrl);
            String resp = HttpUtils.requestHttp(uri, params);
            if (resp == null || resp.equals("")) {
                return rc;
            }

            JSONObject jso = new JSONObject(resp);
            int tmp_rc = jso.getInt("rc");
            if (tmp_rc == 1) {
                rc = 1;
            }

        } catch (Exception e) {
            rc = 0;
        }

        return rc;
    }
}
