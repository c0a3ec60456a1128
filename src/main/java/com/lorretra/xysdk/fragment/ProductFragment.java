/*
 * Shows the monthly card page and starts its renewal. loadData requests the card with a
 * MonthlyCardHolder, whose MonthlyCardBinder fills the card bean, isVip, the package-visible views
 * and the three adapters. The static showCountdown is the entry point for starting the countdown
 * from outside; the countdown runs on CountdownFragment's timer hooks and is cancelled with the
 * view. Renewing builds a PaymentInfo for the first option, stores it in AppContext.paymentInfo
 * and pushes a PayFragment, which reads that shared order.
 */
package com.lorretra.xysdk.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.adapter.ListAdapterBase;
import com.lorretra.xysdk.bean.AppBean;
import com.lorretra.xysdk.bean.MonthlyCardHomeBean;
import com.lorretra.xysdk.bean.PaymentInfo;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.util.CommonUtils;
import com.lorretra.xysdk.util.StringResUtils;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The monthly card page: the card from the server as MonthlyCardBinder fills it (titles, price,
 * unit, the tickets of both benefits, the apps, the countdown to the second benefit, the
 * agreement). The renew button pays for the card's first option through the pay page.
 */
public class ProductFragment extends CountdownFragment {

    /**
     * Link of the banner that opens this page.
     */
    public static final String PRODUCT_LINK = "xysdk://product/monthlycard";

    /**
     * The card shown; set by MonthlyCardBinder.
     */
    MonthlyCardHomeBean monthlyCardBean;
    /**
     * True when the card runs past now; set by MonthlyCardBinder.
     */
    boolean isVip = false;

    /**
     * Package-visible views filled from outside the class; the private views further down are used
     * only here.
     */
    TextView titleText;
    TextView firstBenefitTitle;
    TextView secondBenefitTitle;
    TextView supportText;
    TextView discountText;
    TextView descriptionText;
    TextView priceText;
    TextView unitText;
    TextView agreementText;
    TextView actionText;
    View normalPriceView;
    View startDateView;
    View renewOptionView;
    View renewButton;
    View renewTagView;

    /**
     * Built in initData, so they are null until the view exists.
     */
    TicketAdapter firstTicketAdapter;
    TicketAdapter secondTicketAdapter;
    AppAdapter benefitAppAdapter;

    private TextView backView;
    private TextView countdownText;
    private RecyclerView firstTicketList;
    private RecyclerView secondTicketList;
    private RecyclerView appList;

    /**
     * Valid only once monthlyCardBean holds at least one option.
     */
    static String getPrice(ProductFragment fragment) { return fragment.formatPrice(); }

    static void showCountdown(ProductFragment fragment, long startMillis) { fragment.startCountdown(startMillis); }

    /**
     * Whether the time lies more than one calendar month after now (Calendar, so it also runs
     * where java.time is missing).
     */
    static boolean isTimestampMoreThanOneMonthAheadLowVersion(long millis) {
        // Calendar keeps the day within the target month: on 31 January, adding a month gives the
        // last day of February at the same time, so a timestamp one day later already counts as
        // more than a month ahead.
        Calendar limit = Calendar.getInstance();
        limit.add(Calendar.MONTH, 1);
        // Strictly greater: a time exactly one month ahead does not count.
        return millis > limit.getTimeInMillis();
    }

    @Override
    protected String logTag() {
        return ProductFragment.class.getSimpleName();
    }

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(context, "xy_fragment_monthly_card");
    }

    @Override
    protected void initView(View contentView) {
        backView = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "btn_back"));
        titleText = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "tv_card_title"));
        renewOptionView = contentView.findViewById(ResUtils.getWidgetId(context, "ll_renew_option"));
        normalPriceView = contentView.findViewById(ResUtils.getWidgetId(context, "ll_normal_price"));
        priceText = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "tv_price"));
        unitText = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "tv_unit"));
        discountText = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "tv_discount"));
        renewTagView = contentView.findViewById(ResUtils.getWidgetId(context, "tv_renew_tag"));
        descriptionText = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "tv_description"));
        firstBenefitTitle = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "tv_first_benefit_title"));
        firstTicketList = (RecyclerView) contentView.findViewById(ResUtils.getWidgetId(context, "rv_first_tickets"));
        secondBenefitTitle = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "tv_second_benefit_title"));
        startDateView = contentView.findViewById(ResUtils.getWidgetId(context, "ll_start_date"));
        countdownText = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "tv_countdown"));
        secondTicketList = (RecyclerView) contentView.findViewById(ResUtils.getWidgetId(context, "rv_second_tickets"));
        supportText = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "tv_support"));
        appList = (RecyclerView) contentView.findViewById(ResUtils.getWidgetId(context, "rv_apps"));
        agreementText = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "tv_agreement"));
        renewButton = contentView.findViewById(ResUtils.getWidgetId(context, "ll_renew"));
        actionText = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "tv_action"));
    }

    @Override
    protected void initData() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the back button does nothing.
                if (fragmentChangeListener != null) {
                    fragmentChangeListener.onFragmentHide(ProductFragment.this);
                }
            }
        });
        renewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                renew();
            }
        });
        firstTicketAdapter = new TicketAdapter();
        // Nested scrolling is turned off on all three lists, so they move with the page instead of
        // scrolling on their own.
        firstTicketList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        firstTicketList.setNestedScrollingEnabled(false);
        firstTicketList.setAdapter(firstTicketAdapter);
        secondTicketAdapter = new TicketAdapter();
        secondTicketList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        secondTicketList.setNestedScrollingEnabled(false);
        secondTicketList.setAdapter(secondTicketAdapter);
        benefitAppAdapter = new AppAdapter();
        // The apps run horizontally, while the tickets run vertically.
        appList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        appList.setNestedScrollingEnabled(false);
        appList.setAdapter(benefitAppAdapter);
    }

    @Override
    protected void loadData() {
        // The reply lands in MonthlyCardHolder, which posts it to the UI thread.
        ApiClient.getMonthlyCard(new MonthlyCardHolder(this));
    }

    @Override
    public void onDestroyView() {
        // The timer is cancelled before the view goes away, since its ticks write to
        // countdownText.
        cancelTimer();
        super.onDestroyView();
    }

    /**
     * The first option's price in yuan with two decimals, e.g. 3000 fen gives "30.00".
     */
    private String formatPrice() {
        // Only option 0 is used, the same option renew() pays for. Locale.US keeps the dot as
        // decimal separator, so 1999 fen gives "19.99".
        MonthlyCardHomeBean.MonthlyCardOption option = monthlyCardBean.getData().getOptions().get(0);
        return String.format(Locale.US, "%.2f", option.getPrice() / 100.0);
    }

    /**
     * Counts down to the second benefit, once a second; a start already past hides the row.
     */
    private void startCountdown(long startMillis) {
        // A start 90 seconds ahead gives left = 90000; it is shown at once and then counted down
        // by startTimer.
        long left = startMillis - System.currentTimeMillis();
        if (left <= 0) {
            onTimerFinish();
            return;
        }
        // The first tick is drawn here, so the text is correct before the timer's first callback.
        onTimerTick(left);
        startTimer(left);
    }

    @Override
    protected void onTimerTick(long millisUntilFinished) {
        // For example, 90061000 ms is 90061 s, shown as 1 day, 1 hour, 1 minute and 1 second.
        long seconds = millisUntilFinished / 1000;
        countdownText.setText(String.format(CommonUtils.getString(context, "xy_card_countdown"),
                seconds / 86400, seconds % 86400 / 3600, seconds % 3600 / 60, seconds % 60));
    }

    @Override
    protected void onTimerFinish() {
        // Called by the timer and directly from startCountdown; in both cases the start-date row
        // is hidden.
        cancelTimer();
        startDateView.setVisibility(View.GONE);
    }

    /**
     * Pays for the card's first option on the pay page. The server extends the card for an order
     * whose id starts with the option's id (e.g. "card-30d").
     */
    private void renew() {
        if (monthlyCardBean == null || monthlyCardBean.getData() == null
                || monthlyCardBean.getData().getOptions() == null || monthlyCardBean.getData().getOptions().isEmpty()) {
            // Without a card or an option, nothing happens.
            return;
        }
        MonthlyCardHomeBean.MonthlyCardOption option = monthlyCardBean.getData().getOptions().get(0);
        MonthlyCardHomeBean.TitleInfo productName = monthlyCardBean.getData().getProductName();
        PaymentInfo paymentInfo = new PaymentInfo();
        // The current millis give each renewal a different order id.
        paymentInfo.setOrderId(option.getId() + "-" + System.currentTimeMillis());
        // The title may hold HTML; Html.fromHtml turns it into plain text for the pay page.
        paymentInfo.setProductName(productName == null ? "" : Html.fromHtml(productName.getTitle()).toString());
        // The price in fen, the same unit PayFragment works in.
        paymentInfo.setPrice(option.getPrice());
        // A new PaymentInfo object, so PayFragment.updateData treats it as a new order and drops
        // any coupon chosen earlier.
        AppContext.paymentInfo = paymentInfo;
        PayFragment payFragment = new PayFragment();
        // The pay page gets this page's host listener, so it is shown over this page.
        payFragment.setFragmentChangeListener(fragmentChangeListener);
        fragmentChangeListener.onFragmentShow(payFragment);
    }

    /**
     * The tickets of one benefit: name, count, and whether they are given (a member's tickets
     * are given, from the start date on when it lies ahead).
     */
    static class TicketAdapter extends ListAdapterBase<MonthlyCardHomeBean.Ticket> {
        /**
         * False makes every ticket show the after-open text, whatever the start date.
         */
        private boolean vip;
        /**
         * Unix seconds; 0 = no start date.
         */
        private int startDate;

        TicketAdapter() {
            super(null);
        }

        void setVip(boolean vip) {
            this.vip = vip;
            // Each setter redraws the whole list, so setting both redraws it twice.
            notifyDataSetChanged();
        }

        void setStartDate(int startDate) {
            this.startDate = startDate;
            notifyDataSetChanged();
        }

        @Override
        protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
            return new TicketHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResUtils.getLayId(parent.getContext(), "xy_item_card_ticket"), parent, false));
        }

        @Override
        protected void onBind(RecyclerView.ViewHolder holder, int position, MonthlyCardHomeBean.Ticket data, List<Object> payloads) {
            ((TicketHolder) holder).setData(data, position, payloads);
        }

        class TicketHolder extends BaseViewHolder {
            TextView nameText;
            TextView countText;
            TextView statusText;

            TicketHolder(View itemView) {
                super(itemView);
                nameText = (TextView) itemView.findViewById(ResUtils.getWidgetId(itemView.getContext(), "tv_name"));
                countText = (TextView) itemView.findViewById(ResUtils.getWidgetId(itemView.getContext(), "tv_count"));
                statusText = (TextView) itemView.findViewById(ResUtils.getWidgetId(itemView.getContext(), "tv_status"));
            }

            @Override
            protected void setData(MonthlyCardHomeBean.Ticket data, int position, List<Object> payloads) {
                nameText.setText(data.getName());
                countText.setText(String.format(CommonUtils.getString(itemView.getContext(), "xy_card_ticket_count"), data.getCount()));
                // Multiplying by 1000L keeps the product in long; 2000000000 × 1000 would not fit
                // in an int.
                long startMillis = startDate * 1000L;
                // Three cases: not a member; a member whose start date lies ahead; a member whose
                // start has passed or is 0.
                if (!vip) {
                    statusText.setText(CommonUtils.getString(itemView.getContext(), "xy_card_ticket_after_open"));
                } else if (startMillis > System.currentTimeMillis()) {
                    statusText.setText(String.format(CommonUtils.getString(itemView.getContext(), "xy_card_ticket_on_date"),
                            StringResUtils.convertTimestampToDateString(startMillis)));
                } else {
                    statusText.setText(CommonUtils.getString(itemView.getContext(), "xy_card_ticket_given"));
                }
            }
        }
    }

    /**
     * The apps the card's benefits apply to: icon and name.
     */
    static class AppAdapter extends ListAdapterBase<AppBean.Info> {

        AppAdapter() {
            super(null);
        }

        @Override
        protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
            return new AppHolder(LayoutInflater.from(parent.getContext())
                    .inflate(ResUtils.getLayId(parent.getContext(), "xy_item_card_app"), parent, false));
        }

        @Override
        protected void onBind(RecyclerView.ViewHolder holder, int position, AppBean.Info data, List<Object> payloads) {
            ((AppHolder) holder).setData(data, position, payloads);
        }

        class AppHolder extends BaseViewHolder {
            ImageView iconView;
            TextView nameText;

            AppHolder(View itemView) {
                super(itemView);
                iconView = (ImageView) itemView.findViewById(ResUtils.getWidgetId(itemView.getContext(), "iv_icon"));
                nameText = (TextView) itemView.findViewById(ResUtils.getWidgetId(itemView.getContext(), "tv_name"));
            }

            @Override
            protected void setData(AppBean.Info data, int position, List<Object> payloads) {
                nameText.setText(data.getName());
                // Icon loading is left to ImageLoaderManager with the value of data.getIcon().
                ImageLoaderManager.getInstance(itemView.getContext()).displayImage(iconView, data.getIcon());
            }
        }
    }
}
