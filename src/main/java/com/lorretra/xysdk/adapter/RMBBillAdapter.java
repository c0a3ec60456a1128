/*
 * Binds RMBUIData rows into a RecyclerView through ListAdapterBase. onCreate inflates one row
 * layout and wraps it in an RMBViewHolder, and onBind passes each row's data to that holder's
 * setData. The adapter starts with no rows; they are filled with the base class's addAll.
 */
package com.lorretra.xysdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretra.xysdk.bean.RMBUIData;
import com.lorretra.xysdk.tools.ResUtils;

import java.util.List;

/**
 * Money bill list: title, order number, date, amount, pay mode and pay status of each order.
 */
public class RMBBillAdapter extends ListAdapterBase<RMBUIData> {

    protected Context context;
    protected LayoutInflater inflater;

    public RMBBillAdapter(Context context) {
        super(null);
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, RMBUIData data, List<Object> payloads) {
        // Holders here only come from onCreate, so the check passes for every row of this adapter.
        if (holder instanceof RMBViewHolder) {
            ((RMBViewHolder) holder).setData(data, position, payloads);
        }
    }

    @Override
    protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // There is one row type; viewType is not used.
        return new RMBViewHolder(inflater.inflate(ResUtils.getLayId(context, "xy_item_rmb_bill"), parent, false));
    }

    /**
     * The holder is inner rather than static so it can read the adapter's context for its id
     * lookups.
     */
    class RMBViewHolder extends BaseViewHolder {

        TextView titleView;
        TextView orderIdView;
        TextView dateView;
        TextView amountView;
        TextView payTypeView;
        TextView statusView;

        public RMBViewHolder(View itemView) {
            super(itemView);
            // The six views are looked up once per holder, not on every bind.
            titleView = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_title"));
            orderIdView = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_order_id"));
            dateView = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_date"));
            amountView = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_amount"));
            payTypeView = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_pay_type"));
            statusView = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_status"));
        }

        @Override
        protected void setData(RMBUIData data, int position, List<Object> payloads) {
            titleView.setText(data.getTitle());
            // A null or empty order number hides the line. Otherwise the line is made visible
            // again, since a recycled holder may have hidden it, and the number is shown after a
            // label.
            if (TextUtils.isEmpty(data.getOrderId())) {
                orderIdView.setVisibility(View.GONE);
            } else {
                orderIdView.setVisibility(View.VISIBLE);
                orderIdView.setText("订单号：" + data.getOrderId());
            }
            dateView.setText(data.getDate());
            amountView.setText(data.getAmount());
            payTypeView.setText(data.getPayType());
            statusView.setText(data.getStatus());
        }
    }
}
