/*
 * Shows recharge prices and pay modes, sends the chosen price and mode to the server as a charge
 * request, and checks that charge once the pay screen returns. initData builds the views from
 * AccountCache. loadData clears the rebate override and asks for the rebate info, whose callback
 * refreshes the page through the package-level static helpers. recharge and onActivityResult share
 * the charge id through AppContext, and both hand their results to payResultHandler so they are
 * handled on the UI thread. The chosen pay mode survives rebuilds of the views, while rebuilding
 * the prices resets the price choice to the first.
 */
package com.lorretra.xysdk.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretra.xysdk.bean.OrderPayBean;
import com.lorretra.xysdk.bean.PayItem;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.callback.CenterActionListener;
import com.lorretra.xysdk.core.AccountCache;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.util.CommonUtils;
import com.lorretra.xysdk.view.PayPriceItemView;
import com.lorretra.xysdk.view.common.PayItemList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Recharge page (the centre's recharge tab and the root page of RechargeActivity): the level
 * title, the rebate info, the price items and the pay modes. A recharge asks the server for a
 * charge; the reply's code goes to PayResultHandler, which opens Ping++ or the H5 cashier page
 * with request code 1. When that screen returns, the server is asked whether the charge is paid.
 */
public class RechargeFragment extends BaseFragment {
    /**
     * Price items in fen (100 = 1 元).
     */
    private static final int[] PRICES = {600, 3000, 6800, 12800, 32800, 64800};
    /**
     * Price items per row.
     */
    private static final int ITEMS_PER_ROW = 3;

    private TextView backView;
    private TextView titleView;
    private TextView rebateInfoView;
    private LinearLayout priceLayout;
    private RadioGroup payModeGroup;
    private Button rechargeButton;
    private final List<PayPriceItemView> priceItems = new ArrayList<>();
    private PayResultHandler payResultHandler;
    private CenterActionListener listener;
    /**
     * True when the page stands on its own (RechargeActivity) and shows a back button.
     */
    private boolean showBack;
    /**
     * Whether the user has paid before (RebateCallback stores it from the rebate info).
     */
    private boolean userFirstPaid;
    /**
     * Rebate percent used instead of the level's once resetRebateRate has run; -1 means the
     * level's rate (AccountCache.rebateRate). Every load starts from -1 again.
     */
    private float rebateRate = -1f;
    /**
     * Chosen price in fen, 0 when none is chosen.
     */
    private int selectedPrice;
    /**
     * Index into PayItemList.payItems.
     */
    private int payModeIndex;

    /**
     * @param showBack true for the root page of RechargeActivity (with a back button), false for
     *                 the centre's tab
     */
    public static RechargeFragment newInstance(boolean showBack) {
        // The flag travels in the arguments rather than in a field, so it is kept when the system
        // recreates the fragment; getParameter reads it back.
        Bundle args = new Bundle();
        args.putBoolean("showBack", showBack);
        RechargeFragment fragment = new RechargeFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only showRebateInfo uses it, to ask the centre to refresh the tab tag while a festival
     * rebate is on; with no listener set, that step is skipped.
     */
    public void setListener(CenterActionListener listener) {
        this.listener = listener;
    }

    /**
     * The level's recharge rebate in percent, or the rate set by resetRebateRate.
     */
    public float getRebateRate() {
        // Any negative override counts as unset. For example, after resetRebateRate(f, 8) this
        // returns 8 until loadData puts -1 back, and then the cached level rate again.
        return rebateRate < 0 ? AccountCache.rebateRate : rebateRate;
    }

    /**
     * These static helpers let the callbacks in this package, which hold a RechargeFragment, read
     * and change its private state; most of them touch views, so they only work after initView has
     * run.
     */
    static void setUserFirstPaid(RechargeFragment fragment, boolean firstPaid) { fragment.userFirstPaid = firstPaid; }

    static TextView getTitleView(RechargeFragment fragment) { return fragment.titleView; }

    /**
     * Reads the cached level on each call, so it shows the new level once AccountCache has been
     * updated.
     */
    static String getLevelText(RechargeFragment fragment) { return "当前等级：VIP" + AccountCache.vipLevel; }

    static void resetRebateRate(RechargeFragment fragment, float rate) { fragment.rebateRate = rate; }

    static void refreshPriceItems(RechargeFragment fragment) { fragment.showPriceItems(); }

    static void refreshRebateInfo(RechargeFragment fragment) { fragment.showRebateInfo(); }

    static void refreshPayModes(RechargeFragment fragment) { fragment.showPayModes(); }

    static List<PayPriceItemView> getPriceItems(RechargeFragment fragment) { return fragment.priceItems; }

    /**
     * Only the field is cleared, not the checked item, so recharge refuses with a tip until the
     * user taps a price again.
     */
    static void clearPriceSelection(RechargeFragment fragment) { fragment.selectedPrice = 0; }

    @Override
    protected void getParameter(Bundle arguments) {
        super.getParameter(arguments);
        if (arguments != null) {
            // Without arguments showBack stays false, so the page acts as the centre's tab.
            showBack = arguments.getBoolean("showBack");
        }
    }

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(context, "xy_fragment_sdk_recharge");
    }

    @Override
    protected void initView(View view) {
        backView = view.findViewById(ResUtils.getWidgetId(context, "btn_back"));
        titleView = view.findViewById(ResUtils.getWidgetId(context, "tv_title"));
        rebateInfoView = view.findViewById(ResUtils.getWidgetId(context, "tv_rebate_info"));
        priceLayout = view.findViewById(ResUtils.getWidgetId(context, "ll_price_items"));
        payModeGroup = view.findViewById(ResUtils.getWidgetId(context, "rg_pay_modes"));
        rechargeButton = view.findViewById(ResUtils.getWidgetId(context, "btn_recharge"));
        // Created on the UI thread, so its messages and posts run there.
        payResultHandler = new PayResultHandler(this);
    }

    @Override
    protected void initData() {
        backView.setVisibility(showBack ? View.VISIBLE : View.GONE);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Inside the centre the listener hides this page; standalone in RechargeActivity
                // there is no listener, so the activity is closed instead.
                if (fragmentChangeListener != null) {
                    fragmentChangeListener.onFragmentHide(RechargeFragment.this);
                } else {
                    getActivity().finish();
                }
            }
        });
        rechargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recharge();
            }
        });
        // Shown from the cached account until RebateCallback refreshes it all.
        titleView.setText(getLevelText(this));
        showPriceItems();
        showPayModes();
        // Checks the first item to match selectedPrice, which showPriceItems has just set to the
        // first price.
        priceItems.get(0).setChecked(true);
    }

    @Override
    protected void loadData() {
        // Cleared before the request so an override from the last load never outlives it; until
        // the reply comes, prices use the level's rate.
        rebateRate = -1f;
        // The reply's callback refreshes the title, rebate info and prices through the static
        // helpers above.
        ApiClient.getRebateInfo(new RebateCallback(this));
    }

    @Override
    protected String logTag() {
        return RechargeFragment.class.getSimpleName();
    }

    @Override
    public void updateData() {
        // loadData does not run until the views exist, so no reply can reach views that are still
        // null.
        if (isViewCreated) {
            loadData();
        }
    }

    /**
     * Builds the price items again, none checked; the first price is the chosen one because the
     * callers check the first item right after.
     */
    private void showPriceItems() {
        priceLayout.removeAllViews();
        priceItems.clear();
        // One gap serves as the row spacing, as the item padding and, split in halves, as the
        // space between neighbouring items.
        int gap = context.getResources().getDimensionPixelSize(ResUtils.getDimenId(context, "xy_new1600_common_padding_10"));
        // The shown rebate adds the festival rate while a festival rebate is on; e.g. a level rate
        // of 5 and a festival rate of 3 give 8.
        float rate = getRebateRate() + (AccountCache.isFestivalRebateInvalid() ? 0 : AccountCache.festivalRebateRate);
        LinearLayout row = null;
        for (int i = 0; i < PRICES.length; i++) {
            // A new row starts every three items, so the six prices make two rows of three; the
            // first pass always creates a row, so row is never null when used.
            if (i % ITEMS_PER_ROW == 0) {
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                rowParams.bottomMargin = gap;
                priceLayout.addView(row, rowParams);
            }
            // Copied into finals so each click listener keeps its own price and its own view.
            final int price = PRICES[i];
            final PayPriceItemView item = new PayPriceItemView(context);
            item.setGravity(Gravity.CENTER);
            item.setPadding(0, gap, 0, gap);
            item.setBackgroundResource(ResUtils.getDrawableId(context, "xy_pay_price_item_selector"));
            item.setText(getPriceText(price, rate));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The items are not in a RadioGroup, so checking one means unchecking all the
                    // others by hand.
                    for (PayPriceItemView other : priceItems) {
                        other.setChecked(false);
                    }
                    item.setChecked(true);
                    selectedPrice = price;
                }
            });
            // Zero width with weight 1 splits each row into equal thirds.
            LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            // Half the gap on each side puts a full gap between neighbours.
            itemParams.leftMargin = gap / 2;
            itemParams.rightMargin = gap / 2;
            row.addView(item, itemParams);
            priceItems.add(item);
        }
        selectedPrice = PRICES[0];
    }

    /**
     * E.g. 600 fen at 5% gives "6元" and "返0.30逍遥币" below it; no rebate line at 0%.
     */
    private static String getPriceText(int price, float rate) {
        // Integer division drops the fen, since every listed price is whole yuan. For example,
        // 6800 fen at 8% gives 68元 and 返5.44逍遥币, because 6800 × 8 / 100 / 100 = 5.44; Locale.CHINA
        // keeps the decimal mark fixed whatever the device locale.
        String text = (price / 100) + "元";
        // A rate of 0 or below adds no rebate line.
        if (rate > 0) {
            text += String.format(Locale.CHINA, "\n返%.2f逍遥币", price * rate / 100f / 100f);
        }
        return text;
    }

    /**
     * The festival rebate when one is on (and the centre swaps the tab's tag), otherwise the
     * level's rebate.
     */
    private void showRebateInfo() {
        String info;
        if (!AccountCache.isFestivalRebateInvalid()) {
            // The cast drops any fraction, so 3.5 shows as 3%; the level branch below truncates
            // the same way.
            info = "节日充值返利+" + (int) AccountCache.festivalRebateRate + "%";
            if (listener != null) {
                listener.onRefreshTag();
            }
        } else {
            info = "VIP" + AccountCache.vipLevel + "可享受+" + (int) getRebateRate() + "%充值返利";
        }
        rebateInfoView.setText(info);
    }

    /**
     * One radio button per PayItemList item; the chosen mode stays chosen.
     */
    private void showPayModes() {
        // The pay item list is built lazily on first use.
        if (PayItemList.payItems == null) {
            PayItemList.initPayitemList();
        }
        PayItem[] items = PayItemList.payItems;
        int padding = context.getResources().getDimensionPixelSize(ResUtils.getDimenId(context, "xy_new1600_common_padding_10"));
        // The listener is detached first, because clearCheck reports -1, which would set
        // payModeIndex to -2, and check below would report as well.
        payModeGroup.setOnCheckedChangeListener(null);
        // The group keeps its checked id over removeAllViews; the new buttons reuse those ids.
        payModeGroup.clearCheck();
        payModeGroup.removeAllViews();
        // Keeps the saved mode in range when the list has fewer items than before, falling back to
        // the first.
        if (payModeIndex >= items.length) {
            payModeIndex = 0;
        }
        for (int i = 0; i < items.length; i++) {
            RadioButton button = new RadioButton(context);
            // Ids only need to be unique inside the group: index + 1.
            button.setId(i + 1);
            button.setText(items[i].getName());
            button.setCompoundDrawablesWithIntrinsicBounds(items[i].getIcon(), 0, 0, 0);
            button.setCompoundDrawablePadding(padding);
            button.setPadding(padding, padding, padding, padding);
            payModeGroup.addView(button, new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.MATCH_PARENT, RadioGroup.LayoutParams.WRAP_CONTENT));
        }
        // Index 2 becomes id 3 here, and the listener's checkedId - 1 maps it back.
        payModeGroup.check(payModeIndex + 1);
        payModeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Gives the index into PayItemList.payItems that recharge reads the pay type from.
                payModeIndex = checkedId - 1;
            }
        });
    }

    /**
     * Asks the server for a charge of the chosen price and pay mode. The reply's code and its
     * charge, URL or message go to PayResultHandler; a server that cannot be reached gives 3001.
     */
    private void recharge() {
        // Zero means no price is chosen, as after clearPriceSelection.
        if (selectedPrice <= 0) {
            CommonUtils.showSideTips(context, "请选择充值金额");
            return;
        }
        // Disabled so a second tap cannot send another charge request before this one answers;
        // both answers post enableRecharge.
        rechargeButton.setEnabled(false);
        // payModeIndex indexes the same list showPayModes built its buttons from, so the button
        // and the pay type line up.
        int payType = PayItemList.payItems[payModeIndex].getPayType();
        ApiClient.createRechargeCharge(selectedPrice, payType, new ApiCallback<OrderPayBean>() {
            @Override
            public void onSuccess(OrderPayBean result) {
                int code = result.getRc();
                Object payload;
                // 2002 carries a Ping++ charge and 1989 a cashier URL; both store the charge id so
                // onActivityResult can ask about it later. Any other code carries only a message.
                if (code == 2002 || code == 1989) {
                    // The H5 cashier gets the charge id as its extra: XYWebActivity hands it to
                    // the page and asks the server about it (getPayResultInfo takes the id).
                    AppContext.chargeId = result.getChargeId();
                    AppContext.chargeExtra = result.getChargeId();
                    payload = code == 2002 ? result.getCharge() : result.getUrl();
                } else {
                    payload = result.getMsg();
                }
                // The message's what is the reply code itself, so PayResultHandler picks its
                // branch from it; the re-enable is posted after the message and so runs after it
                // is handled.
                payResultHandler.sendMessage(payResultHandler.obtainMessage(code, payload));
                payResultHandler.post(enableRecharge);
            }

            @Override
            public void onFailure(int code, String message) {
                // Code 1 is taken as an unreachable server and becomes 3001; any other failure
                // becomes 2029 with the server's message.
                payResultHandler.sendMessage(code == 1
                        ? payResultHandler.obtainMessage(3001)
                        : payResultHandler.obtainMessage(2029, message));
                payResultHandler.post(enableRecharge);
            }
        });
    }

    /**
     * Run through payResultHandler, so the button changes on the UI thread.
     */
    private final Runnable enableRecharge = new Runnable() {
        @Override
        public void run() {
            rechargeButton.setEnabled(true);
        }
    };

    /**
     * Ping++ and the H5 cashier page both return with request code 1. Whatever they report, the
     * server is asked whether the charge is paid; a paid charge runs RechargeSuccessRunnable.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes do not belong to this page, and without a stored charge id there is
        // nothing to ask about.
        if (requestCode != 1 || TextUtils.isEmpty(AppContext.chargeId)) {
            return;
        }
        // Read once into a final, so the thread asks about the charge as it stood when the screen
        // returned.
        final String chargeId = AppContext.chargeId;
        // The server check blocks, so it runs on its own thread, and its answer is posted back to
        // the handler on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final boolean paid = ApiClient.getPayResultInfo(chargeId, AppContext.appInfo.getAppid());
                payResultHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The page may have left its activity while the check ran, and getContext
                        // would then be null.
                        if (!isAdded()) {
                            return;
                        }
                        if (paid) {
                            new RechargeSuccessRunnable(RechargeFragment.this).run();
                        } else {
                            Toast.makeText(getContext(), "支付未完成", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }).start();
    }
}
