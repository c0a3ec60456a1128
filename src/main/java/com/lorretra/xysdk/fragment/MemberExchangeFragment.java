/*
 * Shows the user's points, lets them type an amount, previews how many coins it buys, and
 * exchanges it after a confirmation dialog. loadData fetches account info and convert info only
 * when AccountCache.needUpdateAccount or needUpdateConvertInfo returns true. Both requests can run
 * together, and the two loading flags make only the request that finishes last dismiss the loader
 * and refresh the page. updateData copies the cached points, the input limit and the conversion
 * rate into the views. The coin preview divides by AccountCache.pointsPerCoin, so it follows
 * whatever that cache holds.
 */
package com.lorretra.xysdk.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorretra.xysdk.core.AccountCache;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.PointsConvertResultBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.util.CommonUtils;
import com.lorretra.xysdk.util.InputUtils;
import com.lorretra.xysdk.util.TipsUtils;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.ui.view.CommonEnsureDialog;
import com.lorretra.xysdk.ui.view.LoadingView;

public class MemberExchangeFragment extends BaseFragment {
    /**
     * True while the account request is pending; the convert callbacks read it to decide whether
     * they finish the load.
     */
    private boolean accountLoading;
    private LoadingView loadingView;
    private TextView backButton;
    private TextView titleView;
    private TextView ownValueView;
    private EditText pointsInput;
    private TextView xybValueView;
    private TextView infoView;
    private TextView ensureButton;
    /**
     * Created on first use and then reused, so a tap while it is showing is ignored.
     */
    private CommonEnsureDialog ensureDialog;
    /**
     * Counterpart of accountLoading for the convert info request: set in loadData and cleared in
     * the convert callbacks.
     */
    private boolean convertLoading;

    public MemberExchangeFragment() {
        accountLoading = false;
        convertLoading = false;
    }

    /**
     * The arguments bundle is empty, and getParameter reads nothing from it.
     */
    public static MemberExchangeFragment newInstance() {
        Bundle bundle = new Bundle();
        MemberExchangeFragment fragment = new MemberExchangeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String logTag() {
        return MemberExchangeFragment.class.getName();
    }

    @Override
    protected void getParameter(Bundle bundle) {
    }

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(context, "xy_fragment_member_exchange");
    }

    @Override
    protected void initView(View view) {
        backButton = (TextView) view.findViewById(ResUtils.getWidgetId(context, "btn_back"));
        titleView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_title"));
        ownValueView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_own_value"));
        pointsInput = (EditText) view.findViewById(ResUtils.getWidgetId(context, "et_input"));
        xybValueView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_xyb_value"));
        infoView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_info"));
        ensureButton = (TextView) view.findViewById(ResUtils.getWidgetId(context, "btn_ensure"));
        loadingView = (LoadingView) view.findViewById(ResUtils.getWidgetId(context, "loading_view"));
    }

    @Override
    protected void initData() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back asks the listener to hide this fragment; with no listener set, the tap does
                // nothing.
                if (fragmentChangeListener != null) {
                    fragmentChangeListener.onFragmentHide(MemberExchangeFragment.this);
                }
            }
        });
        titleView.setText(CommonUtils.getString(getContext(), "xy_title_member_exchange"));
        setEditHint();
        pointsInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Below the server's points per coin, the coin value shows 0.00 and confirm is
                // disabled. From there up the value is points/pointsPerCoin, so 250 at 100 passes 2.5.
                if (s.length() != 0 && Integer.parseInt(s.toString()) >= AccountCache.pointsPerCoin) {
                    xybValueView.setText(CommonUtils.getUnsignedAmount(Integer.parseInt(s.toString()) / (double) AccountCache.pointsPerCoin));
                    ensureButton.setEnabled(true);
                } else {
                    xybValueView.setText("0.00");
                    ensureButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // The starting state matches the watcher's empty-input branch: 0.00 coins and confirm
        // disabled.
        xybValueView.setText("0.00");
        ensureButton.setEnabled(false);
        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog gets the raw input plus the coin text already formatted for the
                // preview, so both show the same value.
                onShowEnsureDialog(pointsInput.getText().toString(), xybValueView.getText().toString());
            }
        });
    }

    /**
     * Returns early when the points or coins are empty, or when the dialog is already open, so at
     * most one confirmation is on screen.
     */
    private void onShowEnsureDialog(final String points, final String coins) {
        if (TextUtils.isEmpty(points))
            return;
        if (TextUtils.isEmpty(coins))
            return;

        if (ensureDialog == null)
            ensureDialog = new CommonEnsureDialog(getContext());

        if (ensureDialog.isShowing())
            return;

        ensureDialog.show();
        ensureDialog.getContentView().setText("是否消费" + points + "积分兑换" + coins + "个逍遥币？");

        // The listener is replaced on each show, so the points it captures are the ones from the
        // latest tap.
        ensureDialog.getEnsureBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The ensure button stays disabled until a reply arrives, so repeated taps send
                // one request; both reply paths enable it again.
                view.setEnabled(false);

                // Points are sent as the typed string, without parsing.
                ApiClient.doExchangePoints(points, new ApiCallback<AccountResultBean>() {
                    @Override
                    public void onFailure(int code, String msg) {
                        AppContext.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Code 1 shows the network connect error; any other failure code
                                // asks the user to try again.
                                if (1 == code) {
                                    TipsUtils.showCenterTipsWithNoDim(context, "xy_tips_network_connect_error");
                                } else {
                                    TipsUtils.showCenterTipsWithNoDim(context, "xy_tips_exchange_error_pls_try_again");
                                }
                                view.setEnabled(true);
                            }
                        });
                    }

                    @Override
                    public void onSuccess(final AccountResultBean resultBean) {
                        AppContext.currentActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int rc = resultBean.getRc();
                                // Only rc 0 redraws the page. updateData reads AccountCache, and
                                // this path makes no new account request.
                                switch (rc) {
                                    case 0:
                                        // 弹出积分兑换成功提示
                                        TipsUtils.showCenterTipsWithNoDim(context, "xy_tips_exchange_success");
                                        updateData();
                                        break;
                                    case 2:
                                        /* 未绑定手机号 */
                                        TipsUtils.showCenterTipsWithNoDim(context, "xy_tips_no_bind_phone");
                                        break;
                                    case 3:
                                        /*超过兑换上限*/
                                        String tips = context.getResources().getString(ResUtils.getStringID(context, "xy_tips_exchange_points_over_limit"), resultBean.getMaxconvertpoints());
                                        // Unlike the other cases, this passes finished text,
                                        // formatted with the server's max convertible points,
                                        // instead of a resource key.
                                        TipsUtils.showCenterTips(context, tips);
                                        break;
                                    case 5:
                                        TipsUtils.showCenterTipsWithNoDim(context, "xy_tips_exchange_error_pls_contact_admin");
                                        break;
                                    default:
                                        /*其他错误*/
                                        TipsUtils.showCenterTipsWithNoDim(context, "xy_tips_unknown_error");
                                        break;
                                }
                                // The button is enabled again for every reply code, including
                                // success.
                                view.setEnabled(true);
                            }
                        });
                    }
                });
            }
        });
    }

    /**
     * Sets the hint text at 9 dip across its whole length with an absolute size span, so the hint
     * stays small whatever text size the input uses.
     */
    private void setEditHint() {
        String source = CommonUtils.getString(getContext(), "xy_input_hint_integral");
        SpannableString ss = new SpannableString(source);
        AbsoluteSizeSpan ass = new AbsoluteSizeSpan(9, true);
        ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        pointsInput.setHint(new SpannedString(ss));
    }

    @Override
    protected void loadData() {
        // Each callback clears only its own flag, and only the request that finishes last
        // dismisses the loader and then shows a tip or refreshes. Example: the account request
        // succeeds while the convert request is still pending, so nothing visible happens; the
        // convert request then fails, finds accountLoading false, dismisses the loader and shows
        // the unknown error tip.
        if (AccountCache.needUpdateAccount()) {
            // Set before the call so the convert callbacks treat this request as still pending.
            accountLoading = true;
            ApiClient.getAccountInfo(new ApiCallback<AccountResultBean>() {
                @Override
                public void onFailure(int code, String msg) {
                    AppContext.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            accountLoading = false;
                            if (!convertLoading) {
                                loadingView.dismiss();
                                TipsUtils.showCenterTipsWithNoDim(context, "xy_tips_unknown_error");
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(AccountResultBean resultBean) {
                    AppContext.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            accountLoading = false;
                            if (!convertLoading) {
                                loadingView.dismiss();
                                updateData();
                            }
                        }
                    });
                }
            });
        }
        if (AccountCache.needUpdateConvertInfo()) {
            // Set before the call, for the same reason, so the account callbacks wait for this
            // request.
            convertLoading = true;
            ApiClient.getConvertInfo(new ApiCallback<PointsConvertResultBean>() {
                @Override
                public void onFailure(int code, String msg) {
                    AppContext.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            convertLoading = false;
                            if (!accountLoading) {
                                loadingView.dismiss();
                                TipsUtils.showCenterTipsWithNoDim(context, "xy_tips_unknown_error");
                            }
                        }
                    });
                }

                @Override
                public void onSuccess(PointsConvertResultBean resultBean) {
                    AppContext.currentActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            convertLoading = false;
                            if (!accountLoading) {
                                loadingView.dismiss();
                                updateData();
                            }
                        }
                    });
                }
            });
        }
        // The loader is shown only if at least one request was started. If none were, the cached
        // values are shown at once.
        if (accountLoading || convertLoading) {
            loadingView.showLoading();
        } else {
            updateData();
        }
    }

    @Override
    public void updateData() {
        // The same cached points go to InputUtils.getMaxNumFilter, and setFilters replaces any
        // filter set by an earlier call.
        ownValueView.setText(String.valueOf(AccountCache.points));
        pointsInput.setFilters(new InputFilter[]{InputUtils.getMaxNumFilter(AccountCache.points, 0)});
        // Built from the cached rate and validity: with pointsPerCoin 100 and validMonths 12, the
        // text reads "100 积分 = 1 逍遥币，积分兑换所得逍遥币有效期12个月".
        infoView.setText(AccountCache.pointsPerCoin + " 积分 = 1 逍遥币，积分兑换所得逍遥币有效期" + AccountCache.validMonths + "个月");
    }

    /**
     * These static accessors let other classes in this package read and set the private loading
     * flags and read the dialog.
     */
    static void setAccountLoading(MemberExchangeFragment fragment, boolean loading) { fragment.accountLoading = loading; }
    static boolean isAccountLoading(MemberExchangeFragment fragment) { return fragment.accountLoading; }
    static void setConvertLoading(MemberExchangeFragment fragment, boolean loading) { fragment.convertLoading = loading; }
    static boolean isConvertLoading(MemberExchangeFragment fragment) { return fragment.convertLoading; }
    static CommonEnsureDialog getEnsureDialog(MemberExchangeFragment fragment) { return fragment.ensureDialog; }
}
