/*
 * Turns each WelfareInfoBean into a ListView row, using BaseListAdapter's list and inflater and
 * the shared ImageLoaderManager for icons. getView switches on the bean's type to pick the action
 * view's text and click. Activities open their URL through WebUtils and coupons call
 * onCouponClick. Gifts hand the bean or its code to ReceiveGiftClickListener or
 * CopyGiftClickListener, which get this adapter so they can reach giftActionListener.
 */
package com.lorretra.xysdk.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.bean.WelfareInfoBean;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.util.WebUtils;

/**
 * Welfare list of activities, coupons and gifts. An activity opens its page, a coupon asks the
 * listener to show the coupons, a gift is claimed or, once claimed, its code copied.
 */
public class WelfareAdapter2 extends BaseListAdapter<WelfareInfoBean> {

    /**
     * The actions of the rows; set with setListener.
     */
    public interface ItemActionListener {
        void onCopyGiftClick(String code);

        void onCouponClick();

        void onReceiveGiftClick(String giftId);
    }

    /**
     * Read by CopyGiftClickListener and ReceiveGiftClickListener; null means the clicks do nothing.
     */
    ItemActionListener giftActionListener;
    private ImageLoaderManager imageLoader;

    public WelfareAdapter2(Context context) {
        super(context);
        imageLoader = ImageLoaderManager.getInstance(context);
    }

    public void setListener(ItemActionListener listener) {
        this.giftActionListener = listener;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        final WelfareInfoBean bean = getItem(position);
        ViewHolder holder;
        // Views are looked up once per inflated row and kept in its tag.
        if (null == view) {
            view = inflater.inflate(ResUtils.getLayId(context, "xy_item_welfare"), viewGroup, false);
            holder = new ViewHolder();
            holder.iconView = (ImageView) view.findViewById(ResUtils.getWidgetId(context, "iv_icon"));
            holder.titleView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_title"));
            holder.contentView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_content"));
            holder.dateView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_date"));
            holder.actionView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "btn_action"));
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // A row without an icon hides the image; a row with one makes the image visible again in
        // case this recycled row had hidden it.
        if (TextUtils.isEmpty(bean.getIcon())) {
            holder.iconView.setVisibility(View.GONE);
        } else {
            holder.iconView.setVisibility(View.VISIBLE);
            imageLoader.displayImage(holder.iconView, bean.getIcon());
        }
        holder.titleView.setText(bean.getTitle());
        // Visibility and text are both reset on every bind, which also clears a gift code that a
        // recycled row may be showing in this view.
        holder.contentView.setVisibility(TextUtils.isEmpty(bean.getContent()) ? View.GONE : View.VISIBLE);
        holder.contentView.setText(bean.getContent());
        holder.dateView.setText(bean.getDate());
        // An activity without a page gets no 查看, as the hot activity list leaves it untappable.
        holder.actionView.setVisibility(bean.getType() == WelfareInfoBean.TYPE_ACTIVITY && TextUtils.isEmpty(bean.getUrl()) ? View.GONE : View.VISIBLE);
        // Every branch sets both the text and the click, so no row keeps a previous row's action.
        switch (bean.getType()) {
            case WelfareInfoBean.TYPE_ACTIVITY:
                holder.actionView.setText("查看");
                holder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This only runs with a URL present, since an activity without one has its
                        // action view hidden above.
                        WebUtils.startDefWebView(context, bean.getUrl());
                    }
                });
                break;
            case WelfareInfoBean.TYPE_COUPON:
                holder.actionView.setText("查看");
                holder.actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so setListener may come after the
                        // rows are drawn.
                        if (null != giftActionListener) {
                            giftActionListener.onCouponClick();
                        }
                    }
                });
                break;
            case WelfareInfoBean.TYPE_GIFT:
                // A claimed gift carries its code.
                if (TextUtils.isEmpty(bean.getCode())) {
                    holder.actionView.setText("领取");
                    // Each bind makes a new listener that holds this row's bean.
                    holder.actionView.setOnClickListener(new ReceiveGiftClickListener(this, bean));
                } else {
                    // The content line is forced visible even when the bean has no content, and
                    // its text is replaced by the labelled code.
                    holder.contentView.setVisibility(View.VISIBLE);
                    holder.contentView.setText("礼包码：" + bean.getCode());
                    holder.actionView.setText("复制");
                    holder.actionView.setOnClickListener(new CopyGiftClickListener(this, bean.getCode()));
                }
                break;
            default:
                // Any other type keeps the action view visible but blank, and a tap on it does
                // nothing.
                holder.actionView.setText("");
                holder.actionView.setOnClickListener(null);
                break;
        }
        return view;
    }

    private static class ViewHolder {
        private ImageView iconView;
        private TextView titleView;
        private TextView contentView;
        private TextView dateView;
        private TextView actionView;
    }
}
