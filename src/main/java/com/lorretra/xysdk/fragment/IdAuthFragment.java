/*
 * Shows a real-name and ID number form. If an identity is already known, it is displayed masked
 * and locked; otherwise the user can submit one. initData picks the mode: when both cached values
 * are set it locks the form at once, and otherwise it asks the server for the stored identity.
 * saveIdInfo checks the inputs locally and passes the request to a SaveIdCallback, whose success
 * task calls setSuccessStatus to mask and lock the fields. initData and setSuccessStatus depend on
 * the views that initView looks up.
 */
package com.lorretra.xysdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.bean.IdInfoBean;
import com.lorretra.xysdk.bean.PointsConvertResultBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.callback.AuthListener;
import com.lorretra.xysdk.util.CommonUtils;
import com.lorretra.xysdk.util.TipsUtils;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.tools.ValidateUtils;
import com.lorretra.xysdk.ui.view.SDKEditView;
import com.lorretra.xysdk.ui.view.TipsDialog;

public class IdAuthFragment extends BaseFragment {

    /**
     * Package-visible so the listeners and callbacks in this package can read the typed text.
     */
    SDKEditView nameInput;
    SDKEditView idInput;

    /**
     * Filled only by setSuccessStatus: realName keeps the plain name, while idNumber keeps the
     * masked form.
     */
    private String realName;
    private String idNumber;
    private TextView submitButton;

    /**
     * Package-visible so AuthSuccessTask can notify it; it may be null, in which case no one is
     * told.
     */
    AuthListener authListener;

    public void setAuthListener(AuthListener listener) { this.authListener = listener; }

    @Override
    protected String logTag() {
        return IdAuthFragment.class.getSimpleName();
    }

    @Override
    protected void getParameter(Bundle bundle) {
    }

    @Override
    protected void initView(View view) {
        RelativeLayout container_name = (RelativeLayout) view.findViewById(ResUtils.getWidgetId(getContext(), "container_name"));
        nameInput = (SDKEditView) view.findViewById(ResUtils.getWidgetId(getContext(), "et_name"));
        RelativeLayout container_id = (RelativeLayout) view.findViewById(ResUtils.getWidgetId(getContext(), "container_id"));
        idInput = (SDKEditView) view.findViewById(ResUtils.getWidgetId(getContext(), "et_id"));
        TextView mTvContent = (TextView) view.findViewById(ResUtils.getWidgetId(getContext(), "tv_content"));
        submitButton = (TextView) view.findViewById(ResUtils.getWidgetId(getContext(), "btn_submit"));
    }

    @Override
    protected void initData() {
        // Both values are set only by setSuccessStatus, so this branch runs when this instance has
        // already shown a verified identity; it locks the form without making a request.
        if (!TextUtils.isEmpty(realName) && !TextUtils.isEmpty(idNumber)) {
            nameInput.setEnabled(false);
            idInput.setEnabled(false);
            submitButton.setVisibility(View.GONE);
        } else {
            // On failure only a network error tip appears, and the submit button is left without a
            // click listener.
            ApiClient.getIdInfo(new ApiCallback<IdInfoBean>() {
                @Override
                public void onFailure(int errorCode, final String errorMsg) {
                    AppContext.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            TipsUtils.showNetworkConnectError(getContext());
                        }
                    });
                }

                @Override
                public void onSuccess(final IdInfoBean result) {
                    AppContext.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String name = result.getIdcard().getName();
                            String idnumber = result.getIdcard().getIdnumber();
                            // If the server holds no complete identity, submit is wired to
                            // saveIdInfo; otherwise the returned values are masked and locked.
                            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idnumber)) {
                                submitButton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        saveIdInfo();
                                    }
                                });
                            } else {
                                setSuccessStatus(name, idnumber);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Every character of the name except the last becomes '*', and only the first and last
     * characters of the ID are kept: "Alice" becomes "****e" and "12345678" becomes "1******8". A
     * one-character name is shown unchanged.
     */
    final void setSuccessStatus(String name, String idnumber) {
        if (!TextUtils.isEmpty(name)) {
            StringBuilder nameStr = new StringBuilder();
            for (int i = 0; i < name.length() - 1; i++) {
                nameStr.append("*");
            }
            nameStr.append(name.substring(name.length() - 1));
            nameInput.setText(nameStr);
            realName = name;
        }
        if (!TextUtils.isEmpty(idnumber)) {
            StringBuilder id = new StringBuilder();
            id.append(idnumber.substring(0, 1));
            for (int j = 1; j < idnumber.length() - 1; j++) {
                id.append("*");
            }
            id.append(idnumber.substring(idnumber.length() - 1));
            idInput.setText(id);
            // Unlike realName, this field stores the masked string rather than the typed ID.
            idNumber = id.toString();
        }

        // These lines run even when both values are empty, so every call leaves the form locked.
        nameInput.setEnabled(false);
        nameInput.setClearIconVisible(false);
        idInput.setEnabled(false);
        submitButton.setVisibility(View.GONE);
    }

    /**
     * The checks run in order and stop at the first failure: empty name or ID, then a name shorter
     * than 2 characters, then ValidateUtils.isIDCard. Each failure shows a 2000 ms tip and sends
     * nothing.
     */
    void saveIdInfo() {
        String nameInputText = nameInput.getText().toString();
        String idnumberInputText = idInput.getText().toString();
        if (TextUtils.isEmpty(nameInputText) || TextUtils.isEmpty(idnumberInputText)) {
            String text = CommonUtils.getString(getContext(), "xy_tips_id_error_1");
            new TipsDialog(getContext(), "XYTipsDialog").setDimAmount(0.25f).setAutoCloseTime(2000).setShowInCenter(true).showDialog(text);
            return;
        }
        if (nameInputText.length() < 2) {
            String text = CommonUtils.getString(getContext(), "xy_tips_id_error_3");
            new TipsDialog(getContext(), "XYTipsDialog").setDimAmount(0.25f).setAutoCloseTime(2000).setShowInCenter(true).showDialog(text);
            return;
        }
        if (!ValidateUtils.isIDCard(idnumberInputText)) {
            String text = CommonUtils.getString(getContext(), "xy_tips_id_error_2");
            new TipsDialog(getContext(), "XYTipsDialog").setDimAmount(0.25f).setAutoCloseTime(2000).setShowInCenter(true).showDialog(text);
            return;
        }
        // The typed values travel in the callback so the success task can mask and show them.
        ApiClient.saveIdInfo(nameInputText, idnumberInputText, new SaveIdCallback(this, nameInputText, idnumberInputText));
    }

    @Override
    public void updateData() {
    }

    @Override
    protected int layoutId() {
        // The layout is found by name at runtime through ResUtils rather than through a generated
        // id.
        return ResUtils.getLayId(context, "xy_fragment_sdk_id_auth");
    }

    @Override
    protected void loadData() {
    }

    /**
     * Points convert reply for this page: a success validates and submits the current inputs again
     * through saveIdInfo; a failure changes nothing.
     */
    static class ConvertCallback extends ApiCallback<PointsConvertResultBean> {
        final IdAuthFragment fragment;

        ConvertCallback(final IdAuthFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFailure(final int code, final String msg) {
            AppContext.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onSuccess(final PointsConvertResultBean pointsConvertResultBean) {
            // The resubmit is posted to the main activity so saveIdInfo reads the input views on
            // the UI thread.
            AppContext.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    fragment.saveIdInfo();
                }
            });
        }
    }
}
