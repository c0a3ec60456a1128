/*
 * Shows the user's VIP level and the privileges of the level group that holds it, coloured by that
 * group. initData sets up the grid and shows any level list already cached, loadData asks the
 * server for the list, and its callback calls updateData. updateData picks the group, colours the
 * texts and the panel, and hands the group to the adapter, reusing the adapter unless the level
 * changed. It can run any number of times and does nothing until both the groups and the
 * privileges are cached.
 */
package com.lorretra.xysdk.fragment;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.adapter.VipFunctionAdapter;
import com.lorretra.xysdk.bean.LevelListResultBean;
import com.lorretra.xysdk.constant.ViewConstant;
import com.lorretra.xysdk.core.AccountCache;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.tools.ResUtils;

import java.util.List;

/**
 * The VIP page: the user's level and the eight privileges of the user's level group, unlocked or
 * locked as VipFunctionAdapter decides. Tapping a privilege opens PrivilegeDialog. The groups and
 * privileges come from the level list (LevelListCallback calls updateData once AccountCache has it).
 */
public class VipFragment extends BaseFragment {

    private TextView backView;
    private View panelView;
    private TextView levelText;
    private TextView groupText;
    private RecyclerView functionList;
    private VipFunctionAdapter functionAdapter;
    /**
     * The level functionAdapter was made with.
     */
    private int adapterLevel;

    @Override
    protected String logTag() {
        return VipFragment.class.getSimpleName();
    }

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(context, "xy_fragment_vip");
    }

    @Override
    protected void initView(View contentView) {
        backView = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "btn_back"));
        panelView = contentView.findViewById(ResUtils.getWidgetId(context, "ll_vip_panel"));
        levelText = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "tv_vip_level"));
        groupText = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "tv_vip_group"));
        functionList = (RecyclerView) contentView.findViewById(ResUtils.getWidgetId(context, "rv_vip_function"));
    }

    @Override
    protected void initData() {
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fragmentChangeListener != null) {
                    fragmentChangeListener.onFragmentHide(VipFragment.this);
                }
            }
        });
        // Four columns lay the eight privileges out in two rows.
        functionList.setLayoutManager(new GridLayoutManager(getContext(), 4));
        // Shown before the groups are known; updateData writes it again with the group's colour.
        levelText.setText("VIP" + AccountCache.vipLevel);
        // A level list loaded earlier is shown at once; the reply below refreshes it.
        updateData();
    }

    @Override
    protected void loadData() {
        ApiClient.getLevelList(new LevelListCallback(this));
    }

    /**
     * Shows the group of the user's level: the one whose range holds it, else the nearest (the
     * first below all ranges, the last above them). Needs the groups and the eight privileges.
     */
    @Override
    public void updateData() {
        // LevelListCallback may answer after the page has left its activity.
        if (levelText == null || !isAdded()) {
            return;
        }
        List<LevelListResultBean.LevelGroupInfo> levels = AccountCache.getLevelsList();
        // Without groups or without all eight privileges there is nothing to bind, so the page
        // keeps what it shows until the next call.
        if (levels == null || levels.isEmpty() || AccountCache.getPrivilegesList().size() < 8) {
            return;
        }
        int level = AccountCache.vipLevel;
        LevelListResultBean.LevelGroupInfo group = levels.get(0);
        // Keeps the last group whose start is at or below the level and stops at the first group
        // that holds it. With groups 1–5, 6–10 and 11–15 in that order, level 7 stops on 6–10,
        // level 0 keeps the first group, and level 20 ends on 11–15.
        for (LevelListResultBean.LevelGroupInfo info : levels) {
            if (level >= info.getLevelstart()) {
                group = info;
            }
            if (level >= info.getLevelstart() && level <= info.getLevelend()) {
                break;
            }
        }
        // groupui counts from 1, so groupui 1 picks the first VIP_INFO value, which sets the
        // colours below.
        ViewConstant.VIP_INFO vipInfo = ViewConstant.VIP_INFO.values()[group.getGroupui() - 1];
        int textColor = getResources().getColor(ResUtils.getColorId(context, vipInfo.getTextColorID()));
        levelText.setText("VIP" + level);
        levelText.setTextColor(textColor);
        groupText.setText(group.getName());
        groupText.setTextColor(textColor);
        // The top group draws its privileges light on a dark circle, so its panel takes the
        // group's dark colour; the others stay white.
        if (vipInfo == ViewConstant.VIP_INFO.VIP_16) {
            panelView.setBackgroundColor(getResources().getColor(ResUtils.getColorId(context, vipInfo.getBgColorID())));
        } else {
            panelView.setBackgroundColor(getResources().getColor(ResUtils.getColorId(context, "xy_white")));
        }
        // The adapter keeps the level it was made with, so a changed level makes a new one; it is
        // set on the list only after it has a group, which its binding needs.
        if (functionAdapter == null || functionList.getAdapter() == null || level != adapterLevel) {
            functionAdapter = new VipFunctionAdapter(getContext(), level);
            adapterLevel = level;
            functionAdapter.setCurrentInfo(group);
            functionList.setAdapter(functionAdapter);
        } else {
            // At the same level only the group is handed over, and the adapter is kept.
            functionAdapter.setCurrentInfo(group);
        }
    }
}
