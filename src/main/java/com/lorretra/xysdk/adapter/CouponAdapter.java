/*
 * Shows coupons in a RecyclerView list and, when selection is on, tracks at most one selected row
 * in the shared position field. Each bind fills the value texts through updateValueAndConditions,
 * then in select mode marks the row as selected, locked, selectable or greyed out by comparing it
 * with position, the current time and productPrice. setPosition, setSelectTicketId and
 * setCanSelect all write position; only setPosition and setProductPrice redraw the list, so after
 * the other two the caller must refresh it before the change shows.
 */
package com.lorretra.xysdk.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.util.CommonUtils;

import java.text.DecimalFormat;
import java.util.List;

public class CouponAdapter extends ListAdapterBase<CouponBaseBean> {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * When false, setData hides the checkbox and skips the lock, threshold and colour logic
     * entirely.
     */
    private boolean canSelect = false;
    /**
     * Compared directly with each coupon's overamount, so it must use the same unit; the display
     * divides both by 100.
     */
    private int productPrice = 0;
    /**
     * Index into getLstData of the selected row; -1 means nothing is selected.
     */
    private int position = -1;

    public CouponAdapter(Context context) {
        super(null);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }


    /**
     * For example, minUse "50" yields "满50元可用".
     */
    public static String getConditions(String minUse) {
        return "满" + minUse + "元可用";
    }

    /**
     * Discount coupons show only the rate. Cash coupons show the amount plus the minimum spend.
     * Any other category leaves the views as they are. `moneyTagTxt` is not null-checked.
     */
    public static void updateValueAndConditions(TextView moneyTxt, TextView conditionsTxt, TextView moneyTagTxt, CouponBaseBean info) {
        String rateText;
        if (moneyTxt == null || conditionsTxt == null) {
            return;
        }
        if (CouponBaseBean.CATEGORY_DISCOUNT.equals(info.getCategory())) {
            // The rate needs at least two digits and only the first two are shown: rate 85 becomes
            // "85" and then "8.5折".
            rateText = String.valueOf(info.getRate());
            moneyTxt.setText(rateText.substring(0, 1) + "." + rateText.substring(1, 2) + "折");
            moneyTagTxt.setVisibility(View.GONE);
            conditionsTxt.setVisibility(View.GONE);
        } else if (CouponBaseBean.CATEGORY_CASH.equals(info.getCategory())) {
            // The 0.## pattern drops trailing zeros: reduceamount 1050 shows "10.5", and 1000
            // shows "10".
            double value = info.getReduceamount() / 100.00;
            double overAmount = info.getOveramount() / 100.00;
            DecimalFormat df = new DecimalFormat("0.##");
            String reduceAmount = df.format(value);
            String minUse = df.format(overAmount);
            moneyTxt.setText(reduceAmount);
            conditionsTxt.setText(getConditions(minUse));
            conditionsTxt.setVisibility(View.VISIBLE);
            moneyTagTxt.setVisibility(View.VISIBLE);
        }

    }

    public static String getTime(long aTime, Context context) {
        // Joins a localized prefix looked up by resource name with the formatted end date.
        return CommonUtils.getString(context, "xy_prefix_period_validity") + CommonUtils.getDateMin(aTime);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, final int position, final CouponBaseBean info, List<Object> payloads) {
        if (holder instanceof CouponViewHolder) {
            ((CouponViewHolder) holder).setData(info, position, payloads);
        }
    }

    @Override
    protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // The layout id is resolved by name at runtime through ResUtils, not through R.
        return new CouponViewHolder(inflater.inflate(ResUtils.getLayId(context, "xy_item_coupons_new"), parent, false));
    }

    public void setCanSelect(boolean canSelect) {
        this.canSelect = canSelect;
        // Switching modes clears the selection but does not redraw the list.
        position = -1;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        // position indexes getLstData directly, so an out-of-range value throws from List.get
        // before any check runs.
        CouponBaseBean info = getLstData().get(position);
        // 未达到起用金额的代金券不可选中
        if (CouponBaseBean.CATEGORY_CASH.equals(info.getCategory()) && info.getOveramount() > productPrice) {
            return;
        }
        // 再次点击已选中的项则取消选中
        this.position = this.position == position ? -1 : position;
        // A full redraw is needed because both the previously selected row and the new one must
        // rebind.
        notifyDataSetChanged();
    }

    private static class TextViewGroup {
        private TextView firstView;
        private TextView secondView;
        private TextView thirdView;
        private TextView fourthView;
    }

    public void setProductPrice(int productPrice) {
        // The redraw makes setData re-run the threshold check, so cash coupons can become
        // selectable or greyed out.
        this.productPrice = productPrice;
        notifyDataSetChanged();
    }

    /**
     * 根据卡券id设置选中
     *
     * @param id
     */
    public void setSelectTicketId(int id) {
        // Reset first so an id with no match leaves nothing selected; on duplicate ids the first
        // match wins.
        position = -1;
        List<CouponBaseBean> mDataSet = getLstData();
        for (int i = 0; i < mDataSet.size(); i++) {
            if (mDataSet.get(i).getId() == id) {
                position = i;
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    class CouponViewHolder extends BaseViewHolder {

        TextView money;
        TextView moneyTag;
        TextView moneyDescription;
        TextView name;
        TextView date;
        TextView useInfo;
        TextView checkBox;
        TextView lockTime;

        public CouponViewHolder(View itemView) {
            super(itemView);
            // Each view is looked up by resource name through the adapter's context.
            checkBox = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "cb_view"));
            money = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_money"));
            moneyTag = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_money_tag"));
            moneyDescription = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_money_description"));
            name = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_name"));
            useInfo = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_use"));
            date = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_date"));
            lockTime = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_lock_time"));
        }

        /**
         * 设置视图为不可用
         *
         * @param disable true 禁用  false 正常使用
         */
        private void setViewDisable(boolean disable) {
            Resources resources = itemView.getResources();
            // Disabling greys six texts; the checkbox and lock-time views are left unchanged.
            int grayColor = resources.getColor(ResUtils.getColorId(itemView.getContext(), "xysdk_btn_gray"));
            // 金钱字段设灰
            money.setTextColor(disable ? grayColor : resources.getColor(ResUtils.getColorId(itemView.getContext(), "coupons_money_red")));
            moneyDescription.setTextColor(disable ? grayColor : resources.getColor(ResUtils.getColorId(itemView.getContext(), "coupons_money_red")));
            moneyTag.setTextColor(disable ? grayColor : resources.getColor(ResUtils.getColorId(itemView.getContext(), "coupons_money_red")));
            name.setTextColor(disable ? grayColor : resources.getColor(ResUtils.getColorId(itemView.getContext(), "xy_text_black")));
            date.setTextColor(disable ? grayColor : resources.getColor(ResUtils.getColorId(itemView.getContext(), "xy_coupons_text_gray")));
            useInfo.setTextColor(!disable ? resources.getColor(ResUtils.getColorId(itemView.getContext(), "xy_coupons_text_gray")) : grayColor);
        }

        @Override
        protected void setData(final CouponBaseBean info, final int position, List<Object> payloads) {
            updateValueAndConditions(money, moneyDescription, moneyTag, info);
            name.setText(info.getName());
            date.setText(getTime(info.getEnddate(), context));
            useInfo.setText(CommonUtils.getCouponsInfo(context, info.getLimittype(), info.getApps()));
            // Holders are recycled, so checkbox, enabled state, line count and lock text are reset
            // first; otherwise a row locked or disabled in an earlier bind would keep that state.
            checkBox.setVisibility(View.GONE);
            checkBox.setActivated(false);
            itemView.setEnabled(true);
            name.setMaxLines(2);
            lockTime.setVisibility(View.GONE);
            if (canSelect) {
                // The selected row skips the lock and threshold checks and shows an activated
                // checkbox.
                if (CouponAdapter.this.getPosition() != (position)) {
                    // 判断卡券是否被锁定了,有锁定时间,并剩余锁定时间大于当前时间
                    if (info.getLocktime() > (System.currentTimeMillis() / 1000)) {
                        name.setMaxLines(1);
                        lockTime.setVisibility(View.VISIBLE);
                        lockTime.setText("该券已锁定，在" + CommonUtils.getDateBy(info.getLocktime(), "HH:mm") + "后可用");
                        setViewDisable(true);
                        // 设置锁定的时候,item禁用
                        itemView.setEnabled(false);
                        return;
                    } else {
                        // 折扣券显示对号
                        if (CouponBaseBean.CATEGORY_DISCOUNT.equals(info.getCategory())) {
                            checkBox.setVisibility(View.VISIBLE);
                        } else {
                            if (CouponBaseBean.CATEGORY_CASH.equals(info.getCategory())) {
                                // 代金券判断达到起用金额
                                if (info.getOveramount() <= productPrice) {
                                    setViewDisable(false);
                                    checkBox.setVisibility(View.VISIBLE);
                                    return;
                                }
                            }
                            // Reached by cash coupons below the threshold and by any other
                            // category. For example, with productPrice 3000 a coupon with
                            // overamount 5000 is greyed out and cannot be tapped.
                            setViewDisable(true);
                            itemView.setEnabled(false);
                            return;
                        }
                    }
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                    checkBox.setActivated(true);
                }
                // Reached by the selected row and by unlocked discount coupons, which are always
                // shown as usable.
                setViewDisable(false);
            }
        }
    }
}
