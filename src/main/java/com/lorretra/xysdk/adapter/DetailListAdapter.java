/*
 * Fills one ListView row per BillInfoBean.Detail with its name and value; XYBBillAdapter gives
 * each bill holder one of these adapters for its nested list.
 */
package com.lorretra.xysdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretra.xysdk.bean.BillInfoBean;
import com.lorretra.xysdk.tools.ResUtils;

/**
 * The detail lines of an expanded bill row: a name and an amount each.
 */
public class DetailListAdapter extends BaseListAdapter<BillInfoBean.Detail> {

    public DetailListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        BillInfoBean.Detail detail = getItem(position);
        ViewHolder holder;
        // A null view means there is nothing to recycle: the row is inflated, its two TextViews
        // are looked up once and kept in the tag, and a reused row just reads them back.
        if (null == view) {
            // Inflating with the parent but without attaching lets the row take the list's layout
            // params.
            view = inflater.inflate(ResUtils.getLayId(context, "xy_item_bill_detail"), viewGroup, false);
            holder = new ViewHolder();
            holder.nameView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_name"));
            holder.valueView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_value"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.nameView.setText(detail.getName());
        holder.valueView.setText(detail.getValue());
        return view;
    }

    private static class ViewHolder {
        private TextView nameView;
        private TextView valueView;
    }
}
