/*
 * Shows the outcome of a recharge or payment as a page. newInstance packs the values into a
 * Bundle, getParameter reads them back, initView binds the text views, and updateData writes the
 * values into them. initData wires the close button and then calls updateData, so initView must
 * run before initData. The result type picks the title and message strings, and the pay-mode type
 * picks how the cost is formatted; loadData only issues account, level and coupon requests.
 */
package com.lorretra.xysdk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.CouponOwnedInfo;
import com.lorretra.xysdk.bean.LevelResultBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.util.CommonUtils;
import com.lorretra.xysdk.tools.ResUtils;

public class PayResultFragment extends BaseFragment {
    /**
     * -1 matches neither branch in updateData, so title and message keep their layout text until
     * getParameter replaces this value.
     */
    private int resultType = -1;
    private int payModeType;
    private String cost;
    private String label1;
    private String text1;
    private String label2;
    private String text2;
    private TextView titleView;
    private TextView resultView;
    private TextView costView;
    private TextView label1View;
    private TextView label2View;
    private TextView text1View;
    private TextView text2View;
    private TextView closeButton;

    public PayResultFragment() {
    }

    /**
     * These Bundle keys must match the ones getParameter reads; the parameters come in the order
     * label1, label2, text1, text2, unlike the field order.
     */
    public static PayResultFragment newInstance(int resultType, int payModeType, String cost, String label1, String label2, String text1, String text2) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", resultType);
        bundle.putInt("pay mode type", payModeType);
        bundle.putString("cost", cost);
        bundle.putString("label1", label1);
        bundle.putString("label2", label2);
        bundle.putString("text1", text1);
        bundle.putString("text2", text2);
        PayResultFragment payResultFragment = new PayResultFragment();
        payResultFragment.setArguments(bundle);
        return payResultFragment;
    }

    @Override
    protected void getParameter(Bundle bundle) {
        // A missing int key reads as 0, so a fragment without these arguments gets the type-0
        // strings and the type-0 cost format.
        this.resultType = bundle.getInt("type");
        this.payModeType = bundle.getInt("pay mode type");
        this.cost = bundle.getString("cost");
        this.label1 = bundle.getString("label1");
        this.label2 = bundle.getString("label2");
        this.text1 = bundle.getString("text1");
        this.text2 = bundle.getString("text2");
    }

    @Override
    protected void initData() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing goes through the activity's back handling rather than removing the
                // fragment here.
                PayResultFragment.this.getActivity().onBackPressed();
            }
        });

        // Called after the listener is set, and it needs every view found in initView to be
        // non-null.
        updateData();
    }

    @Override
    protected void initView(View view) {
        this.titleView = (TextView) view.findViewById(ResUtils.getWidgetId(this.activity, "tv_title"));
        this.resultView = (TextView) view.findViewById(ResUtils.getWidgetId(this.activity, "tv_pay_result"));
        this.costView = (TextView) view.findViewById(ResUtils.getWidgetId(this.activity, "tv_cost"));
        this.label1View = (TextView) view.findViewById(ResUtils.getWidgetId(this.activity, "tv_label_1"));
        this.text1View = (TextView) view.findViewById(ResUtils.getWidgetId(this.activity, "tv_text_1"));
        this.label2View = (TextView) view.findViewById(ResUtils.getWidgetId(this.activity, "tv_label_2"));
        this.text2View = (TextView) view.findViewById(ResUtils.getWidgetId(this.activity, "tv_text_2"));
        this.closeButton = (TextView) view.findViewById(ResUtils.getWidgetId(this.activity, "btn_close_page"));
    }

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(this.activity, "xy_fragment_pay_result_dialog");
    }

    @Override
    protected void loadData() {
        // The callbacks of these three requests have empty bodies, so their responses leave this
        // page as it is.
        ApiClient.getAccountInfo(new ApiCallback<AccountResultBean>() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(AccountResultBean accountResultBean) {
            }
        });
        ApiClient.getLevelInfo(new ApiCallback<LevelResultBean>() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(LevelResultBean levelResultBean) {
            }
        });
        // Passes 0 and the shared AppContext.couponFilter, the same arguments WelfareFragment uses
        // for its coupon request.
        ApiClient.getCoupons(0, AppContext.couponFilter, new ApiCallback<CouponOwnedInfo>() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(CouponOwnedInfo couponOwnedInfo) {
            }
        });
    }

    @Override
    protected String logTag() {
        return PayResultFragment.class.getName();
    }

    @Override
    public void updateData() {
        // Type 0 shows the recharge title and tip strings and type 1 the pay strings; any other
        // value leaves both views untouched.
        if (this.resultType == 0) {
            this.titleView.setText(CommonUtils.getString(getContext(), "xy_title_xyb_recharge"));
            this.resultView.setText(CommonUtils.getString(getContext(), "xy_tips_recharge_success"));
        } else if (1 == this.resultType) {
            this.titleView.setText(CommonUtils.getString(getContext(), "xy_title_xy_pay"));
            this.resultView.setText(CommonUtils.getString(getContext(), "xy_tips_pay_success"));
        }
        StringBuilder sb = new StringBuilder();
        // Mode 0 puts the xy_xyb string after the cost, and any other mode puts the
        // xy_prefix_rmb_symbol string before it; e.g. cost "6" gives "6" plus the suffix in mode
        // 0, and the symbol plus "6" in mode 1.
        if (this.payModeType == 0) {
            sb.append(this.cost);
            sb.append(CommonUtils.getString(this.activity, "xy_xyb"));
        } else {
            sb.append(CommonUtils.getString(this.activity, "xy_prefix_rmb_symbol"));
            sb.append(this.cost);
        }
        this.costView.setText(sb.toString());
        // Labels and texts are shown as passed; a null value makes the TextView empty.
        this.label1View.setText(this.label1);
        this.label2View.setText(this.label2);
        this.text1View.setText(this.text1);
        this.text2View.setText(this.text2);
    }
}
