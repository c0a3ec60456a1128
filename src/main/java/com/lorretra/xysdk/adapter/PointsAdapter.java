/*
 * Shows point-bill records in a list, one row per record, with the event type, creation time and
 * signed point change. The change is coloured by its sign, and setData writes a missing "+" back
 * into the record itself. CopyCodeListener copies a gift code to the clipboard and shows a toast.
 */
package com.lorretra.xysdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretra.xysdk.bean.GiftbagEntity;
import com.lorretra.xysdk.bean.PointBillResultBean;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.util.CommonUtils;
import com.lorretra.xysdk.util.StringResUtils;

import java.util.List;

public class PointsAdapter extends ListAdapterBase<PointBillResultBean.Record> {

    protected Context context;
    protected LayoutInflater inflater;

    public PointsAdapter(Context context) {
        super(null);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Obtains the shared image loader; the returned instance is not stored.
        ImageLoaderManager.getInstance(context);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, final int position, final PointBillResultBean.Record bill, List<Object> payloads) {
        if (holder instanceof PointsViewHolder) {
            ((PointsViewHolder) holder).setData(bill, position, payloads);
        }
    }

    @Override
    protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new PointsViewHolder(inflater.inflate(ResUtils.getLayId(context, "xy_item_points"), parent, false));
    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    class PointsViewHolder extends BaseViewHolder {

        TextView name;
        TextView date;
        TextView points;
        /**
         * The gift code view CopyCodeListener reads its context from; points rows have none.
         */
        TextView codeView;

        public PointsViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(ResUtils.getWidgetId(itemView.getContext(), "tv_name"));
            date = (TextView) itemView.findViewById(ResUtils.getWidgetId(itemView.getContext(), "tv_date"));
            points = (TextView) itemView.findViewById(ResUtils.getWidgetId(itemView.getContext(), "tv_bill_value"));

        }

        @Override
        protected void setData(final PointBillResultBean.Record bill, final int position, List<Object> payloads) {
            name.setText(bill.getEventtype());
            date.setText(CommonUtils.getDateTime(bill.getCreatetime()));
            // Values that already start with a sign are left as they are; others get "+" prepended
            // and stored back into the bean, so a later bind finds the sign and does not add a
            // second one. For example, "20" becomes "+20" and "-5" stays unchanged.
            if (bill.getChangepoints().startsWith("-") || bill.getChangepoints().startsWith("+")) {
            } else {
                bill.setChangepoints("+" + bill.getChangepoints());
            }
            points.setText(bill.getChangepoints());
            // Negative changes use the green colour and all others use orange.
            int color = bill.getChangepoints().startsWith("-") ? ResUtils.getColorId(date.getContext(), "xy_pay_item_green") : ResUtils.getColorId(date.getContext(), "xy_pay_item_orange");
            points.setTextColor(points.getResources().getColor(color));

        }

        /**
         * Copies the bean's code with the legacy android.text.ClipboardManager, then shows a short
         * success toast. holder.codeView must be set before onClick runs, because both the
         * clipboard lookup and the toast text read its context.
         */
        class CopyCodeListener implements View.OnClickListener {

            private final PointsViewHolder holder;
            private final GiftbagEntity.UsergiftsBean bean;

            CopyCodeListener(PointsViewHolder holder, GiftbagEntity.UsergiftsBean bean) {
                this.holder = holder;
                this.bean = bean;
            }

            @Override
            public void onClick(View view) {
                 {
                    ClipboardManager cmb = (ClipboardManager) holder.codeView.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setText(bean.getCode());
                }
                Toast.makeText(context,
                        StringResUtils.getString(holder.codeView.getContext(),"xy_tips_copy_success"), Toast.LENGTH_SHORT).show();
            }
        }
    }

}
