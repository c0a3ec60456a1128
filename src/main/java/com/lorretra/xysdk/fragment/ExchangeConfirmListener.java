/*
 * Handles a click by opening a confirmation dialog and, once the user confirms, sending a points
 * exchange request. The reply is then reported as a centered tip, posted to the main activity's UI
 * thread. The prompt and the request each read the fragment's input fields at the moment of their
 * own click, so edits made while the dialog is open reach the request. A reply code of 0 shows
 * success and runs the fragment's ID save; each other known code maps to its own tip.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.util.CommonUtils;
import com.lorretra.xysdk.ui.view.CommonEnsureDialog;

class ExchangeConfirmListener implements View.OnClickListener {
    final IdAuthFragment fragment;

    ExchangeConfirmListener(final IdAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View view) {
        // Each click builds a new dialog, so every dialog has exactly one ensure listener.
        final CommonEnsureDialog commonEnsureDialog = new CommonEnsureDialog(this.fragment.getContext());
        commonEnsureDialog.show();
        // The prompt puts the idInput text where the points go and the nameInput text where the
        // coin count goes.
        commonEnsureDialog.getContentView().setText("是否消费" + this.fragment.idInput.getText().toString() + "积分兑换" + this.fragment.nameInput.getText().toString() + "个逍遥币？");
        commonEnsureDialog.getEnsureBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The amount sent is read from idInput again when the ensure button is pressed,
                // not taken from the prompt.
                ApiClient.doExchangePoints(ExchangeConfirmListener.this.fragment.idInput.getText().toString(), new ApiCallback<AccountResultBean>() {
                    @Override
                    public void onFailure(final int code, final String msg) {
                        // Tips go through runOnUiThread on the main activity, so they touch views
                        // on the UI thread whatever thread delivers the callback.
                        AppContext.mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Code 1 shows the network connect error; any other failure code
                                // asks the user to try again.
                                if (1 == code) {
                                    CommonUtils.showCenterTipsWithNoDim(ExchangeConfirmListener.this.fragment.getContext(), "xy_tips_network_connect_error");
                                } else {
                                    CommonUtils.showCenterTipsWithNoDim(ExchangeConfirmListener.this.fragment.getContext(), "xy_tips_exchange_error_pls_try_again");
                                }
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final AccountResultBean accountResultBean) {
                        AppContext.mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // rc 0 shows success, 5 shows the contact-admin tip, 2 the
                                // no-bound-phone tip, 3 the over-limit tip, and any other value
                                // the unknown error tip.
                                final int rc = accountResultBean.getRc();
                                if (rc != 0) {
                                    if (rc != 5) {
                                        if (rc != 2) {
                                            if (rc != 3) {
                                                CommonUtils.showCenterTipsWithNoDim(ExchangeConfirmListener.this.fragment.getContext(), "xy_tips_unknown_error");
                                            } else {
                                                // This is the only case that passes finished text
                                                // instead of a key, because the server's max
                                                // convertible points are formatted into the string
                                                // resource.
                                                CommonUtils.showCenterTips(ExchangeConfirmListener.this.fragment.getContext(), ExchangeConfirmListener.this.fragment.getString(ResUtils.getStringID(ExchangeConfirmListener.this.fragment.getContext(), "xy_tips_exchange_points_over_limit"), accountResultBean.getMaxconvertpoints()));
                                            }
                                        } else {
                                            CommonUtils.showCenterTipsWithNoDim(ExchangeConfirmListener.this.fragment.getContext(), "xy_tips_no_bind_phone");
                                        }
                                    } else {
                                        CommonUtils.showCenterTipsWithNoDim(ExchangeConfirmListener.this.fragment.getContext(), "xy_tips_exchange_error_pls_contact_admin");
                                    }
                                } else {
                                    CommonUtils.showCenterTipsWithNoDim(ExchangeConfirmListener.this.fragment.getContext(), "xy_tips_exchange_success");
                                    // After a successful exchange the fragment validates its
                                    // current inputs and submits the ID save.
                                    ExchangeConfirmListener.this.fragment.saveIdInfo();
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
