/*
 * Form page with old and new password fields and a submit button. initView finds the views by
 * resource name, and initData sets the title and wires the back and submit buttons. A submit sends
 * both passwords through ApiClient.changePassword. Both failure and success replies are posted to
 * the current activity's UI thread, where a tip is chosen from the error code, the result code or
 * the server message.
 */
package com.lorretra.xysdk.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorretra.xysdk.bean.IdInfoBean2;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.util.CommonUtils;
import com.lorretra.xysdk.util.TipsUtils;

/**
 * Changes the account password: the old and the new password go to the server, and its reply is
 * shown as a tip.
 */
public class ChangePwdFragment extends BaseFragment {
    private TextView backView;
    private TextView titleView;
    private EditText oldPwdInput;
    private EditText newPwdInput;
    private TextView submitButton;

    @Override
    protected String logTag() {
        return ChangePwdFragment.class.getSimpleName();
    }

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(context, "xy_fragment_change_pwd");
    }

    /**
     * Left empty, so a nextPage argument is never read for this page; a path can still reach it
     * through updateNextPage.
     */
    @Override
    protected void getParameter(Bundle args) {
    }

    @Override
    protected void initView(View contentView) {
        // Ids are looked up by name through ResUtils. The casts need the layout to use a TextView
        // or EditText, or a subclass of one, for these names.
        backView = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "btn_back"));
        titleView = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "tv_title"));
        oldPwdInput = (EditText) contentView.findViewById(ResUtils.getWidgetId(context, "et_old_pwd"));
        newPwdInput = (EditText) contentView.findViewById(ResUtils.getWidgetId(context, "et_new_pwd"));
        submitButton = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "btn_submit"));
    }

    @Override
    protected void initData() {
        titleView.setText(CommonUtils.getString(getContext(), "xy_title_change_pwd"));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the back button does nothing.
                if (fragmentChangeListener != null) {
                    fragmentChangeListener.onFragmentHide(ChangePwdFragment.this);
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePassword();
            }
        });
    }

    /**
     * Both passwords must be filled in; the server checks the old one.
     */
    private void changePassword() {
        String oldPwd = oldPwdInput.getText().toString();
        String newPwd = newPwdInput.getText().toString();
        // TextUtils.isEmpty treats only null or zero length as empty, so a password made of spaces
        // is still sent.
        if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
            TipsUtils.showCenterTipsById(getContext(), "xy_tips_password_empty");
            return;
        }
        ApiClient.changePassword(oldPwd, newPwd, new ApiCallback<IdInfoBean2>() {
            @Override
            public void onFailure(final int code, final String msg) {
                // The callback's thread is not assumed; tips are only shown on the UI thread.
                AppContext.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Code 1: the server could not be reached.
                        if (1 == code) {
                            TipsUtils.showNetworkConnectError(getContext());
                        } else if (TextUtils.isEmpty(msg)) {
                            TipsUtils.showUnknownError(getContext());
                        } else {
                            TipsUtils.showCenterTips(getContext(), msg);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final IdInfoBean2 result) {
                AppContext.currentActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Result code 0 is success. Any other code shows the server's message or,
                        // without one, the password-error tip.
                        if (result.getRc() == 0) {
                            // The form is cleared so the new password is not left on screen.
                            oldPwdInput.setText("");
                            newPwdInput.setText("");
                            TipsUtils.showCenterTipsById(getContext(), "xy_tips_change_pwd_success");
                        } else if (!TextUtils.isEmpty(result.getMsg())) {
                            TipsUtils.showCenterTips(getContext(), result.getMsg());
                        } else {
                            TipsUtils.showCenterTipsById(getContext(), "xy_tips_password_error");
                        }
                    }
                });
            }
        });
    }

    /**
     * Nothing to load: the page shows only its form.
     */
    @Override
    protected void loadData() {
    }

    @Override
    public void updateData() {
    }
}
