/*
 * Binds each GiftbagEntity.UsergiftsBean into a GiftViewHolder row through ListAdapterBase and
 * loads its icon with the shared ImageLoaderManager. Whether a row counts as claimed rests only on
 * its code being empty or not. An empty code shows the get button, which hands the bean to the
 * GetListener; a code is shown with a copy button that puts it on the clipboard. The public gifts
 * field is the same list the base class keeps, so callers can read or edit rows directly and then
 * notify.
 */
package com.lorretra.xysdk.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorretra.xysdk.bean.GiftbagEntity;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.util.CommonUtils;
import com.lorretra.xysdk.util.StringResUtils;

import java.util.List;

/**
 * Gift list. A claimed gift (one with a code) shows its code with a copy button; an unclaimed one
 * shows a get button that calls the GetListener.
 */
public class UserGiftAdapter extends ListAdapterBase<GiftbagEntity.UsergiftsBean> {

    /**
     * Called by the get button of an unclaimed gift.
     */
    public interface GetListener {
        void onGet(GiftbagEntity.UsergiftsBean data);
    }

    /**
     * The adapter's own rows (the list getLstData returns); changes show on the next redraw.
     */
    public final List<GiftbagEntity.UsergiftsBean> gifts;
    protected Context context;
    protected LayoutInflater inflater;
    private ImageLoaderManager imageLoader;
    private GetListener listener;

    public UserGiftAdapter(Context context) {
        super(null);
        this.context = context;
        inflater = LayoutInflater.from(context);
        imageLoader = ImageLoaderManager.getInstance(context);
        // This is set after super(null) has made the empty list, so gifts and getLstData always
        // point at one object.
        gifts = getLstData();
    }

    public void setListener(GetListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBind(RecyclerView.ViewHolder holder, int position, GiftbagEntity.UsergiftsBean data, List<Object> payloads) {
        if (holder instanceof GiftViewHolder) {
            ((GiftViewHolder) holder).setData(data, position, payloads);
        }
    }

    @Override
    protected BaseViewHolder onCreate(ViewGroup parent, int viewType) {
        return new GiftViewHolder(inflater.inflate(ResUtils.getLayId(context, "xy_item_user_gift"), parent, false));
    }

    class GiftViewHolder extends BaseViewHolder {

        ImageView iconView;
        TextView nameView;
        TextView contentView;
        TextView dateView;
        TextView codeView;
        TextView getButton;
        TextView copyButton;

        public GiftViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(ResUtils.getWidgetId(context, "iv_icon"));
            nameView = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_name"));
            contentView = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_content"));
            dateView = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_date"));
            codeView = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "tv_code"));
            getButton = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "btn_get"));
            copyButton = (TextView) itemView.findViewById(ResUtils.getWidgetId(context, "btn_copy"));
        }

        @Override
        protected void setData(final GiftbagEntity.UsergiftsBean data, int position, List<Object> payloads) {
            imageLoader.displayImage(iconView, data.getIcon());
            nameView.setText(data.getGiftsName());
            contentView.setText(data.getContent());
            // The expiry line is a label followed by the date from CommonUtils.getDate.
            dateView.setText("有效期至" + CommonUtils.getDate(data.getDate()));
            // Both branches set the visibility of all three views, since a recycled holder may
            // come from a row of the other kind.
            if (TextUtils.isEmpty(data.getCode())) {
                codeView.setVisibility(View.GONE);
                copyButton.setVisibility(View.GONE);
                getButton.setVisibility(View.VISIBLE);
                getButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener is read at click time, so one set after binding still gets
                        // the call; with none set, the tap does nothing.
                        if (listener != null) {
                            listener.onGet(data);
                        }
                    }
                });
            } else {
                getButton.setVisibility(View.GONE);
                // The hidden get button drops the listener left over from an unclaimed gift this
                // holder may have shown, since that listener held the earlier gift's bean.
                getButton.setOnClickListener(null);
                codeView.setVisibility(View.VISIBLE);
                codeView.setText("礼包码：" + data.getCode());
                copyButton.setVisibility(View.VISIBLE);
                copyButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The system service is an android.content.ClipboardManager, which extends
                        // the android.text class cast to here, so the cast holds.
                        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                        // Only the bare code is copied, without the label shown in codeView.
                        cmb.setText(data.getCode());
                        // The toast text comes from a string resource looked up by name.
                        Toast.makeText(context, StringResUtils.getString(context, "xy_tips_copy_success"), Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }
}
