/*
 * Hosts the account center, a ViewPager of tab pages driven by a MagicIndicator navigator whose
 * title views scale and fade as pages swipe. initData builds the title and page lists first, then
 * the pager adapter, then the navigator, which reads those lists by tab index. Every per-tab list
 * uses the same rechargeEnabled check, so the indexes stay aligned. Routing either forwards a
 * nextPage list to the tab whose simple class name matches or, for "cancelaccount", opens a
 * cancel-account dialog. That dialog's listeners and callbacks are separate package classes that
 * reach back into this fragment's package-visible views.
 */
package com.lorretra.xysdk.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.callback.CenterActionListener;
import com.lorretra.xysdk.core.AccountCache;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.custom.indicator.MagicIndicator;
import com.lorretra.xysdk.custom.indicator.ViewPagerHelper;
import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.CommonNavigator;
import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.titles.CommonPagerTitleView;
import com.lorretra.xysdk.adapter.CenterPagerAdapter;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.tools.SmsCountDownTimer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CenterFragment extends BaseFragment implements CenterActionListener
{
    private ViewPager viewPager;
    private MagicIndicator magicIndicator;
    /**
     * The tab pages in tab order, built once by getLstFragment. getPage and updateData walk this
     * list, and getPage needs it to be built already.
     */
    private List<FragmentChangeListener> fragments;
    /**
     * The title, icon and tag lists run parallel to the page list and are indexed by tab position.
     * Each adds its third entry only when AppContext.rechargeEnabled is set, which gives 5 tabs
     * with recharge at index 2, or 4 tabs without it.
     */
    private List<String> headerTitles;
    private List<Integer> defIconResIds;
    private List<Integer> highLightIconResIds;
    private List<Integer> tagIconResIds;
    /**
     * Marks a tab with no tag image. It is compared with equals because the list holds Integer
     * objects.
     */
    private static final Integer EMPTY_TAG_ICON = -1;
    /**
     * Kept so onRefreshTag can ask the navigator's adapter to rebuild the title views.
     */
    private CommonNavigator navigator;
    /**
     * The cancel-account dialog and the views its pieces read; built on the first opening
     * (nextPage path "cancelaccount").
     */
    AlertDialog alertDialog;
    /**
     * These fields are package-visible so the separate listener and callback classes can read the
     * inputs and reset them.
     */
    CheckBox readCheckBox;
    TextView tvXYDisclaimerText;
    EditText etPassword;
    EditText etPhoneAuth;
    /**
     * Created on the first code request and reused for later ones.
     */
    private SmsCountDownTimer smsTimer;

    /**
     * The icons for unselected tabs, built once. The rechargeEnabled check must match the other
     * per-tab lists, or get(index) returns another tab's icon or runs past the end.
     */
    private List<Integer> getDefIconResId()
    {
        if (null == defIconResIds)
        {
            defIconResIds = new ArrayList<Integer>();
            defIconResIds.add(ResUtils.getDrawableId(context, "xy_user_my"));
            defIconResIds.add(ResUtils.getDrawableId(context, "xy_user_pres"));
            if (AppContext.rechargeEnabled)
            {
                defIconResIds.add(ResUtils.getDrawableId(context, "xy_user_wallet"));
            }
            defIconResIds.add(ResUtils.getDrawableId(context, "xy_user_message"));
            defIconResIds.add(ResUtils.getDrawableId(context, "xy_user_download"));
        }
        return defIconResIds;
    }

    /**
     * Same layout as getDefIconResId, holding the icons used for the selected tab.
     */
    private List<Integer> getHighLightIconResId()
    {
        if (null == highLightIconResIds)
        {
            highLightIconResIds = new ArrayList<Integer>();
            highLightIconResIds.add(ResUtils.getDrawableId(context, "xy_user_my_light"));
            highLightIconResIds.add(ResUtils.getDrawableId(context, "xy_user_pres_light"));
            if (AppContext.rechargeEnabled)
            {
                highLightIconResIds.add(ResUtils.getDrawableId(context, "xy_user_wallet_light"));
            }
            highLightIconResIds.add(ResUtils.getDrawableId(context, "xy_user_message_light"));
            highLightIconResIds.add(ResUtils.getDrawableId(context, "xy_user_download_light"));
        }
        return highLightIconResIds;
    }

    /**
     * Only the recharge tab gets a tag image, and onRefreshTag may later replace it in place.
     */
    private List<Integer> getTagIconResId()
    {
        if (null == tagIconResIds)
        {
            tagIconResIds = new ArrayList<Integer>();
            tagIconResIds.add(EMPTY_TAG_ICON);
            tagIconResIds.add(EMPTY_TAG_ICON);
            if (AppContext.rechargeEnabled)
            {
                tagIconResIds.add(ResUtils.getDrawableId(context, "xy_tag_discounts"));
            }
            tagIconResIds.add(EMPTY_TAG_ICON);
            tagIconResIds.add(EMPTY_TAG_ICON);
        }
        return tagIconResIds;
    }

    /**
     * Builds the pages once, in tab order. The user, welfare and recharge pages get
     * fragmentChangeListener, and the recharge page also reports center actions back to this
     * fragment; the message and download pages get neither.
     */
    private List<FragmentChangeListener> getLstFragment()
    {
        if (null != fragments)
        {
            return fragments;
        }
        fragments = new ArrayList<>();
        BaseFragment fragment = UserCenterFragment.newInstance();
        fragment.setFragmentChangeListener(fragmentChangeListener);
        fragments.add(fragment);
        fragment = WelfareFragment.newInstance();
        fragment.setFragmentChangeListener(fragmentChangeListener);
        fragments.add(fragment);
        if (AppContext.rechargeEnabled)
        {
            RechargeFragment rechargeFragment = RechargeFragment.newInstance(false);
            rechargeFragment.setFragmentChangeListener(fragmentChangeListener);
            rechargeFragment.setListener(this);
            fragments.add(rechargeFragment);
        }
        MessageFragment messageFragment = MessageFragment.newInstance();
        fragments.add(messageFragment);
        DownloadFragment downloadFragment = DownloadFragment.newInstance();
        fragments.add(downloadFragment);
        return fragments;
    }

    /**
     * The titles read "Mine", "Welfare", "Recharge", "Messages", "Download", with the third only
     * when recharge is enabled. Arrays.asList gives a fixed-size list, so no title can be added or
     * removed later.
     */
    private List<String> getLstHeader()
    {
        if (null != headerTitles)
        {
            return headerTitles;
        }
        if (AppContext.rechargeEnabled)
        {
            headerTitles =  Arrays.asList("我的", "福利", "充值", "消息", "下载");
        }
        else
        {
            headerTitles = Arrays.asList("我的", "福利", "消息", "下载");
        }
        return headerTitles;
    }

    /**
     * The navigator adapter reads headerTitles directly, so getLstHeader must have run first, as
     * initData does when it builds the pager adapter.
     */
    private void initMagicIndicator()
    {
        navigator = new CommonNavigator(context);
        navigator.setAdjustMode(true);
        navigator.setAdapter(new CommonNavigatorAdapter()
        {
            @Override
            public int getCount()
            {
                return headerTitles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position)
            {
                final CommonPagerTitleView pagerTitle = new CommonPagerTitleView(context);
                View view = LayoutInflater.from(context)
                      .inflate(ResUtils.getLayId(context, "xy_simple_pager_title_layout"), null);

                final ImageView iconView = view.findViewById(ResUtils.getWidgetId(context, "iv_icon"));
                final ImageView tagView = view.findViewById(ResUtils.getWidgetId(context, "iv_tag"));
                final View redPoint = view.findViewById(ResUtils.getWidgetId(context, "icon_red_point"));
                final TextView titleText = view.findViewById(ResUtils.getWidgetId(context, "tv_title"));
                titleText.setText(getLstHeader().get(position));
                // The tag image shows only when the list holds a real drawable id. INVISIBLE
                // rather than GONE keeps every title the same size.
                Integer tag = getTagIconResId().get(position);
                int visibility;
                if (EMPTY_TAG_ICON.equals(tag))
                {
                    visibility = View.INVISIBLE;
                }
                else
                {
                    visibility = View.VISIBLE;
                    tagView.setImageResource(tag);
                }
                tagView.setVisibility(visibility);
                pagerTitle.setContentView(view);
                pagerTitle.setOnPagerTitleChangeListener(new CommonPagerTitleView.OnPagerTitleChangeListener()
                {
                    @Override
                    public void onSelected(int index, int totalCount)
                    {
                        titleText.setTextColor(Color.WHITE);
                        iconView.setImageResource(getHighLightIconResId().get(index));
                        if (redPoint.getVisibility() == View.VISIBLE)
                        {
                            redPoint.setVisibility(View.INVISIBLE);
                        }
                    }

                    @Override
                    public void onDeselected(int index, int totalCount)
                    {
                        // As a color, Integer.MAX_VALUE is 0x7FFFFFFF, white at alpha 127, the
                        // same dimmed white that onEnter starts from.
                        titleText.setTextColor(Integer.MAX_VALUE);
                        iconView.setImageResource(getDefIconResId().get(index));
                    }

                    @Override
                    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight)
                    {
                        // Leaving scales the icon and tag from 1.3 down to 1.0 and fades the title
                        // alpha from 255 toward 128. At leavePercent 0.5 the scale is 1.3 - 0.3 *
                        // 0.5 = 1.15, and the alpha is (int) 191.5 = 191.
                        float scale = 1.3f - ((1.3f - 1.0f) * leavePercent);
                        iconView.setScaleX(scale);
                        iconView.setScaleY(scale);
                        tagView.setScaleX(scale);
                        tagView.setScaleY(scale);
                        titleText.setTextColor(Color.argb((int) (255 - (127) * leavePercent), 0xFF, 0xFF, 0xFF));
                    }

                    @Override
                    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight)
                    {
                        // Entering mirrors onLeave: the scale goes from 1.0 to 1.3 and the alpha
                        // from 127 to 254. At enterPercent 0.5 the scale is 1.15, and the alpha is
                        // (int) 190.5 = 190.
                        float scale = 1.0f + ((1.3f - 1.0f) * enterPercent);
                        iconView.setScaleX(scale);
                        iconView.setScaleY(scale);
                        tagView.setScaleX(scale);
                        tagView.setScaleY(scale);
                        titleText.setTextColor(Color.argb((int) (127 + (127) * enterPercent), 0xFF, 0xFF, 0xFF));
                    }
                });
                pagerTitle.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        viewPager.setCurrentItem(position);
                    }
                });
                return pagerTitle;
            }

            @Override
            public IPagerIndicator getIndicator(Context context)
            {
                // No indicator object is supplied, so selection shows only through the title
                // views' own changes.
                return null;
            }
        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    /**
     * Finds a tab page by simple class name, for example "WelfareFragment", and returns the first
     * match or null. Only BaseFragment pages can match.
     */
    private BaseFragment getPage(String className)
    {
        BaseFragment retFragment = null;
        for (FragmentChangeListener fragment : fragments)
        {
            if ((fragment instanceof BaseFragment) && fragment.getClass().getSimpleName().equals(className))
            {
                retFragment = (BaseFragment) fragment;
                break;
            }
        }
        return retFragment;
    }

    public static CenterFragment newInstance(ArrayList<String> nextPage)
    {
        Bundle args = new Bundle();
        args.putStringArrayList("nextPage", nextPage);
        CenterFragment fragment = new CenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getParameter(Bundle arguments)
    {
        super.getParameter(arguments);
    }

    @Override
    protected void initData()
    {
        Drawable drawable = getResources().getDrawable(
                ResUtils.getDrawableId(context, "xy_common_title_bg_shape"));
        magicIndicator.setBackground(drawable);
        // This order is required: the adapter needs the title and page lists, and
        // initMagicIndicator needs headerTitles and the pager to be ready.
        CenterPagerAdapter adapter = new CenterPagerAdapter(getActivity().getSupportFragmentManager(),
                getLstHeader(), getLstFragment());
        viewPager.setAdapter(adapter);
        // Keeps every page alive off screen; 5 tabs give a limit of 4, so no tab is destroyed
        // while swiping.
        viewPager.setOffscreenPageLimit(adapter.getCount() - 1);
        initMagicIndicator();
        // A route whose first entry is "recharge" opens tab 2, which is the recharge tab only when
        // recharge is enabled. Otherwise the request is ignored and the pager stays on tab 0.
        if (null != nextPage && !nextPage.isEmpty() && nextPage.get(0).equals("recharge"))
        {
            if (AppContext.rechargeEnabled)
            {
                viewPager.setCurrentItem(2);
            }
        }
    }

    @Override
    protected void initView(View view)
    {
        magicIndicator = view.findViewById(ResUtils.getWidgetId(context, "magic_indicator"));
        viewPager = view.findViewById(ResUtils.getWidgetId(context, "view_pager"));
    }

    @Override
    protected int layoutId()
    {
        return ResUtils.getLayId(context, "xy_fragment_sdk_center");
    }

    @Override
    protected void loadData()
    {
        checkNextPage();
    }

    @Override
    protected String logTag()
    {
        return CenterFragment.class.getName();
    }

    /**
     * While the festival rebate is still valid, the discounts tag is swapped for the surprised tag
     * at the same index and the titles are rebuilt. With recharge enabled the discounts tag sits
     * at index 2; with it disabled, indexOf gives -1 and nothing changes. After one swap the
     * discounts id is no longer in the list, so later calls do nothing.
     */
    @Override
    public void onRefreshTag()
    {
        if (!AccountCache.isFestivalRebateInvalid())
        {
            Integer id = ResUtils.getDrawableId(context, "xy_tag_discounts");
            int index = getTagIconResId().indexOf(id);
            if (index > 0)
            {
                getTagIconResId().set(index, ResUtils.getDrawableId(context, "xy_tag_surprised"));
                // The navigator exists only after initData, so an earlier refresh updates only the
                // list, and the titles pick up the change when they are built.
                if (null != navigator && null != navigator.getAdapter())
                {
                    navigator.getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Opens the cancel-account dialog: agreement box with the disclaimer link, password and SMS
     * code inputs, the button that sends the code to the bound phone, submit and close.
     */
    private void showCancelAccountDialog()
    {
        // The dialog is built only once. Later openings show the same dialog with whatever the
        // inputs hold, which is why the close and success paths call resetDialogData.
        if (null == alertDialog)
        {
            View view = LayoutInflater.from(context).inflate(ResUtils.getLayId(context, "xy_dialog_cancel_account"), null);
            readCheckBox = view.findViewById(ResUtils.getWidgetId(context, "cb_read"));
            tvXYDisclaimerText = view.findViewById(ResUtils.getWidgetId(context, "tv_xy_disclaimer"));
            etPassword = view.findViewById(ResUtils.getWidgetId(context, "et_password"));
            etPhoneAuth = view.findViewById(ResUtils.getWidgetId(context, "et_phone_auth"));
            final TextView authButton = view.findViewById(ResUtils.getWidgetId(context, "btn_phone_auth"));
            authButton.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Like the phone page: 60 s countdown started once, then the code is sent to
                    // the bound phone (the server picks it).
                    authButton.setClickable(false);
                    // Each run of the timer lasts 60000 ms in 1000 ms ticks, and later taps
                    // restart the same timer object.
                    if (null == smsTimer)
                    {
                        smsTimer = new SmsCountDownTimer(60000, 1000, authButton, getContext());
                    }
                    smsTimer.start();
                    ApiClient.sendCancelSms(new SmsResultCallback(CenterFragment.this));
                }
            });
            tvXYDisclaimerText.setOnClickListener(new OpenDisclaimerClickListener(this));
            view.findViewById(ResUtils.getWidgetId(context, "btn_submit")).setOnClickListener(new CancelAccountSubmitListener(this));
            view.findViewById(ResUtils.getWidgetId(context, "btn_close")).setOnClickListener(new DismissDialogClickListener(this));
            // The dialog is not cancelable, so back presses and outside taps leave it open; it
            // closes only through the close button or the success path.
            alertDialog = new AlertDialog.Builder(context).setView(view).setCancelable(false).create();
        }
        alertDialog.show();
    }

    /**
     * Sends the cancel request with the password and SMS code as entered.
     */
    void doCancelAccountSubmit()
    {
        // Its caller, CancelAccountSubmitListener, has already checked that the agreement is
        // ticked and both fields are non-empty. The response goes to CancelAccountResultCallback.
        ApiClient.cancelAccount(etPassword.getText().toString(), etPhoneAuth.getText().toString(),
                new CancelAccountResultCallback(this));
    }

    /**
     * Clears the inputs and the agreement box for the next opening.
     */
    void resetDialogData()
    {
        // The dialog must already be built, because these views are set only in
        // showCancelAccountDialog.
        etPassword.setText("");
        etPhoneAuth.setText("");
        readCheckBox.setChecked(false);
    }

    @Override
    protected boolean showNextPage(String className, ArrayList<String> nextPage)
    {
        // "cancelaccount" is no tab: it opens the cancel-account dialog.
        if ("cancelaccount".equals(className))
        {
            showCancelAccountDialog();
            return true;
        }
        // Any other name is looked up among the tabs. A match receives the nextPage list through
        // updateNextPage, and a miss returns false.
        BaseFragment fragment = getPage(className);
        if (null == fragment)
        {
            return false;
        }
        fragment.updateNextPage(nextPage);
        return true;
    }

    @Override
    public void updateData()
    {
        // Before the pages are built there is nothing to refresh. After that, every BaseFragment
        // page gets updateData, and any other entry is skipped.
        if (null == fragments)
        {
            return;
        }
        for (FragmentChangeListener fragment : fragments)
        {
            if (fragment instanceof BaseFragment)
            {
                ((BaseFragment)fragment).updateData();
            }
        }
    }
}
