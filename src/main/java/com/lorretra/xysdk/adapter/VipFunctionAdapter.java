/*
 * Builds a fixed grid of eight VIP privileges for a chosen level group. Each bind takes the
 * privilege at that position from AccountCache, sets the label with getNameByPosition and the icon
 * with getIconIDByFeature, and tints the icon by group colour and by whether the level passed to
 * the constructor reaches the privilege's level. Tapping a cell opens PrivilegeDialog.
 * setCurrentInfo must run before the first bind because onBindViewHolder reads currentInfo without
 * a null check.
 */
package com.lorretra.xysdk.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.VectorDrawable;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.constant.ViewConstant;
import com.lorretra.xysdk.core.AccountCache;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.fragment.PrivilegeDialog;

public class VipFunctionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The level passed to the constructor, compared against the current group's level range.
     */
    private int level = 0;
    /**
     * Stays null until setCurrentInfo is called.
     */
    private LevelListResultBean.LevelGroupInfo currentInfo;

    public VipFunctionAdapter(Context context, int level) {
        this.context = context;
        this.level = level;
        inflater = LayoutInflater.from(context);
        ImageLoaderManager.getInstance(context);
    }

    public int getIconIDByFeature(Context context, int feature) {
        String name = "";
        // Feature codes are single bits from 1 to 128; any other value leaves name empty when it
        // is passed to getDrawableId.
        switch (feature) {
            case 1:
                name = "xy_ic_vip_lottery";
                break;
            case 2:
                name = "xy_ic_vip_coupon";
                break;
            case 4:
                name = "xy_ic_vip_charge_back";
                break;
            case 8:
                name = "xy_ic_vip_gift";
                break;
            case 16:
                name = "xy_ic_vip_birthday";
                break;
            case 32:
                name = "xy_ic_vip_holiday_gift";
                break;
            case 64:
                name = "xy_ic_vip_total_charge_back";
                break;
            case 128:
                name = "xy_ic_vip_service";
                break;
        }
        return ResUtils.getDrawableId(context, name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VipFunctionViewHolder(inflater.inflate(ResUtils.getLayId(context, "xy_item_vip_function"), parent, false));
    }

    public void setCurrentInfo(LevelListResultBean.LevelGroupInfo info) {
        // Choosing the same group again skips the redraw; info must be non-null, because its
        // groupui is read before any check.
        if (currentInfo != null && info.getGroupui() == currentInfo.getGroupui()) {
            return;
        }
        currentInfo = info;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VipFunctionViewHolder itemHolder = (VipFunctionViewHolder) holder;
        Context context = itemHolder.icon.getContext();

        // The label comes from the position while the icon comes from the feature, so the cached
        // list must have at least eight entries in the same order as getNameByPosition.
        final LevelListResultBean.PrivilegesInfo info = AccountCache.getPrivilegesList().get(position);
        itemHolder.nameText.setText(context.getResources().getString(getNameByPosition(position)));
        // groupui is 1-based, so groupui 1 selects the first VIP_INFO constant.
        ViewConstant.VIP_INFO vipInfo = ViewConstant.VIP_INFO.values()[currentInfo.getGroupui() - 1];
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The feature's drawable must be a vector drawable, or this cast fails.
            VectorDrawable vectorDrawable = (VectorDrawable) context.getDrawable(getIconIDByFeature(context, info.getFeature()));
            itemHolder.icon.setImageDrawable(vectorDrawable);
            itemHolder.icon.setImageTintList(itemHolder.icon.getContext().getResources().getColorStateList(ResUtils.getColorId(context,
                    vipInfo.getBgColorID())));
            itemHolder.nameText.setTextColor(context.getResources().getColor(ResUtils.getColorId(context,
                    "xysdk_black_trans")));
            itemHolder.container.setBackground(context.getResources()
                    .getDrawable(ResUtils.getDrawableId(context, "xy_vip_item_oval_shape")));
        }
        // On M and above, this tint replaces the group-colour tint set just before.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int vipLevel = 0;
            // Inside the group's range the constructor's level is used, otherwise the group's top
            // level. For group 4–6, level 5 stays 5, while level 2 or 9 becomes 6, so a privilege
            // whose level is "5" shows as reached in both cases.
            if (level >= currentInfo.getLevelstart() && level <= currentInfo.getLevelend()) {
                vipLevel = level;
            } else {
                vipLevel = currentInfo.getLevelend();
            }
            if (vipLevel >= Integer. parseInt(info.getLevel())) {
                itemHolder.icon.setImageTintList(itemHolder.icon.getContext().getResources().getColorStateList(ResUtils.getColorId(context,
                        vipInfo.getTextColorID())));
                // Reached privileges get 0x99 alpha black text, and unreached ones get fainter
                // 0x4D.
                itemHolder.nameText.setTextColor(Color.parseColor("#99000000"));
            } else {
                itemHolder.icon.setImageTintList(itemHolder.icon.getContext().getResources().getColorStateList(ResUtils.getColorId(context,
                        "vip_icon_gray")));
                itemHolder.nameText.setTextColor(Color.parseColor("#4D000000"));
            }
        }
        // The VIP_16 style overrides the earlier text colour, background and tint.
        if (vipInfo == ViewConstant.VIP_INFO.VIP_16) {
            itemHolder.nameText.setTextColor(context.getResources().getColor(ResUtils.getColorId(context,
                    "xysdk_white_trans")));
            itemHolder.container.setBackground(context.getResources()
                    .getDrawable(ResUtils.getDrawableId(context, "xy_vip_item_oval_shape_trans")));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                itemHolder.icon.setImageTintList(itemHolder.icon.getContext().getResources().getColorStateList(ResUtils.getColorId(context,
                        vipInfo.getTextColorID())));
            }
        }
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes groupui − 1, the same zero-based index used for VIP_INFO; the icon's
                // context must be a FragmentActivity.
                PrivilegeDialog dialog = PrivilegeDialog.newInstance(level, info.getFeature(), currentInfo.getGroupui()-1, currentInfo);
                dialog.show(((FragmentActivity) itemHolder.icon.getContext()));
            }
        });
    }

    @Override
    public int getItemCount() {
        // Fixed at eight to match the eight cases in getNameByPosition and getIconIDByFeature.
        return 8;
    }

    /**
     * 获取功能名称
     *
     * @param position
     * @return
     */
    public int getNameByPosition(int position) {
        String name = "";
        // Positions outside 0–7 leave name empty when it is passed to getStringID.
        switch (position) {
            case 0:
                name = "user_vip_function_lottery";
                break;
            case 1:
                name = "user_vip_function_coupon";
                break;
            case 2:
                name = "user_vip_function_charge_back";
                break;
            case 3:
                name = "user_vip_function_gift";
                break;
            case 4:
                name = "user_vip_function_birthday";
                break;
            case 5:
                name = "user_vip_function_holiday";
                break;
            case 6:
                name = "user_vip_function_total_back";
                break;
            case 7:
                name = "user_vip_function_service";
                break;
        }
        return ResUtils.getStringID(context, name);
    }

    class VipFunctionViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;
        public TextView nameText;
        public LinearLayout container;

        public VipFunctionViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(ResUtils.getWidgetId(itemView.getContext(), "iv_icon"));
            nameText = (TextView) itemView.findViewById(ResUtils.getWidgetId(itemView.getContext(), "tv_name"));
            container = (LinearLayout) itemView.findViewById(ResUtils.getWidgetId(itemView.getContext(), "ll_icon"));
        }

    }
}
