/*
 * Builds a dialog for one VIP privilege from its arguments plus a group object held only in
 * memory. newInstance stores the level, feature and group index in the arguments and sets
 * groupInfo directly; getParameter reads the arguments back, and initData looks up the privilege
 * in AccountCache by feature. If either the group or the privilege is missing, the dialog closes
 * at once. Otherwise it tints the icon and writes the name, the content and the locked or unlocked
 * status.
 */
package com.lorretra.xysdk.fragment;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.adapter.VipFunctionAdapter;
import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.constant.ViewConstant;
import com.lorretra.xysdk.core.AccountCache;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.util.CommonUtils;

/**
 * One VIP privilege (VipFunctionAdapter opens it on a tap): its icon, name and content, and
 * whether it is unlocked at the user's level. The level is judged as VipFunctionAdapter does: a
 * level inside the group's range as is, otherwise the group's top level.
 */
public class PrivilegeDialog extends BaseDialogFragment {

    /**
     * The user's level as given, before initData fits it into the group's range.
     */
    private int level;
    private int feature;
    /**
     * Index into ViewConstant.VIP_INFO.values(); it picks the tint used when the privilege is
     * unlocked.
     */
    private int groupIndex;
    /**
     * The group shown on the VIP page; not kept in the arguments (the bean is not parcelable).
     */
    private LevelListResultBean.LevelGroupInfo groupInfo;

    private View iconContainer;
    private ImageView iconView;
    private TextView nameText;
    private TextView contentText;
    private TextView statusText;
    private TextView ensureButton;

    /**
     * @param level      the user's VIP level
     * @param feature    the privilege's feature flag (1 to 128)
     * @param groupIndex the 0-based group index into ViewConstant.VIP_INFO
     * @param info       the group shown
     */
    public static PrivilegeDialog newInstance(int level, int feature, int groupIndex, LevelListResultBean.LevelGroupInfo info) {
        // These keys must match the ones read in getParameter.
        Bundle args = new Bundle();
        args.putInt("level", level);
        args.putInt("feature", feature);
        args.putInt("groupIndex", groupIndex);
        PrivilegeDialog dialog = new PrivilegeDialog();
        dialog.setArguments(args);
        // Only this field is set directly, so a dialog that the system creates rather than
        // newInstance has groupInfo null.
        dialog.groupInfo = info;
        return dialog;
    }

    /**
     * Shows the dialog over the activity's pages.
     */
    public void show(FragmentActivity activity) {
        // The class's simple name serves as the fragment tag.
        show(activity.getSupportFragmentManager(), PrivilegeDialog.class.getSimpleName());
    }

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(getContext(), "xy_dialog_vip_privilege");
    }

    @Override
    protected int initWindowWidth() {
        return getPx("xy_privilege_dialog_width");
    }

    @Override
    protected int initWindowHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected String initModule() {
        return "vip";
    }

    @Override
    protected void getParameter(Bundle bundle) {
        level = bundle.getInt("level");
        feature = bundle.getInt("feature");
        groupIndex = bundle.getInt("groupIndex");
    }

    @Override
    protected View initView() {
        iconContainer = rootView.findViewById(ResUtils.getWidgetId(getContext(), "ll_icon"));
        iconView = (ImageView) rootView.findViewById(ResUtils.getWidgetId(getContext(), "iv_icon"));
        nameText = (TextView) rootView.findViewById(ResUtils.getWidgetId(getContext(), "tv_name"));
        contentText = (TextView) rootView.findViewById(ResUtils.getWidgetId(getContext(), "tv_content"));
        statusText = (TextView) rootView.findViewById(ResUtils.getWidgetId(getContext(), "tv_status"));
        ensureButton = (TextView) rootView.findViewById(ResUtils.getWidgetId(getContext(), "btn_ensure"));
        return rootView;
    }

    @Override
    protected void initData() {
        ensureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss lets the dialog close even after the activity's state
                // has been saved.
                dismissAllowingStateLoss();
            }
        });
        // Re-created after the process was restored, the group and the privileges are gone.
        LevelListResultBean.PrivilegesInfo info = null;
        // The first privilege with a matching feature wins; when none matches, info stays null.
        for (LevelListResultBean.PrivilegesInfo privilege : AccountCache.getPrivilegesList()) {
            if (privilege.getFeature() == feature) {
                info = privilege;
                break;
            }
        }
        if (groupInfo == null || info == null) {
            dismissAllowingStateLoss();
            return;
        }
        // For a group from 4 to 6, level 5 stays 5, while level 9 and level 2 both become 6.
        int vipLevel = level >= groupInfo.getLevelstart() && level <= groupInfo.getLevelend() ? level : groupInfo.getLevelend();
        // The privilege's level is a string parsed here, and a non-numeric value throws
        // NumberFormatException. For example, a level of "5" is unlocked at VIP level 5 or above.
        boolean unlocked = vipLevel >= Integer.parseInt(info.getLevel());
        // groupIndex must lie within VIP_INFO's values, or this throws.
        ViewConstant.VIP_INFO vipInfo = ViewConstant.VIP_INFO.values()[groupIndex];

        // A new VipFunctionAdapter is made only to look up the icon for the feature.
        iconView.setImageResource(new VipFunctionAdapter(getContext(), level).getIconIDByFeature(getContext(), feature));
        // Image tint lists exist from API 21 on, so older devices show the icon untinted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Unlocked takes the group's text color, and locked takes a gray.
            String tint = unlocked ? vipInfo.getTextColorID() : "vip_icon_gray";
            iconView.setImageTintList(ColorStateList.valueOf(getResources().getColor(ResUtils.getColorId(getContext(), tint))));
        }
        iconContainer.setBackgroundResource(ResUtils.getDrawableId(getContext(), "xy_vip_item_oval_shape"));
        nameText.setText(info.getName());
        contentText.setText(info.getContent());
        if (unlocked) {
            statusText.setText(CommonUtils.getString(getContext(), "xy_privilege_unlocked"));
        } else {
            // The locked text includes the level the privilege needs.
            statusText.setText(String.format(CommonUtils.getString(getContext(), "xy_privilege_locked"), info.getLevel()));
        }
    }
}
