/*
 * Binds BillInfoBean rows into BillViewHolders through ListAdapterBase, each holder having a
 * nested ExpandListView fed by its own DetailListAdapter. A tap on a row's expand button flips the
 * bill's showDetails flag and rebinds just that row with notifyItemChanged. setData then draws the
 * list and the arrow from that flag. Titles are computed by a BillAdapter built here just for
 * getTitle.
 */
package com.lorretra.xysdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.BillInfoBean;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.ui.view.ExpandListView;

import java.util.List;

/**
 * XY coin bill list. A row with details expands to show them in a nested list; the row layout and
 * titles are those of BillAdapter.
 */
public class XYBBillAdapter extends ListAdapterBase<BillInfoBean> {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Gives the row titles (BillAdapter.getTitle).
     */
    private final BillAdapter titleSource;

    public XYBBillAdapter(Context context) {
        super(null);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The BillAdapter is built once with the same context and shared by all holders.
        titleSource = new BillAdapter(context);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, BillInfoBean bill, List<Object> payloads) {
        if (holder instanceof BillViewHolder) {
            ((BillViewHolder) holder).setData(bill, position, payloads);
        }
    }

    @Override
    protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new BillViewHolder(inflater.inflate(ResUtils.getLayId(context, "xy_item_xyb_bill"), parent, false));
    }

    class BillViewHolder extends BaseViewHolder {

        LinearLayout expandButton;
        ImageView arrowIcon;
        TextView titleView;
        TextView infoView;
        TextView dateView;
        TextView totalAmountView;
        ExpandListView detailList;
        DetailListAdapter detailAdapter;

        public BillViewHolder(View itemView) {
            super(itemView);
            expandButton = (LinearLayout) itemView.findViewById(ResUtils.getWidgetId(context, "btn_expand"));
            arrowIcon = (ImageView) itemView.findViewById(ResUtils.getWidgetId(context, "iv_arrow"));
            titleView = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_title"));
            infoView = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_info"));
            dateView = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_date"));
            totalAmountView = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_total_amount"));
            detailList = (ExpandListView) itemView.findViewById(ResUtils.getWidgetId(context, "lv_details"));
            // Each holder owns one detail adapter for its whole life and refills it for each bill,
            // rather than creating one per bind.
            detailAdapter = new DetailListAdapter(context);
            detailList.setAdapter(detailAdapter);
        }

        @Override
        protected void setData(final BillInfoBean bill, int position, List<Object> payloads) {
            titleView.setText(titleSource.getTitle(bill.getSubject(), bill.getBillCategory()));
            if (TextUtils.isEmpty(bill.getInfo())) {
                infoView.setVisibility(View.GONE);
            } else {
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(bill.getInfo());
            }
            dateView.setText(bill.getDate());
            totalAmountView.setText(bill.getTotalAmount());
            // The expanded state lives on the bean, so a recycled holder shows its own bill's state.
            if (bill.isShowDetails()) {
                detailList.setVisibility(View.VISIBLE);
                // clear is true so the details of the bill this holder showed before are replaced,
                // not appended. A collapsed row leaves the old rows in the hidden list until the
                // next expand.
                detailAdapter.addAll(bill.getLstDetails(), true);
            } else {
                detailList.setVisibility(View.GONE);
            }
            // A bill with null or empty details gets no tap, and its arrow is INVISIBLE rather
            // than GONE so it still takes up the arrow's space.
            if (null == bill.getLstDetails() || bill.getLstDetails().isEmpty()) {
                arrowIcon.setVisibility(View.INVISIBLE);
                expandButton.setOnClickListener(null);
                return;
            }
            arrowIcon.setVisibility(View.VISIBLE);
            // The icon is set on each bind and then turned by rotation alone, so the same image
            // serves both states.
            arrowIcon.setImageResource(ResUtils.getDrawableId(context, "xy_icon_expand"));
            // An expanded row shows the icon turned 90 degrees.
            arrowIcon.setRotation(bill.isShowDetails() ? 90 : 0);
            expandButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The flag has to flip first, because the rebind that follows reads it to
                    // choose the list's visibility and the arrow's rotation.
                    bill.setShowDetails(!bill.isShowDetails());
                    // The position is taken at click time because the row may have moved; a row
                    // being removed gives NO_POSITION and is not redrawn.
                    int pos = getAdapterPosition();
                    if (pos != RecyclerView.NO_POSITION) {
                        notifyItemChanged(pos);
                    }
                }
            });
        }
    }
}
