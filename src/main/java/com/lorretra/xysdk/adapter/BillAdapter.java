/*
 * Binds bill entries to list rows, each showing a title built from the bill's subject or category,
 * optional info, the date, the total amount and a nested detail list that opens in place. The open
 * state is kept on the BillInfoBean itself. Tapping the expand area flips that flag and calls
 * notifyDataSetChanged, and the next getView pass shows the details and a rotated arrow. Rows are
 * recycled through a ViewHolder, so every bind sets each view's visibility and content explicitly
 * instead of relying on the inflated defaults.
 */
package com.lorretra.xysdk.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.BillInfoBean;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.ui.view.ExpandListView;
import com.lorretra.xysdk.util.CommonUtils;

public class BillAdapter extends BaseListAdapter<BillInfoBean>
{
    /**
     * Gift and coupon actions a host registers. The package's click listeners call
     * onReceiveGiftClick with a welfare bean's id and onCopyGiftClick with a gift code.
     */
    public interface GiftActionListener
    {
        void onCouponClick();
        void onReceiveGiftClick(String id);
        void onCopyGiftClick(String id);
    }

    public BillAdapter(Context context)
    {
        super(context);
    }

    /**
     * A non-empty subject wins and is shown after the xy_prefix_buy string. Otherwise billCategory
     * picks a string resource, and an unknown category gives an empty title; for example, subject
     * "" with category "xypay" returns the xy_xyb_pay string. A switch on a null String throws
     * NullPointerException, so billCategory must be non-null whenever subject is empty.
     */
    String getTitle(String subject, String billCategory)
    {
        if (!TextUtils.isEmpty(subject))
        {
            return CommonUtils.getString(context, "xy_prefix_buy") + subject;
        }
        String title = "";
        switch (billCategory)
        {
            case "recharge":
                title = CommonUtils.getString(context, "xy_xyb_recharge");
                break;
            case "xypay":
                title = CommonUtils.getString(context, "xy_xyb_pay");
                break;
            case "overdue":
                title = CommonUtils.getString(context, "xy_xyb_overdue");
                break;
            case "points_convert":
                title = CommonUtils.getString(context, "xy_xyb_exchange");
                break;
            case "retroactive":
                title = CommonUtils.getString(context, "xy_xyb_retroactive");
                break;
            case "month_recharge_rebate":
                title = CommonUtils.getString(context, "xy_xyb_month_rebate");
                break;
            case "pay_rebate":
                title = CommonUtils.getString(context, "xy_xyb_pay_rebate");
                break;
            case "recharge_rebate":
                title = CommonUtils.getString(context, "xy_xyb_recharge_rebate");
                break;
            default:
                break;
        }
        return title;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup)
    {
        final BillInfoBean bill = getItem(position);
        ViewHolder holder;

        // Inflation and id lookups happen only for a fresh row. A recycled row reuses its holder,
        // including the DetailListAdapter attached below, so each row keeps one detail adapter for
        // its whole lifetime.
        if (null == view)
        {
            int layoutId = ResUtils.getLayId(context, "xy_item_xyb_bill");
            view = inflater.inflate(layoutId, viewGroup, false);
            holder = new ViewHolder();
            holder.expandButton = view.findViewById(ResUtils.getWidgetId(context, "btn_expand"));
            holder.arrowIcon = view.findViewById(ResUtils.getWidgetId(context, "iv_arrow"));
            holder.titleView = view.findViewById(ResUtils.getWidgetId(context, "tv_title"));
            holder.infoView = view.findViewById(ResUtils.getWidgetId(context, "tv_info"));
            holder.dateView = view.findViewById(ResUtils.getWidgetId(context, "tv_date"));
            holder.totalAmountView = view.findViewById(ResUtils.getWidgetId(context, "tv_total_amount"));
            holder.detailList = view.findViewById(ResUtils.getWidgetId(context, "lv_details"));
            holder.detailList.setAdapter(new DetailListAdapter(context));
            view.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) view.getTag();
        }
        holder.titleView.setText(getTitle(bill.getSubject(), bill.getBillCategory()));
        // Both branches set visibility because a recycled row may still carry the previous bill's
        // state; GONE lets the row collapse when there is no info.
        if (TextUtils.isEmpty(bill.getInfo()))
        {
            holder.infoView.setVisibility(View.GONE);
        }
        else
        {
            holder.infoView.setVisibility(View.VISIBLE);
            holder.infoView.setText(bill.getInfo());
        }
        holder.dateView.setText(bill.getDate());
        holder.totalAmountView.setText(bill.getTotalAmount());
        // The list is hidden before the flag is checked, so a row recycled from an expanded bill
        // does not keep showing details for a collapsed one.
        holder.detailList.setVisibility(View.GONE);
        if (bill.isShowDetails())
        {
            holder.detailList.setVisibility(View.VISIBLE);
            DetailListAdapter detailListAdapter = (DetailListAdapter) holder.detailList.getAdapter();
            detailListAdapter.addAll(bill.getLstDetails(), true);
        }
        // With no details, the arrow is made INVISIBLE, which keeps its layout space. The click
        // listener is also cleared, so a recycled row cannot toggle a bill that has nothing to
        // show.
        if (null == bill.getLstDetails() || bill.getLstDetails().isEmpty())
        {
            holder.arrowIcon.setVisibility(View.INVISIBLE);
            holder.expandButton.setOnClickListener(null);
        }
        else
        {
            holder.arrowIcon.setVisibility(View.VISIBLE);
            holder.expandButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // The flag lives on the bean, not the view, so it survives recycling;
                    // notifyDataSetChanged then reruns getView, which applies the new visibility
                    // and arrow.
                    boolean isShowDetail = !bill.isShowDetails();
                    bill.setShowDetails(isShowDetail);
                    notifyDataSetChanged();
                }
            });
            int id = ResUtils.getDrawableId(context, "xy_icon_expand");
            Drawable drawable = context.getResources().getDrawable(id);
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // An expanded row gets a new copy of the arrow bitmap rotated 90 degrees on every
            // bind. A collapsed row uses the drawable's bitmap unchanged.
            if (bill.isShowDetails())
            {
                //旋转图片
                Matrix matrix = new Matrix();
                matrix.setRotate(90);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
            holder.arrowIcon.setImageBitmap(bitmap);
        }
        return view;
    }

    private static class ViewHolder
    {
        private LinearLayout expandButton;
        private ImageView arrowIcon;
        private TextView titleView;
        private TextView infoView;
        private TextView dateView;
        private TextView totalAmountView;
        private ExpandListView detailList;
    }

    private static class CouponViewHolder
    {
        private ImageView iconView;
        private TextView titleView;
        private TextView subtitleView;
        private TextView statusView;
        private TextView valueView;
    }

}
