/*
 * Shows one MsgInfoBean.Info per ListView row, using BaseListAdapter's row list and inflater. Each
 * row holds a title, a content text and a time formatted through CommonUtils.getDateMin.
 */
package com.lorretra.xysdk.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretra.xysdk.bean.MsgInfoBean;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.util.CommonUtils;

/**
 * Message list: title, text and time of each message.
 */
public class MessageAdapter extends BaseListAdapter<MsgInfoBean.Info> {

    public MessageAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        MsgInfoBean.Info msg = getItem(position);
        ViewHolder holder;
        // A row's three TextViews are looked up once when it is inflated, then kept in the view's
        // tag for recycled rows.
        if (null == view) {
            view = inflater.inflate(ResUtils.getLayId(context, "xy_item_message"), viewGroup, false);
            holder = new ViewHolder();
            holder.titleView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_title"));
            holder.contentView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_content"));
            holder.dateView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_date"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Every field is set on each bind, so a reused row never shows an earlier message's text.
        holder.titleView.setText(msg.getTitle());
        holder.contentView.setText(msg.getContent());
        holder.dateView.setText(CommonUtils.getDateMin(msg.getTime()));
        return view;
    }

    private static class ViewHolder {
        private TextView titleView;
        private TextView contentView;
        private TextView dateView;
    }
}
