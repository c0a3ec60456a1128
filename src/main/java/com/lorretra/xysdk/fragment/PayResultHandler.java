/*
 * Turns payment-step messages for a RechargeFragment into UI actions, chosen by msg.what. Some
 * codes show a side tip. 2002 and 1989 start a payment activity for result with request code 1,
 * using the string in msg.obj as the charge or URL. 2029 shows the message text carried in obj.
 * Codes not listed are ignored, and messages run on the Looper the handler was built with.
 */
package com.lorretra.xysdk.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.util.CommonUtils;
import com.lorretra.xysdk.util.InputUtils;
import com.lorretra.xysdk.util.StringResUtils;

class PayResultHandler extends Handler {
    final RechargeFragment fragment;

    PayResultHandler(RechargeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        String url;
        String msgStr;
        switch (msg.what) {
            // A code of -18 means the user is unauthenticated and the payment is refused.
            case -18: {
                CommonUtils.showSideTipsById(fragment.getContext(), "xy_tips_unauthenticated_never_pay");
                break;
            }
            case 2002: {
                // pingpp
                String charge = (String)msg.obj;
                // obj must be a String; any other type makes the cast above throw
                // ClassCastException.
                Intent pingPPIntent = InputUtils.getPingPPIntent(fragment.getContext(), charge);
                // Request code 1 routes the payment result back to the fragment's
                // onActivityResult.
                fragment.startActivityForResult(pingPPIntent, 1);
                break;
            }
            case 1989: {
                url = (String)msg.obj;
                // The shared AppContext.chargeExtra is passed along with the URL.
                Intent h5ChargeWebIntent = InputUtils.getH5ChargeWebIntent(fragment.getContext(), url, AppContext.chargeExtra);
                fragment.startActivityForResult(h5ChargeWebIntent, 1);
                break;
            }
            case 2029: {
                msgStr = (String)msg.obj;
                // A null or empty message falls back to the network-error text; for example, obj
                // == null shows that text.
                if (TextUtils.isEmpty(msgStr)) {
                    msgStr = StringResUtils.getString(fragment.getContext(), "xy_tips_network_error");
                }
                CommonUtils.showSideTips(fragment.getContext(), msgStr);
                break;
            }
            case 3001: {
                CommonUtils.showSideTipsById(fragment.getContext(), "xy_tips_network_error");
                break;
            }
            case 3030: {
                CommonUtils.showSideTipsById(fragment.getContext(), "xy_tips_coupons_disable_try_later");
            }
        }

    }
}
