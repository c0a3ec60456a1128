/*
 * Screen for moving the account's bound phone to a new number, checked by one SMS code sent to the
 * current number and another sent to the new one. initView finds the widgets and wires submit,
 * then initData shows the masked current number, clears the form and wires the two send-code
 * buttons, each starting a countdown and asking ApiClient for an SMS. On submit, requestData
 * checks the inputs in order and hands a RebindCallback to ApiClient.rebindPhone. That callback's
 * tasks run on the UI thread, and on success they write the new number to AppContext.bindPhone,
 * which this page reads, and call initData again.
 */
package com.lorretra.xysdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.SmsInfoBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.callback.AuthListener;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.util.CommonUtils;
import com.lorretra.xysdk.util.TipsUtils;
import com.lorretra.xysdk.tools.PhoneUtils;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.tools.SmsCountDownTimer;
import com.lorretra.xysdk.tools.StatisticsUtils;

public class ChangePhoneFragment extends BaseFragment {
    private TextView currentPhoneView;
    /**
     * Each input sits in a container whose hovered state follows the input's focus, as set up in
     * initData.
     */
    private RelativeLayout oldAuthContainer;
    private EditText oldAuthInput;
    private RelativeLayout newPhoneContainer;
    private EditText newPhoneInput;
    private RelativeLayout newAuthContainer;
    private EditText newAuthInput;
    private TextView oldAuthButton;
    private TextView newAuthButton;

    /**
     * Created on the first send-code click and reused after that, so later runs of initData keep
     * the same timers.
     */
    private SmsCountDownTimer oldAuthTimer;
    private SmsCountDownTimer newAuthTimer;

    /**
     * Package-private so the rebind and ID-verification success tasks can read it; both skip
     * notifying when it is null.
     */
    AuthListener changeListener;

    @Override
    protected void getParameter(Bundle args) {

    }

    @Override
    protected void initData() {
        // The label is the prefix followed by the masked bound number, or the prefix alone when no
        // number is bound.
        String prefix = CommonUtils.getString(getContext(), "xy_prefix_bind_phone");
        if (!TextUtils.isEmpty(AppContext.bindPhone)) {
            String phoneNumber = CommonUtils.getMaskPhoneNumber(AppContext.bindPhone);
            currentPhoneView.setText(prefix + phoneNumber);
        } else {
            currentPhoneView.setText(prefix);
        }

        //清空输入数据
        oldAuthInput.setText("");
        newPhoneInput.setText("");
        newAuthInput.setText("");

        // Highlights each input's container while that input has focus by copying the focus state
        // into the container's hovered state.
        oldAuthInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                oldAuthContainer.setHovered(hasFocus);
            }
        });
        newPhoneInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newPhoneContainer.setHovered(hasFocus);
            }
        });
        newAuthInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                newAuthContainer.setHovered(hasFocus);
            }
        });

        oldAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code for the old number goes to the number already bound in AppContext, not
                // to anything typed, and is requested with type "3".
                final String phone = AppContext.bindPhone;
                if (!PhoneUtils.isPhoneNumber(phone)) {
                    TipsUtils.showCenterTipsById(getContext(), "xy_tips_phone_format_error");
                    return;
                }
                // The button is made unclickable before the 60-second countdown with 1-second
                // ticks starts; the timer is given the button.
                oldAuthButton.setClickable(false);
                if (oldAuthTimer == null) {
                    oldAuthTimer = new SmsCountDownTimer(60000, 1000, oldAuthButton, getContext());
                }
                oldAuthTimer.start();
                sendSmsRequest(phone, "3");
            }
        });
        newAuthButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the target is the typed new number, sent with type "4"; a number that fails
                // isPhoneNumber shows the format tip and neither disables the button nor starts
                // the timer.
                final String phone = newPhoneInput.getText().toString();
                if (!PhoneUtils.isPhoneNumber(phone)) {
                    TipsUtils.showCenterTipsById(getContext(), "xy_tips_phone_format_error");
                    return;
                }
                newAuthButton.setClickable(false);
                if (newAuthTimer == null) {
                    newAuthTimer = new SmsCountDownTimer(60000, 1000, newAuthButton, getContext());
                }
                newAuthTimer.start();
                sendSmsRequest(phone, "4");
            }
        });
    }

    @Override
    protected void initView(View v) {
        // Widgets are found by resource name through ResUtils; initData dereferences these fields,
        // so it depends on initView having run first.
        currentPhoneView = (TextView) v.findViewById(ResUtils.getWidgetId(getContext(), "tv_current_phone_number"));
        oldAuthContainer = (RelativeLayout) v.findViewById(ResUtils.getWidgetId(getContext(), "container_old_auth"));
        oldAuthInput = (EditText) v.findViewById(ResUtils.getWidgetId(getContext(), "et_old_auth"));
        newPhoneContainer = (RelativeLayout) v.findViewById(ResUtils.getWidgetId(getContext(), "container_new_phone"));
        newPhoneInput = (EditText) v.findViewById(ResUtils.getWidgetId(getContext(), "et_new_phone"));
        newAuthContainer = (RelativeLayout) v.findViewById(ResUtils.getWidgetId(getContext(), "container_new_auth"));
        newAuthInput = (EditText) v.findViewById(ResUtils.getWidgetId(getContext(), "et_new_auth"));
        oldAuthButton = (TextView) v.findViewById(ResUtils.getWidgetId(getContext(), "btn_old_auth"));
        newAuthButton = (TextView) v.findViewById(ResUtils.getWidgetId(getContext(), "btn_new_auth"));
        // Submit goes through requestData, which makes every check before any request is sent.
        v.findViewById(ResUtils.getWidgetId(getContext(), "btn_submit")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestData();
            }
        });
    }

    @Override
    protected int layoutId() {
        // Uses the inherited context field to resolve the layout by name.
        return ResUtils.getLayId(context, "xy_fragment_sdk_change_phone");
    }

    @Override
    protected void loadData() {

    }

    @Override
    public void updateData() {

    }

    @Override
    protected String logTag() {
        return ChangePhoneFragment.class.getSimpleName();
    }

    private void requestData() {
        // Checks run in this order, and the first failure shows its tip and stops: a bound phone
        // exists, the old code is exactly 6 characters after trimming, the new phone is 11
        // characters and passes isPhoneNumber, and the new code is 6 characters. For example "
        // 123456 " trims to 6 characters and passes, while "12345" is rejected.
        if (TextUtils.isEmpty(AppContext.bindPhone)) {
            TipsUtils.showPhoneNotExist(getContext());
            return;
        }
        final String oldAuth = oldAuthInput.getText().toString().trim();
        if (oldAuth.length() != 6) {
            TipsUtils.showCenterTipsById(getContext(), "xy_tips_pls_ensure_old_phone_auth");
            return;
        }
        final String newPhone = newPhoneInput.getText().toString().trim();
        if (newPhone.length() != 11 || !PhoneUtils.isPhoneNumber(newPhone)) {
            TipsUtils.showCenterTipsById(getContext(), "xy_tips_pls_ensure_new_phone");
            return;
        }
        final String newAuth = newAuthInput.getText().toString().trim();
        if (newAuth.length() != 6) {
            TipsUtils.showCenterTipsById(getContext(), "xy_tips_pls_ensure_new_phone_auth");
            return;
        }
        // The click statistic is recorded only after every check has passed, just before the
        // request.
        StatisticsUtils.clickStatistics(getContext(), "rebindingphone", "12", "");
        // RebindCallback keeps this fragment and the trimmed new number, so the success task can
        // store that number and refresh this page.
        ApiClient.rebindPhone(oldAuth, newPhone, newAuth, new RebindCallback(this, newPhone));
    }

    /**
     * Requests an SMS of the given type for phone; both outcomes are posted to the main activity's
     * UI thread. A failure shows the network error tip whatever its code, and a success shows a
     * tip chosen by info.getSuccess().
     */
    private void sendSmsRequest(String phone, String type) {
        ApiClient.sendChangeSms(phone, type, new ApiCallback<SmsInfoBean>() {
            @Override
            public void onFailure(int code, String msg) {
                AppContext.mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsUtils.showNetworkConnectError(getContext());
                    }
                });
            }

            @Override
            public void onSuccess(final SmsInfoBean info) {
                AppContext.mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TipsUtils.showSmsSuccessOrError(getContext(), info.getSuccess());
                    }
                });
            }
        });
    }

    /**
     * This is the phone page: once the ID is verified its form is shown afresh for binding.
     */
    void gotoBind(String name, String idNumber) {
        // name and idNumber are ignored; running initData again also replaces the click and focus
        // listeners.
        initData();
    }
}
