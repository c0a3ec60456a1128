/*
 * Runnable that fills a monthly card fragment from a MonthlyCardHomeBean payload: titles, option
 * description, price and unit, the two ticket lists and the app list, the second benefit's
 * countdown, the agreement text and, from the end time, the member or non-member state. The bean
 * is also stored on the fragment as monthlyCardBean, and the renewal controls are enabled or
 * disabled using ProductFragment's one-month check on the end time. The whole body runs in one try
 * block, so an exception at any step leaves every later step undone.
 */
package com.lorretra.xysdk.fragment;

import android.graphics.Typeface;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;

import com.lorretra.xysdk.bean.MonthlyCardHomeBean;
import com.lorretra.xysdk.util.StringResUtils;
import com.lorretra.xysdk.tools.ResUtils;

class MonthlyCardBinder
        implements Runnable
{

    final Object data;
    final MonthlyCardHolder holder;

    MonthlyCardBinder(MonthlyCardHolder cardHolder, Object data)
    {
        this.holder = cardHolder;
        this.data = data;
    }

    @Override
    public void run()
    {
        try {
            MonthlyCardHomeBean cardHomeBean = (MonthlyCardHomeBean) data;
            holder.fragment.monthlyCardBean = cardHomeBean;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Compact-mode HTML titles are only applied on API 24 and above; the titleText set
                // here is replaced by the product name below on every version.
                holder.fragment.titleText.setText(Html.fromHtml(cardHomeBean.getData().getNotice().getTitle(), Html.FROM_HTML_MODE_COMPACT));
                holder.fragment.firstBenefitTitle.setText(Html.fromHtml(cardHomeBean.getData().getFirstBenefit().getTitle(), Html.FROM_HTML_MODE_COMPACT));
                holder.fragment.secondBenefitTitle.setText(Html.fromHtml(cardHomeBean.getData().getSecondBenefit().getTitle(), Html.FROM_HTML_MODE_COMPACT));
            }
            holder.fragment.supportText.setText(Html.fromHtml(cardHomeBean.getData().getSupport().getTitle()));
            holder.fragment.titleText.setText(Html.fromHtml(cardHomeBean.getData().getProductName().getTitle()));
            // The first option's description is shown only on API 24 and above and only when it is
            // non-empty; whether it holds the discount marker tag decides if the discount text or
            // the normal price view is visible.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !TextUtils.isEmpty(cardHomeBean.getData().getOptions().get(0).getDescription())) {
                if (cardHomeBean.getData().getOptions().get(0).getDescription().contains("<activity_discount/>")) {
                    holder.fragment.normalPriceView.setVisibility(View.GONE);
                    holder.fragment.discountText.setVisibility(View.VISIBLE);
                } else {
                    holder.fragment.normalPriceView.setVisibility(View.VISIBLE);
                    holder.fragment.discountText.setVisibility(View.GONE);
                }
                holder.fragment.discountText.setText(Html.fromHtml(cardHomeBean.getData().getOptions().get(0).getDescription(), Html.FROM_HTML_MODE_COMPACT));
                holder.fragment.descriptionText.setText(Html.fromHtml(cardHomeBean.getData().getOptions().get(0).getDescription(), Html.FROM_HTML_MODE_COMPACT));
            }
            String price = ProductFragment.getPrice(holder.fragment);
            // Removes every ".00" in the price string, e.g. "30.00" becomes "30" while "30.50" is
            // unchanged.
            price = price.replace(".00", "");
            holder.fragment.priceText.setText(price);
            // get(0) assumes the options list is non-empty; an empty list throws here and the
            // catch skips the remaining steps.
            holder.fragment.unitText.setText("元/" + cardHomeBean.getData().getOptions().get(0).getUnit());
            holder.fragment.firstTicketAdapter.addAll(cardHomeBean.getData().getFirstBenefit().getTickets(), true);
            holder.fragment.secondTicketAdapter.addAll(cardHomeBean.getData().getSecondBenefit().getTickets(), true);
            holder.fragment.benefitAppAdapter.addAll(cardHomeBean.getData().getApps(), true);
            holder.fragment.secondTicketAdapter.setStartDate(cardHomeBean.getData().getSecondBenefit().getStartdate());
            if (cardHomeBean.getData().getSecondBenefit().getStartdate() != 0) {
                holder.fragment.startDateView.setVisibility(View.VISIBLE);
                // The start date is treated as seconds and widened to long before multiplying by
                // 1000, so a value such as 1700000000 does not overflow int arithmetic.
                long startMillis = ((long) cardHomeBean.getData().getSecondBenefit().getStartdate()) * 1000;
                ProductFragment.showCountdown(holder.fragment, startMillis);
            } else {
                holder.fragment.startDateView.setVisibility(View.GONE);
            }
            holder.fragment.agreementText.setText(cardHomeBean.getData().getAgreement().getTitle());
            // An end time of "0" skips the member block entirely, so isVip, both adapters' vip
            // flags and the action label keep whatever they held before; a non-numeric value
            // throws in parseLong and is caught.
            if (!cardHomeBean.getData().getEndtime().equals("0")) {
                long ptime = Long.parseLong(cardHomeBean.getData().getEndtime()) * 1000;
                // The end time is converted from seconds to milliseconds and compared with the
                // device clock, so membership counts as active only while the current time is
                // before it.
                if (System.currentTimeMillis() < ptime) {
                    String title = "您当前是月卡会员，享有以下月卡权益，有效期至" + StringResUtils.convertTimestampToDateString(ptime);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(holder.fragment.getResources().getColor(ResUtils.getColorId(holder.fragment.getContext(), "xy_monthly_card_title_yellow")));
                    SpannableStringBuilder builder = new SpannableStringBuilder(title);
                    // The highlight covers the member phrase found by indexOf in the literal
                    // title, with end = start + 4 matching its four characters; the phrase is part
                    // of the literal, so start is never negative here.
                    int start = title.indexOf("月卡会员");
                    int end = start + 4;
                    if (start >= 0) {
                        builder.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        builder.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    holder.fragment.titleText.setText(builder);
                    holder.fragment.actionText.setText(" 立即续费");
                    holder.fragment.isVip = true;
                    holder.fragment.secondTicketAdapter.setVip(true);
                    holder.fragment.firstTicketAdapter.setVip(true);
                    long endTimeMillis = Long.parseLong(cardHomeBean.getData().getEndtime()) * 1000;
                    // renewal controls are disabled once membership already runs more than a month ahead
                    holder.fragment.renewOptionView.setEnabled(!ProductFragment.isTimestampMoreThanOneMonthAheadLowVersion(endTimeMillis));
                    holder.fragment.renewButton.setEnabled(!ProductFragment.isTimestampMoreThanOneMonthAheadLowVersion(endTimeMillis));
                    holder.fragment.descriptionText.setEnabled(!ProductFragment.isTimestampMoreThanOneMonthAheadLowVersion(endTimeMillis));
                    holder.fragment.discountText.setEnabled(!ProductFragment.isTimestampMoreThanOneMonthAheadLowVersion(endTimeMillis));
                    holder.fragment.renewTagView.setEnabled(!ProductFragment.isTimestampMoreThanOneMonthAheadLowVersion(endTimeMillis));
                    // When the end time is more than a month ahead, the renewal label set above is
                    // replaced with the limit-reached label.
                    if (ProductFragment.isTimestampMoreThanOneMonthAheadLowVersion(endTimeMillis)) {
                        holder.fragment.actionText.setText(" 续费已达上限");
                    }
                } else {
                    // An expired end time puts both ticket adapters in non-VIP mode and shows the
                    // open-membership label, and the title keeps the product name.
                    holder.fragment.isVip = false;
                    holder.fragment.secondTicketAdapter.setVip(false);
                    holder.fragment.firstTicketAdapter.setVip(false);
                    holder.fragment.actionText.setText("立即开通");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
