/*
 * Shows each banner item's picture in a RecyclerView row. onCreate inflates the "xy_item_banner"
 * layout, found by name, and BannerViewHolder finds its "iv_banner" image in it. onBind then hands
 * the item to that holder, which has the shared ImageLoaderManager load the item's image URL into
 * the view.
 */
package com.lorretra.xysdk.page.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorretra.xysdk.adapter.ListAdapterBase;
import com.lorretra.xysdk.bean.HomeBannerBean;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResUtils;

import java.util.List;

/**
 * Banner images of the user center; a click goes to the OnItemClickListener.
 */
public class BannerAdapter extends ListAdapterBase<HomeBannerBean.BannerInfo> {

    protected Context context;
    protected LayoutInflater inflater;
    private ImageLoaderManager imageLoader;

    public BannerAdapter(Context context) {
        super(null);
        this.context = context;
        inflater = LayoutInflater.from(context);
        // Every adapter gets the same loader, because getInstance builds it only on the first
        // call.
        imageLoader = ImageLoaderManager.getInstance(context);
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, HomeBannerBean.BannerInfo info, List<Object> payloads) {
        // Holders of any other class are left unbound.
        if (holder instanceof BannerViewHolder) {
            ((BannerViewHolder) holder).setData(info, position, payloads);
        }
    }

    @Override
    protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself. viewType is not
        // read, so every row is a banner.
        return new BannerViewHolder(inflater.inflate(ResUtils.getLayId(context, "xy_item_banner"), parent, false));
    }

    class BannerViewHolder extends BaseViewHolder {

        ImageView image;

        public BannerViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(ResUtils.getWidgetId(context, "iv_banner"));
        }

        @Override
        protected void setData(HomeBannerBean.BannerInfo info, int position, List<Object> payloads) {
            // Position and payloads are not used, so each bind reloads the whole picture.
            imageLoader.displayImage(image, info.getImageurl());
        }
    }
}
