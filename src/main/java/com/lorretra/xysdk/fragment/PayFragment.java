/*
 * Builds the pay page from AppContext.paymentInfo and keeps the payable amount in step with the
 * chosen pay mode, coupon and VIP discount. loadData fetches coupons, balance and discount; their
 * callbacks write back through the static accessors and refresh the views. pay() either pays with
 * XYB at once or creates a charge and opens a payment activity; onActivityResult then asks the
 * server, and a confirmed payment leads to onSuccess, which shows PayResultFragment and clears the
 * order. paymentInfo, selectedCoupon, discount and payPrice are shared state read by showCoupon,
 * showPrice and showPayMode, so every change is followed by those refreshes.
 */
package com.lorretra.xysdk.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.bean.OrderPayBean;
import com.lorretra.xysdk.bean.PayItem;
import com.lorretra.xysdk.bean.PaymentInfo;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.AccountCache;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.util.CommonUtils;
import com.lorretra.xysdk.util.InputUtils;
import com.lorretra.xysdk.view.common.PayItemList;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The pay page of the game's order (AppContext.paymentInfo): the order and its price, the XYB
 * balance, a coupon chosen in CouponListFragment, the VIP discount and the pay modes. The price to
 * pay and its unit follow the choices. All amounts are in fen (分).
 */
public class PayFragment extends BaseFragment {
    /**
     * Pay type of the XYB item that heads the pay modes; PayItemList's items use 0, 1 and 2.
     */
    static final int PAY_TYPE_XYB = -1;
    /**
     * Pay type of PayItemList's scan items: they pay on the H5 cashier page.
     */
    static final int PAY_TYPE_H5 = 2;
    /**
     * Request code for both kinds of payment activity; onActivityResult reacts to it only while a
     * charge id is pending.
     */
    private static final int REQUEST_PAY = 1;

    /**
     * Receives the coupon confirmed in CouponListFragment's select mode; null when none is chosen.
     */
    public interface CouponSelectListener {
        void onCouponSelect(CouponBaseBean coupon);
    }

    /**
     * The order shown. updateData compares it by reference with AppContext.paymentInfo to notice a
     * new order.
     */
    private PaymentInfo paymentInfo;
    /**
     * Cleared whenever the order changes, so a coupon never carries over to another order.
     */
    private CouponBaseBean selectedCoupon;
    /**
     * The VIP discount in percent (85.0 is "8.5折"); 0 or less means none.
     */
    private double discount;
    /**
     * The amount to pay in fen, recomputed by showPrice; pay() copies it into paidPrice when a
     * payment starts.
     */
    private int payPrice;
    /**
     * The amount of the payment in progress, kept apart from payPrice so that later recomputations
     * of payPrice do not change what the result page shows.
     */
    private int paidPrice;
    /**
     * 0 for XYB and 1 for money; passed to PayResultFragment as its pay mode.
     */
    private int paidModeType;
    /**
     * The charge awaiting confirmation: set when a charge reply arrives and cleared once the
     * server reports it paid. onActivityResult checks the result only while it is non-null.
     */
    private String chargeId;

    private PayModeAdapter itemAdapter;
    private Dialog loadingDialog;

    private TextView backButton;
    private TextView closeButton;
    private TextView productNameView;
    private TextView orderIdView;
    private TextView productPriceView;
    private TextView accountView;
    private View couponRow;
    private TextView couponView;
    private TextView discountTagView;
    private TextView discountView;
    private ListView payModeList;
    private TextView payPriceView;
    private TextView payModeView;
    private TextView payButton;

    /**
     * Static pass-through accessors let other classes in this package, such as the callbacks
     * created in loadData, read and change this page's private state.
     */
    static TextView getAccountView(PayFragment fragment) { return fragment.accountView; }

    static String getAccountText(PayFragment fragment) { return fragment.accountText(); }

    static Dialog getLoadingDialog(PayFragment fragment) { return fragment.loadingDialog; }

    static void refreshDiscount(PayFragment fragment) { fragment.showCoupon(); }

    /**
     * Only stores the value; nothing is redrawn until showPrice runs, for instance through
     * refreshPrice.
     */
    static void setDiscount(PayFragment fragment, double discount) { fragment.discount = discount; }

    static double getDiscount(PayFragment fragment) { return fragment.discount; }

    static TextView getDiscountView(PayFragment fragment) { return fragment.discountView; }

    static View getDiscountTagView(PayFragment fragment) { return fragment.discountTagView; }

    static void refreshPrice(PayFragment fragment) { fragment.showPrice(); }

    static void refreshPayMode(PayFragment fragment) { fragment.showPayMode(); }

    /**
     * itemAdapter is null until initData has run, so this needs initData first.
     */
    static void refreshItems(PayFragment fragment) { fragment.itemAdapter.notifyDataSetChanged(); }

    static PayModeAdapter getItemAdapter(PayFragment fragment) { return fragment.itemAdapter; }

    /**
     * Asks the host to take this page off; the activity itself stays.
     */
    static void dismissPage(PayFragment fragment) { fragment.fragmentChangeListener.onFragmentHide(fragment); }

    /**
     * Ends the whole activity, unlike dismissPage; getActivity() must not be null at that moment.
     */
    static void finishPage(PayFragment fragment) { fragment.getActivity().finish(); }

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(context, "xy_fragment_sdk_pay");
    }

    @Override
    protected void initView(View view) {
        // Ids are looked up by name through ResUtils. A name that is missing from the layout
        // loaded by layoutId leaves its field null.
        backButton = (TextView) view.findViewById(ResUtils.getWidgetId(context, "iv_back"));
        closeButton = (TextView) view.findViewById(ResUtils.getWidgetId(context, "iv_close"));
        productNameView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_product_name"));
        orderIdView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_order_id"));
        productPriceView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_product_price"));
        accountView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_xyb_balance"));
        couponRow = view.findViewById(ResUtils.getWidgetId(context, "ll_coupon"));
        couponView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_coupon"));
        discountTagView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_discount_tag"));
        discountView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_discount"));
        payModeList = (ListView) view.findViewById(ResUtils.getWidgetId(context, "lv_pay_mode"));
        payPriceView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_pay_price"));
        payModeView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_pay_mode"));
        payButton = (TextView) view.findViewById(ResUtils.getWidgetId(context, "btn_pay"));
    }

    @Override
    protected void initData() {
        // XYB heads the list and is chosen first; the money modes follow from PayItemList.
        if (itemAdapter == null) {
            // The adapter is built only once, so a re-created view keeps the same item list and
            // the same selection.
            PayItemList.initPayitemList();
            List<PayItem> items = new ArrayList<PayItem>();
            items.add(new PayItem(ResUtils.getDrawableId(context, "xy_pay_xyb"), CommonUtils.getString(context, "xy_pay_mode_xyb"), PAY_TYPE_XYB));
            // The items are copied into a new list, so later additions to or removals from
            // PayItemList.payItems do not reach the adapter.
            for (PayItem item : PayItemList.payItems) {
                items.add(item);
            }
            itemAdapter = new PayModeAdapter(context, items);
        }
        // The adapter is attached again on every call, since payModeList may be a new view while
        // itemAdapter is kept.
        payModeList.setAdapter(itemAdapter);
        payModeList.setOnItemClickListener(new ItemClickListener(this));
        backButton.setOnClickListener(new CloseButtonListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        couponRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCouponList();
            }
        });
        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pay();
            }
        });
        // Fills the views from whatever is already loaded; the network replies refresh them as
        // they arrive.
        updateData();
    }

    @Override
    protected void loadData() {
        // The loading dialog stays until the coupons arrive (CouponCallback closes it either way).
        if (loadingDialog == null) {
            // Built once and reused by pay() and checkPayResult, so loadData must have run before
            // either of them shows it.
            ProgressDialog dialog = new ProgressDialog(getContext());
            dialog.setMessage(CommonUtils.getString(context, "xy_tips_loading"));
            loadingDialog = dialog;
        }
        loadingDialog.show();
        // The three requests run independently and may answer in any order, which is why every
        // refresh reads only state that is already loaded.
        ApiClient.getCoupons(0, AppContext.couponFilter, new CouponCallback(this));
        ApiClient.getAccountInfo(new AccountCallback(this));
        ApiClient.getVipDiscount(new DiscountCallback(this));
    }

    @Override
    protected String logTag() {
        return PayFragment.class.getSimpleName();
    }

    /**
     * Shows the current order from AppContext.paymentInfo; a new order drops the chosen coupon.
     * Reads only what is loaded, so DiscountCallback may call it after each discount.
     */
    @Override
    public void updateData() {
        // Compared by reference: the same object keeps the coupon. A replaced object drops it,
        // such as the new PaymentInfo that ProductFragment.renew creates.
        if (paymentInfo != AppContext.paymentInfo) {
            paymentInfo = AppContext.paymentInfo;
            selectedCoupon = null;
        }
        // Before initView the views are null; the order is still adopted above, so a view built
        // later shows it.
        if (productNameView == null) {
            return;
        }
        if (paymentInfo == null) {
            productNameView.setText(CommonUtils.getString(context, "xy_pay_no_order"));
            orderIdView.setText("");
            productPriceView.setText("");
        } else {
            productNameView.setText(paymentInfo.getProductName());
            orderIdView.setText(paymentInfo.getOrderId());
            productPriceView.setText(formatPrice(paymentInfo.getPrice(), false));
        }
        accountView.setText(accountText());
        showCoupon();
        showPrice();
        showPayMode();
        itemAdapter.notifyDataSetChanged();
    }

    /**
     * Shows the result page of the payment just made (type 1; pay mode 0 shows XYB, 1 shows RMB)
     * and refreshes the balance; the paid order is no longer offered.
     */
    public void onSuccess() {
        // The order is captured before AppContext.paymentInfo is cleared, so the result page still
        // gets its name and id.
        PaymentInfo paid = paymentInfo;
        PayResultFragment resultFragment = PayResultFragment.newInstance(1, paidModeType, formatAmount(paidPrice),
                CommonUtils.getString(context, "xy_pay_label_product"), CommonUtils.getString(context, "xy_pay_label_order"),
                paid == null ? "" : paid.getProductName(), paid == null ? "" : paid.getOrderId());
        // The order is cleared only if no newer one has replaced it meanwhile. updateData then
        // sees null, shows the no-order text and disables the pay button through showPayMode.
        if (AppContext.paymentInfo == paid) {
            AppContext.paymentInfo = null;
        }
        updateData();
        // The balance is fetched again, since an XYB payment lowers it.
        ApiClient.getAccountInfo(new AccountCallback(this));
        // The result page is pushed last, over this page.
        fragmentChangeListener.onFragmentShow(resultFragment);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ping++ and the H5 cashier both answer with request code 1; the server decides whether
        // the charge is paid.
        if (requestCode == REQUEST_PAY && chargeId != null) {
            checkPayResult();
        }
    }

    private String accountText() {
        // Shows the cached balance; AccountCallback calls this again once the account info
        // arrives.
        return formatPrice(AccountCache.xybBalance, true);
    }

    private boolean isXybMode() {
        // The selection decides the unit of the shown price: the XYB unit after the amount, or the
        // currency symbol before it.
        return itemAdapter.getSelectItem().getPayType() == PAY_TYPE_XYB;
    }

    /**
     * The coupon line: the chosen coupon's value, or how many coupons fit the order.
     */
    private void showCoupon() {
        if (couponView == null) {
            return;
        }
        if (paymentInfo == null) {
            couponView.setText("");
            return;
        }
        if (selectedCoupon != null) {
            // A rate of 85 is shown as 85 / 10.0 = 8.5 followed by the discount character.
            if (CouponBaseBean.CATEGORY_DISCOUNT.equals(selectedCoupon.getCategory())) {
                couponView.setText((selectedCoupon.getRate() / 10.0) + "折");
            } else if (CouponBaseBean.CATEGORY_CASH.equals(selectedCoupon.getCategory())) {
                // The reduction is cast to whole fen; for example, 500 shows as "-" followed by
                // the currency symbol and "5".
                couponView.setText("-" + formatPrice((int) selectedCoupon.getReduceamount(), false));
            } else {
                couponView.setText(selectedCoupon.getName());
            }
            return;
        }
        // Counted like CouponListFragment's usable group: unlocked, and no threshold or a
        // threshold the order's price reaches.
        int count = 0;
        List<CouponBaseBean> coupons = AccountCache.getCouponsList();
        if (coupons != null) {
            for (CouponBaseBean bean : coupons) {
                // locktime is compared in Unix seconds, so the current millis are divided by 1000;
                // a coupon locked until later is not counted.
                if (bean.getLocktime() > System.currentTimeMillis() / 1000) {
                    continue;
                }
                // For example, a min-spend coupon with overamount 1000 counts for a 1000-fen order
                // but not for a 999-fen one.
                if (CouponBaseBean.CATEGORY_NO_THRESHOLD.equals(bean.getCategory()) || (CouponBaseBean.CATEGORY_MIN_SPEND.equals(bean.getCategory()) && bean.getOveramount() <= paymentInfo.getPrice())) {
                    count++;
                }
            }
        }
        if (count > 0) {
            couponView.setText(String.format(CommonUtils.getString(context, "xy_pay_coupon_count"), count));
        } else {
            couponView.setText(CommonUtils.getString(context, "xy_pay_coupon_none"));
        }
    }

    /**
     * The price to pay: the order's price, then the VIP discount, then the coupon (a rate or an
     * amount off), never below 0; shown in XYB or RMB as the pay mode asks.
     */
    private void showPrice() {
        if (paymentInfo == null) {
            // No order means 0, and the price view is emptied below.
            payPrice = 0;
        } else {
            double price = paymentInfo.getPrice();
            // The discount comes first and the coupon second: 1000 fen at discount 85 is 850.0,
            // and a rate-80 coupon then gives 680.0, while a 500 cash coupon would give 350.0
            // instead.
            if (discount > 0) {
                price = price * discount / 100.0;
            }
            if (selectedCoupon != null) {
                if (CouponBaseBean.CATEGORY_DISCOUNT.equals(selectedCoupon.getCategory())) {
                    price = price * selectedCoupon.getRate() / 100.0;
                } else if (CouponBaseBean.CATEGORY_CASH.equals(selectedCoupon.getCategory())) {
                    price = price - selectedCoupon.getReduceamount();
                }
            }
            // Rounded to whole fen: 999 × 85 / 100 = 849.15 gives 849. A cash coupon larger than
            // the price would make the value negative, and it is held at 0.
            payPrice = Math.max(0, (int) Math.round(price));
        }
        if (payPriceView != null) {
            // The unit follows the current mode, so a change of pay mode has to call showPrice
            // again.
            payPriceView.setText(paymentInfo == null ? "" : formatPrice(payPrice, isXybMode()));
        }
    }

    private void showPayMode() {
        if (payModeView == null) {
            return;
        }
        payModeView.setText(itemAdapter.getSelectItem().getName());
        // Follows the order, so the order that onSuccess clears also disables paying.
        payButton.setEnabled(paymentInfo != null);
    }

    /**
     * Opens the coupon list in select mode with the chosen coupon and the order's price.
     */
    private void showCouponList() {
        if (paymentInfo == null) {
            return;
        }
        // -1 marks "no coupon", the same marker pay() sends as ticketId.
        CouponListFragment couponListFragment = new CouponListFragment(selectedCoupon == null ? -1 : selectedCoupon.getId(), paymentInfo.getPrice());
        couponListFragment.setSelectListener(new CouponSelectListener() {
            @Override
            public void onCouponSelect(CouponBaseBean coupon) {
                // A null coupon clears the choice, and showPrice then recomputes payPrice without
                // it.
                selectedCoupon = coupon;
                showCoupon();
                showPrice();
                showPayMode();
            }
        });
        // The list shares this page's host listener, so the same host shows and hides it.
        couponListFragment.setFragmentChangeListener(fragmentChangeListener);
        fragmentChangeListener.onFragmentShow(couponListFragment);
    }

    /**
     * XYB is taken at the server; money goes through a charge paid on the Ping++ page or the H5
     * cashier, whose outcome is asked of the server when the page returns.
     */
    private void pay() {
        if (paymentInfo == null) {
            return;
        }
        final PayItem item = itemAdapter.getSelectItem();
        int ticketId = selectedCoupon == null ? -1 : selectedCoupon.getId();
        // A snapshot of the amount sent to the server, used later by onSuccess for the result
        // page.
        paidPrice = payPrice;
        if (item.getPayType() == PAY_TYPE_XYB) {
            paidModeType = 0;
            // The XYB check is local, against the cached balance: with a balance of 500 and a
            // price of 600 the tip is shown and nothing is sent.
            if (AccountCache.xybBalance < payPrice) {
                CommonUtils.showSideTipsById(context, "xy_tips_xyb_not_enough");
                return;
            }
            // Both branches show the dialog before the request, and OrderCallback dismisses it on
            // either outcome.
            loadingDialog.show();
            ApiClient.payByXYB(paymentInfo.getOrderId(), paymentInfo.getProductName(), payPrice, ticketId, new OrderCallback(item));
            return;
        }
        paidModeType = 1;
        loadingDialog.show();
        ApiClient.createOrderCharge(paymentInfo.getOrderId(), paymentInfo.getProductName(), payPrice, ticketId, item.getPayType(), new OrderCallback(item));
    }

    /**
     * The reply of an XYB payment (paid: the result) or of a charge request (the charge goes to
     * Ping++ or the H5 cashier).
     */
    private class OrderCallback extends ApiCallback<OrderPayBean> {
        /**
         * The item chosen at pay time. The reply is handled by this item's type even if the
         * selection changed meanwhile.
         */
        private final PayItem item;

        OrderCallback(PayItem item) {
            this.item = item;
        }

        @Override
        public void onFailure(final int code, final String msg) {
            // Posted to payActivity so the dialog and tip are handled on the UI thread; an empty
            // msg makes showError fall back to the network tip.
            AppContext.payActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    showError(msg);
                }
            });
        }

        @Override
        public void onSuccess(final OrderPayBean bean) {
            AppContext.payActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingDialog.dismiss();
                    // A non-zero rc is a refusal carrying the server's own message; 0 means the
                    // XYB payment was made or the charge was created.
                    if (bean.getRc() != 0) {
                        showError(bean.getMsg());
                    } else if (item.getPayType() == PAY_TYPE_XYB) {
                        PayFragment.this.onSuccess();
                    } else {
                        // AppContext.chargeId is what WeChatPayResultService polls.
                        chargeId = AppContext.chargeId = bean.getChargeId();
                        // Type 2 opens the web cashier with the URL and charge id; every other
                        // money type gets the charge object from getPingPPIntent instead.
                        if (item.getPayType() == PAY_TYPE_H5) {
                            startActivityForResult(InputUtils.getH5ChargeWebIntent(getContext(), bean.getUrl(), chargeId), REQUEST_PAY);
                        } else {
                            startActivityForResult(InputUtils.getPingPPIntent(getContext(), bean.getCharge()), REQUEST_PAY);
                        }
                    }
                }
            });
        }
    }

    /**
     * Asks the server off the main thread whether the charge is paid (the app id as in
     * XYWebActivity); paid shows the result, unpaid a tip.
     */
    private void checkPayResult() {
        // Copied before the thread starts, so clearing chargeId later does not affect this
        // request.
        final String charge = chargeId;
        // A non-empty custom app id on the order wins; otherwise the app's own id is used, and
        // with no order at all the app's id is used too.
        final String appId = paymentInfo != null && !TextUtils.isEmpty(paymentInfo.getCustomAppId()) ? paymentInfo.getCustomAppId() : AppContext.appInfo.getAppid();
        loadingDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This call blocks, which is why it runs on its own thread and only the outcome is
                // posted back.
                final boolean paid = ApiClient.getPayResultInfo(charge, appId);
                AppContext.payActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadingDialog.dismiss();
                        if (paid) {
                            // Cleared first, so another return from the pay activity does not
                            // check the same charge again.
                            chargeId = null;
                            onSuccess();
                        } else {
                            // Unpaid leaves chargeId set, so the next result with request code 1
                            // checks the same charge again.
                            CommonUtils.showSideTipsById(context, "xy_tips_pay_unfinished");
                        }
                    }
                });
            }
        }).start();
    }

    private void showError(String msg) {
        // A reply without a message still shows a tip: the network one.
        if (TextUtils.isEmpty(msg)) {
            CommonUtils.showSideTipsById(context, "xy_tips_network_error");
        } else {
            CommonUtils.showSideTips(context, msg);
        }
    }

    /**
     * Fen as yuan without trailing zeros, e.g. 510 gives "5.1" and 600 gives "6".
     */
    private static String formatAmount(int fen) {
        // The "0.##" pattern drops trailing zeros and rounds past two places; for example, 5 fen
        // gives "0.05".
        return new DecimalFormat("0.##").format(fen / 100.0);
    }

    /**
     * XYB puts the unit after the amount, RMB puts the symbol before it, as PayResultFragment does.
     */
    private String formatPrice(int fen, boolean xyb) {
        if (xyb) {
            return formatAmount(fen) + CommonUtils.getString(context, "xy_xyb");
        }
        return CommonUtils.getString(context, "xy_prefix_rmb_symbol") + formatAmount(fen);
    }

    /**
     * Puts the account's balance into the balance view once the account info is loaded; a failure
     * changes nothing.
     */
    static class AccountCallback extends ApiCallback<AccountResultBean> {
        final PayFragment fragment;

        AccountCallback(PayFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Failure posts an empty task, so nothing on screen changes.
         */
        @Override
        public void onFailure(int code, String msg) {
            AppContext.payActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                }
            });
        }

        @Override
        public void onSuccess(AccountResultBean accountResultBean) {
            // The text is set inside runOnUiThread because Android views may only be changed on the UI
            // thread.
            AppContext.payActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The reply itself is not read; the text comes from AccountCache.xybBalance
                    // through accountText.
                    PayFragment.getAccountView(fragment).setText(PayFragment.getAccountText(fragment));
                }
            });
        }
    }

    /**
     * The pay modes: XYB and PayItemList's items, one of them chosen (the first at the start).
     */
    static class PayModeAdapter extends BaseAdapter {
        private final Context context;
        private final LayoutInflater inflater;
        private final List<PayItem> items;
        /**
         * Index into items; 0 is the XYB item that initData puts first.
         */
        private int selectPosition = 0;

        PayModeAdapter(Context context, List<PayItem> items) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.items = items;
        }

        /**
         * Only stores the choice; refreshItems redraws the list.
         */
        void updateSelectPosition(int position) {
            // The position must lie within items, since getSelectItem indexes with it directly.
            selectPosition = position;
        }

        PayItem getSelectItem() {
            return items.get(selectPosition);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PayItem getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(ResUtils.getLayId(context, "xy_item_pay_mode"), parent, false);
            }
            PayItem item = items.get(position);
            ImageView icon = (ImageView) view.findViewById(ResUtils.getWidgetId(context, "iv_icon"));
            TextView name = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_name"));
            RadioButton check = (RadioButton) view.findViewById(ResUtils.getWidgetId(context, "rb_check"));
            // An icon of 0 clears the image, since a recycled row may still hold another item's
            // icon.
            if (item.getIcon() != 0) {
                icon.setImageResource(item.getIcon());
            } else {
                icon.setImageDrawable(null);
            }
            name.setText(item.getName());
            // Only the selected row is checked. The radio buttons are not linked, so the list must
            // be redrawn after the choice changes.
            check.setChecked(position == selectPosition);
            return view;
        }
    }
}
