/*
 * Lists welfare activities, each with a rounded banner image, a title and a start-to-end date
 * range. The image is loaded only after layout so its measured size can be passed to the loader.
 * updateBtn makes the whole row open the activity URL in a web view, but only for rows whose type
 * is "activityEx".
 */
package com.lorretra.xysdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretra.xysdk.bean.WelfareActivityBean;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.util.CommonUtils;
import com.lorretra.xysdk.util.WebUtils;
import com.lorretra.xysdk.view.RoundedImageView;

import java.util.List;

public class WelfareAdapter extends ListAdapterBase<WelfareActivityBean.Info> {

    protected Context context;
    protected LayoutInflater inflater;
    private ImageLoaderManager imageLoader;

    public WelfareAdapter(Context context) {
        super(null);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The loader instance is kept so setData can request sized images.
        imageLoader = ImageLoaderManager.getInstance(context);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, final int position, final WelfareActivityBean.Info info, List<Object> payloads) {
        if (holder instanceof WelfareViewHolder) {
            ((WelfareViewHolder) holder).setData(info, position, payloads);
        }
    }

    @Override
    protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new WelfareViewHolder(inflater.inflate(ResUtils.getLayId(context, "xy_item_events"), parent, false));
    }

    public void setListener(EventListener listener) {

    }

    @Override
    public int getItemCount() {
        return super.getItemCount();
    }

    public interface EventListener {

    }

    private void updateBtn(View action, final WelfareActivityBean.Info info) {
        if (action == null) {
            return;
        }
        // Holders are recycled, so the old listener is cleared first; rows of any other type then
        // have no click action. A null type throws NullPointerException from the string switch.
        action.setOnClickListener(null);
        String buttonType = info.getType();
        switch (buttonType) {
            case "activityEx":
                action.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The web view is opened with the global AppContext.context rather than
                        // the clicked view's context.
                        WebUtils.startDefWebView(AppContext.context, info.getActivityUrl());
                    }
                });
                break;
        }

    }

    class WelfareViewHolder extends BaseViewHolder {

        RoundedImageView image;
        TextView title;
        TextView date;

        public WelfareViewHolder(View itemView) {
            super(itemView);
            image = (RoundedImageView) itemView.findViewById(ResUtils.getWidgetId(itemView.getContext(), "iv_bg"));
            title = (TextView) itemView.findViewById(ResUtils.getWidgetId(itemView.getContext(), "tv_title"));
            date = (TextView) itemView.findViewById(ResUtils.getWidgetId(itemView.getContext(), "tv_date"));
        }

        @Override
        protected void setData(final WelfareActivityBean.Info info, final int position, List<Object> payloads) {
            title.setText(info.getTitle());
            image.requestLayout();
            // Posting defers the load until after the layout pass, so getWidth and getHeight
            // return measured sizes rather than zero.
            image.post( new Runnable() {
                @Override
                public void run() {
                    imageLoader.displayImageBySize(image.getWidth(),image.getHeight(),image,info.getImageUrl());
                }
            });
            image.setCornerRadiusDp(3.0F);
            // Both dates are formatted as yyyy/MM/dd and joined with " - ".
            date.setText(CommonUtils.getDateBy(info.getStartdate(), "yyyy/MM/dd") + " - " + CommonUtils.getDateBy(info.getEnddate(), "yyyy/MM/dd"));
            // The whole item view, not a separate button, is passed in as the click target.
            updateBtn(itemView, info);
        }
    }

}
