/*
 * Wires the buttons of the xy_popup_action layout to their click listeners, each given this popup
 * and the activity. BasePopupWindow supplies context and contentView. getLayoutID names the
 * layout, and initView finds views in contentView by resource name, so contentView must already
 * hold that layout when initView runs.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.view.View;

import com.lorretra.xysdk.tools.ResUtils;

/**
 * The floating menu's action popup: recharge, coupons, download (only when showDownload), logout
 * and the two ways back to the small window.
 */
public class ActionPopupWindow extends BasePopupWindow {
    private final Activity activity;
    private final boolean showDownload;

    public ActionPopupWindow(Activity activity, boolean isAutoHide, boolean showDownload) {
        super(activity, isAutoHide);
        this.activity = activity;
        this.showDownload = showDownload;
    }

    @Override
    int getLayoutID() {
        return ResUtils.getLayId(context, "xy_popup_action");
    }

    @Override
    void initView() {
        find("btn_recharge").setOnClickListener(new RechargeClickListener(this, activity));
        find("btn_coupon").setOnClickListener(new CouponClickListener(this, activity));
        View download = find("btn_download");
        // The download listener is set even when the button is hidden, so visibility alone decides
        // whether it can be pressed.
        download.setVisibility(showDownload ? View.VISIBLE : View.GONE);
        download.setOnClickListener(new DownloadClickListener(this, activity));
        find("btn_logout").setOnClickListener(new LogoutClickListener(this, activity));
        find("btn_return").setOnClickListener(new ReturnToSmallWindowListener(this, activity));
        find("iv_logo").setOnClickListener(new ReturnToSmallWindowAltListener(this, activity));
    }

    private View find(String name) {
        return contentView.findViewById(ResUtils.getWidgetId(context, name));
    }
}
