/*
 * Runs the account page: initView binds the views by resource name, onCreate reads the "link"
 * argument, and initData does the rest. When AccountCache asks for an update, initData only
 * fetches the account and, on success, calls itself again. Otherwise it fills the header and gives
 * each entry a listener that lazily builds a sub-page and shows it through fragmentChangeListener.
 * It then follows linkTarget by simulating those clicks and builds the banner once per view. The
 * banner loads its items from ApiClient, draws one dot per item and rotates every 10 seconds on
 * the shared handler while bannerShown is true, until onDestroyView clears the handler.
 */
package com.lorretra.xysdk.fragment;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.page.adapter.BannerAdapter;
import com.lorretra.xysdk.adapter.ListAdapterBase;
import com.lorretra.xysdk.core.AccountCache;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.bean.AccountResultBean;
import com.lorretra.xysdk.bean.HomeBannerBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.util.WebUtils;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.ui.view.CommonEnsureDialog;
import com.lorretra.xysdk.view.ActionPopupWindow;
import com.lorretra.xysdk.view.common.ToastUtils;
import com.lorretra.xysdk.view.discretescrollview.DSVOrientation;
import com.lorretra.xysdk.view.discretescrollview.DiscreteScrollView;
import com.lorretra.xysdk.view.discretescrollview.transform.Pivot;
import com.lorretra.xysdk.view.discretescrollview.transform.ScaleTransformer;

public class UserCenterFragment extends BaseFragment {

    /**
     * Each sub-page is created on its first click and then kept, so reopening an entry shows the
     * same instance; each one gets fragmentChangeListener when it is made.
     */
    private ChangePhoneFragment changePhoneFragment;
    private CouponListFragment couponsFragment;
    private CouponFragment3 giftFragment;
    private PayFragment payFragment;
    private MessageFragment msgFragment;
    private CouponFragment2 eventFragment;
    private VipFragment vipFragment;
    private ChangePwdFragment changePwdFragment;
    private BillFragment billFragment;
    private ProductFragment productFragment;
    private IdAuthFragment authFragment;

    /**
     * The "我的" tab; onCreate reads its arguments.
     */
    public static UserCenterFragment newInstance() {
        // The bundle is left empty, so onCreate's getString("link") gives null and initData skips
        // the link handling; a caller that wants a deep link must put "link" into the arguments
        // before onCreate runs.
        Bundle args = new Bundle();
        UserCenterFragment fragment = new UserCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Works in two phases. If the cache asks for an update, this run only starts the fetch and
     * returns, and a successful reply calls initData again. A run past that check reassigns every
     * listener below, replacing those from earlier runs.
     */
    @Override
    protected void initData() {
        if (AccountCache.needUpdateAccount()) {
            ApiClient.getAccountInfo(new ApiCallback<AccountResultBean>() {

                @Override
                public void onSuccess(AccountResultBean result) {
                    // The reply is handled on the UI thread because the rerun touches views; a
                    // page detached meanwhile has none to touch.
                    if (getActivity() == null)
                        return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            initData();
                        }
                    });
                }

                @Override
                public void onFailure(int code, String msg) {
                    // Code 4 ends the session: a toast, then logout through the application
                    // context rather than the activity. It is posted through the game's activity,
                    // so a page detached meanwhile still logs out (with no toast).
                    if (4 == code) {
                        AppContext.mainActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.XYToast(getActivity(), "账号登出");
                                XYSDK.logoutAccount(AppContext.context, "SDK_LOGOUT_ACCOUNT");
                            }
                        });
                        return;
                    }

                    if (getActivity() == null)
                        return;

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.XYToast(getActivity(), "网络请求失败");
                        }
                    });
                }
            });
            // Until a successful reply reruns this method, the views keep whatever an earlier run
            // set; after a failure they stay as they are.
            return;
        }

        // The pay entry follows AppContext.payEnabled on every full run, so a change to the flag
        // shows up the next time initData runs.
        if (!AppContext.payEnabled) {
            payView.setVisibility(View.GONE);
        } else {
            payView.setVisibility(View.VISIBLE);
        }

        // The header texts are set only when a phone number is known; otherwise name, VIP text and
        // phone keep their previous values.
        if (AppContext.phoneNumber != null && !AppContext.phoneNumber.isEmpty()) {
            // Masks the middle digits: "13812345678" gives "138" + "****" + "5678". The number
            // needs at least 7 characters, because substring(7) throws on anything shorter.
            phoneText.setText(AppContext.phoneNumber.substring(0, 3) + "****" + AppContext.phoneNumber.substring(7));
            // The VIP level is appended as is, so level 3 shows "VIP3".
            vipText.setText("VIP" + AccountCache.vipLevel);
            userNameText.setText(AppContext.userName);
        }

        // Every entry below follows one pattern: build the sub-page on its first click, give it
        // fragmentChangeListener, then ask the listener to show it.
        changePwdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (changePwdFragment == null) {
                    changePwdFragment = new ChangePwdFragment();
                    changePwdFragment.setFragmentChangeListener(fragmentChangeListener);
                }
                fragmentChangeListener.onFragmentShow(changePwdFragment);
            }
        });

        authView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (authFragment == null) {
                    authFragment = new IdAuthFragment();
                    authFragment.setFragmentChangeListener(fragmentChangeListener);
                }
                fragmentChangeListener.onFragmentShow(authFragment);
            }
        });

        changePhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (changePhoneFragment == null) {
                    changePhoneFragment = new ChangePhoneFragment();
                    changePhoneFragment.setFragmentChangeListener(fragmentChangeListener);
                }
                fragmentChangeListener.onFragmentShow(changePhoneFragment);
            }
        });

        logoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is built once and reused. The isShowing check keeps a second tap from
                // showing it again and rebinding its button while it is open.
                if (logoutDialog == null) {
                    logoutDialog = new CommonEnsureDialog(getContext());
                }
                if (!logoutDialog.isShowing()) {
                    logoutDialog.show();
                    logoutDialog.getContentView().setText("是否退出登录");
                    logoutDialog.getEnsureBtn().setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Confirming ends the session and also finishes the host activity, not
                            // just this page.
                            XYSDK.logoutAccount(getContext(), "SDK_LOGOUT_ACCOUNT");
                            fragmentChangeListener.onFragmentHide(UserCenterFragment.this);
                            getActivity().finish();
                        }
                    });
                }
            }
        });

        couponsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (couponsFragment == null) {
                    couponsFragment = new CouponListFragment();
                    couponsFragment.setFragmentChangeListener(fragmentChangeListener);
                }
                fragmentChangeListener.onFragmentShow(couponsFragment);
            }
        });

        giftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (giftFragment == null) {
                    giftFragment = new CouponFragment3();
                    giftFragment.setFragmentChangeListener(fragmentChangeListener);
                }
                fragmentChangeListener.onFragmentShow(giftFragment);
            }
        });

        payView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the pay page is refreshed through updateData when it is reopened; the other
                // sub-pages are shown as they were left.
                if (payFragment == null) {
                    payFragment = new PayFragment();
                    payFragment.setFragmentChangeListener(fragmentChangeListener);
                } else {
                    payFragment.updateData();
                }
                fragmentChangeListener.onFragmentShow(payFragment);
            }
        });

        msgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (msgFragment == null) {
                    msgFragment = new MessageFragment();
                    msgFragment.setFragmentChangeListener(fragmentChangeListener);
                }
                fragmentChangeListener.onFragmentShow(msgFragment);
            }
        });

        eventView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (eventFragment == null) {
                    eventFragment = new CouponFragment2();
                    eventFragment.setFragmentChangeListener(fragmentChangeListener);
                }
                fragmentChangeListener.onFragmentShow(eventFragment);
            }
        });

        vipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vipFragment == null) {
                    vipFragment = new VipFragment();
                    vipFragment.setFragmentChangeListener(fragmentChangeListener);
                }
                fragmentChangeListener.onFragmentShow(vipFragment);
            }
        });

        // Tapping the VIP text opens the same VipFragment instance as the VIP entry, because both
        // share the vipFragment field.
        vipText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vipFragment == null) {
                    vipFragment = new VipFragment();
                    vipFragment.setFragmentChangeListener(fragmentChangeListener);
                }
                fragmentChangeListener.onFragmentShow(vipFragment);
            }
        });

        billView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (billFragment == null) {
                    billFragment = new BillFragment();
                    billFragment.setFragmentChangeListener(fragmentChangeListener);
                }
                fragmentChangeListener.onFragmentShow(billFragment);
            }
        });

        downloadView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Download and service share the popupWindow field, so opening one closes any
                // popup either of them left open. The two differ only in the third constructor
                // argument.
                if (popupWindow != null) 
                    popupWindow.dismiss();
                popupWindow = new ActionPopupWindow(getActivity(), true, true);
                
                int xOff = 0, yOff = 0;
                int[] loc = new int[2];
                downloadView.getLocationOnScreen(loc);
                // Puts the popup just right of the button. With START|BOTTOM gravity, the x offset
                // counts from the window's left and the y offset from its bottom. For example, a
                // button at x=40 with width 200 and a padding_12 of 12 px gives xOff 252, while
                // yOff is the fixed padding_120 size.
                xOff = loc[0] + downloadView.getWidth() + getActivity().getResources().getDimensionPixelSize(ResUtils.getDimenId(getContext(), "xy_new1600_common_padding_12"));
                yOff = getActivity().getResources().getDimensionPixelSize(ResUtils.getDimenId(getContext(), "xy_new1600_common_padding_120"));

                // setElevation exists only from API 21, so on older devices the popup is shown
                // without a shadow.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    popupWindow.setElevation(12.0f);
                }
                // The x offset is computed from serviceView, but the popup is still placed by the
                // same START|BOTTOM rule as the download popup.
                popupWindow.showAtLocation(downloadView, Gravity.START | Gravity.BOTTOM, xOff, yOff);
            }
        });

        serviceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null) 
                    popupWindow.dismiss();
                popupWindow = new ActionPopupWindow(getActivity(), true, false);
                
                int xOff = 0, yOff = 0;
                int[] loc = new int[2];
                serviceView.getLocationOnScreen(loc);
                xOff = loc[0] + serviceView.getWidth() + getActivity().getResources().getDimensionPixelSize(ResUtils.getDimenId(getContext(), "xy_new1600_common_padding_12")); 
                yOff = getActivity().getResources().getDimensionPixelSize(ResUtils.getDimenId(getContext(), "xy_new1600_common_padding_120"));

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    popupWindow.setElevation(12.0f);
                }
                popupWindow.showAtLocation(serviceView, Gravity.START | Gravity.BOTTOM, xOff, yOff);
            }
        });

        // A missing argument leaves linkTarget null, which TextUtils.isEmpty treats as empty, and
        // unknown values match no case and do nothing. linkTarget is never cleared, so each full
        // run of initData follows the link again.
        if (!TextUtils.isEmpty(linkTarget)) {
            // performClick runs the listeners assigned above straight away, so this block has to
            // stay after them or the clicks would reach no listener.
            switch (linkTarget) {
                case "MSG Fragment":
                    msgView.performClick();
                    break;
                case "VIP Fragment":
                    // Inside the "com.lorretra.market" package the VIP target opens the market's
                    // web page instead of VipFragment. Both branches request the message page
                    // last.
                    if ("com.lorretra.market".equals(getContext().getPackageName())) {
                        WebUtils.startMarketPageView(getActivity(), "vip");
                        msgView.performClick();
                    } else {
                        vipView.performClick();
                        msgView.performClick();
                    }
                    break;
                case "coupons Fragment":
                    if ("com.lorretra.market".equals(getContext().getPackageName()))
                        WebUtils.startMarketPageView(getActivity(), "coupons");
                    else
                        couponsView.performClick();
                    break;
                case "EVENT Fragment":
                    eventView.performClick();
                    break;
                case "EVENT gift Fragment":
                    giftView.performClick();
                    break;
                // The monthly-card target has no entry view, so it shows ProductFragment directly
                // and shares that instance with the banner's product items.
                case "EVENT monthlyCard Fragment":
                    if (productFragment == null) {
                        productFragment = new ProductFragment();
                        productFragment.setFragmentChangeListener(fragmentChangeListener);
                    }
                    fragmentChangeListener.onFragmentShow(productFragment);
                    break;
            }
        }

        // Do banner
        if (bannerScroll.getAdapter() == null) {
            bannerAdapter = new BannerAdapter(getContext());
            bannerAdapter.setOnItemClickListener(new ListAdapterBase.OnItemClickListener<HomeBannerBean.BannerInfo>() {
                @Override
                public void onItemClick(View itemView, int position, HomeBannerBean.BannerInfo itemData) {
                    switch (itemData.getType()) {
                        case "product":
                            // A product item opens ProductFragment only when its link equals
                            // PRODUCT_LINK; any other product link is ignored.
                            if (itemData.getLinkurl().equals(ProductFragment.PRODUCT_LINK)) {
                                if (productFragment == null) {
                                    productFragment = new ProductFragment();
                                    productFragment.setFragmentChangeListener(fragmentChangeListener);
                                }
                                fragmentChangeListener.onFragmentShow(productFragment);
                            }
                            break;
                        case "activity":
                            // Activity items open their link in a web view started with the
                            // application context rather than this page's activity.
                            WebUtils.startDefWebView(AppContext.context, itemData.getLinkurl());
                            break;
                        default:
                            break;
                    }
                }
            });
            bannerScroll.setOrientation(DSVOrientation.HORIZONTAL);
            // Keeps up to 20 items off screen as built views, so scrolling back through the banner
            // does not rebind them.
            bannerScroll.setItemViewCacheSize(20);

            bannerScroll.setAdapter(bannerAdapter);

            bannerScroll.setItemTransitionTimeMillis(150);
            // With min and max scale both 1.0, items keep full size at every distance from the
            // center, so the transformer does not shrink any item.
            bannerScroll.setItemTransformer(new ScaleTransformer.Builder()
                    .setMinScale(1.0f)
                    .setMaxScale(1.0f)
                    .setCloseToCenter(0.01f)
                    .setPivotY(Pivot.Y.CENTER).build());

            // Set indicator position
            bannerScroll.addOnItemChangedListener(new DiscreteScrollView.OnItemChangedListener<RecyclerView.ViewHolder>() {
                @Override
                public void onCurrentItemChanged(RecyclerView.ViewHolder viewHolder, int adapterPosition) {

                    // Relies on there being one dot per banner item, in the same order. Only the
                    // dot at the current position is activated and widened to padding_14, while
                    // every other dot gets padding_10. For example, moving to item 2 of 3 widens
                    // dot 2 and narrows dots 0 and 1.
                    for (int i = 0; i < bannerIndicator.getChildCount(); ++i) {
                        LinearLayout.LayoutParams cp = (LinearLayout.LayoutParams) bannerIndicator.getChildAt(i).getLayoutParams();
                        View cv = bannerIndicator.getChildAt(i);
                        if (i == adapterPosition) {
                            cv.setActivated(true);
                            cp.width = getContext().getResources().getDimensionPixelSize(ResUtils.getDimenId(getContext(), "xy_new1600_common_padding_14"));
                        } else {
                            cv.setActivated(false);
                            cp.width = getContext().getResources().getDimensionPixelSize(ResUtils.getDimenId(getContext(), "xy_new1600_common_padding_10"));
                        }
                        bannerIndicator.getChildAt(i).setLayoutParams(cp);
                    }
                }
            });

            ApiClient.getHomeBanner(new ApiCallback<HomeBannerBean>() {
                @Override
                public void onFailure(int code, String msg) {
                    super.onFailure(code, msg);
                    // Failure hides only the scroll view; the container and the dots keep their
                    // current visibility. A page detached meanwhile has nothing to hide.
                    if (getActivity() == null)
                        return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            bannerScroll.setVisibility(View.GONE);
                        }
                    });
                }

                @Override
                public void onSuccess(final HomeBannerBean bannerBean) {
                    super.onSuccess(bannerBean);
                    if (getActivity() == null)
                        return;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // An empty or missing list hides both container and dots. It also
                            // clears bannerShown, so no rotation is started.
                            if (bannerBean == null || bannerBean.getList() == null || bannerBean.getList().isEmpty()) {
                                // Hide banner
                                bannerContainer.setVisibility(View.GONE);
                                bannerIndicator.setVisibility(View.GONE);
                                bannerShown = false;
                                return;
                            }

                            // A single item gets no dots, since there is nothing to page through.
                            if (bannerBean.getList().size() == 1)
                                bannerIndicator.setVisibility(View.GONE);
                            else
                                bannerIndicator.setVisibility(View.VISIBLE);
                            bannerShown = true;
                            // Items are appended to the adapter made in this setup block, so it
                            // holds the items of this reply.
                            bannerAdapter.addAll(bannerBean.getList());
                            bannerScroll.setVisibility(View.VISIBLE);
                            bannerContainer.setVisibility(View.VISIBLE);
                            bannerScroll.requestLayout();
                            // Add indicators
                            bannerIndicator.removeAllViews();
                            for (int i = 0; i < bannerBean.getList().size(); ++i) {
                                View indic = new View(getContext());
                                // Each dot is padding_10 wide and padding_3 tall, with padding_2
                                // margins on both sides. The first dot starts activated and
                                // widened to padding_14 to match the starting position 0.
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getContext().getResources().getDimensionPixelSize(ResUtils.getDimenId(getContext(), "xy_new1600_common_padding_10")),
                                        getContext().getResources().getDimensionPixelSize(ResUtils.getDimenId(getContext(), "xy_new1600_common_padding_3")));
                                lp.leftMargin = getContext().getResources().getDimensionPixelSize(ResUtils.getDimenId(getContext(), "xy_new1600_common_padding_2"));
                                lp.rightMargin = getContext().getResources().getDimensionPixelSize(ResUtils.getDimenId(getContext(), "xy_new1600_common_padding_2"));
                                indic.setBackground(getContext().getResources().getDrawable(ResUtils.getDrawableId(getContext(), "xy_banner_director")));
                                if (i == 0) {
                                    indic.setActivated(true);
                                    lp.width = getContext().getResources().getDimensionPixelSize(ResUtils.getDimenId(getContext(), "xy_new1600_common_padding_14"));
                                }
                                indic.setLayoutParams(lp);
                                bannerIndicator.addView(indic);
                            }
                            // One self-rescheduling chain for the whole banner, first running
                            // 10 s later.
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshNextBanner();
                                }
                            }, 10000);
                        }
                    });
                }
            });

        }
    }

    /**
     * No work here; the fetching for this page happens in initData.
     */
    @Override
    public void updateData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected int layoutId() {
        // The layout is looked up by name at runtime through ResUtils, so renaming the layout
        // resource means changing this string.
        return ResUtils.getLayId(context, "xy_fragment_sdk_user_center");
    }

    @Override
    protected void getParameter(Bundle bd) {

    }

    /**
     * Every view is found by name through ResUtils, so a renamed id must be changed here too. The
     * casts assume the layout's types: for example, ll_event_banner must be a DiscreteScrollView
     * and ll_director a LinearLayout.
     */
    @Override
    protected void initView(View v) {
        downloadView = v.findViewById(ResUtils.getWidgetId(context, "rl_download"));
        serviceView = v.findViewById(ResUtils.getWidgetId(context, "rl_service"));
        changePhoneView = v.findViewById(ResUtils.getWidgetId(context, "ll_change_phone"));
        changePwdView = v.findViewById(ResUtils.getWidgetId(context, "ll_change_pwd"));
        authView = v.findViewById(ResUtils.getWidgetId(context, "ll_auth"));
        giftView = v.findViewById(ResUtils.getWidgetId(context, "ll_gift"));
        couponsView = v.findViewById(ResUtils.getWidgetId(context, "ll_coupons"));
        logoutView = v.findViewById(ResUtils.getWidgetId(context, "ll_logout"));
        payView = v.findViewById(ResUtils.getWidgetId(context, "ll_pay"));
        msgView = v.findViewById(ResUtils.getWidgetId(context, "ll_msg"));
        eventView = v.findViewById(ResUtils.getWidgetId(context, "ll_event"));
        vipView = v.findViewById(ResUtils.getWidgetId(context, "ll_vip"));
        billView = v.findViewById(ResUtils.getWidgetId(context, "ll_bill"));

        bannerScroll = (DiscreteScrollView) v.findViewById(ResUtils.getWidgetId(context, "ll_event_banner"));
        bannerContainer = v.findViewById(ResUtils.getWidgetId(context, "banner_view"));

        phoneText = (TextView) v.findViewById(ResUtils.getWidgetId(context, "tv_phone"));
        userNameText = (TextView) v.findViewById(ResUtils.getWidgetId(context, "tv_user_name"));
        vipText = (TextView) v.findViewById(ResUtils.getWidgetId(context, "tv_vip"));

        bannerIndicator = (LinearLayout) v.findViewById(ResUtils.getWidgetId(context, "ll_director"));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getString returns null for a missing key, which is the case for the empty bundle that
        // newInstance builds.
        linkTarget = getArguments().getString("link");
    }

    private CommonEnsureDialog logoutDialog;
    /**
     * The "" default lasts only until onCreate, which can replace it with null.
     */
    private String linkTarget = "";
    /**
     * Gates refreshNextBanner. It is set to true only after a reply with at least one item, and
     * set to false when the list is empty.
     */
    private boolean bannerShown = false;

    /**
     * At most one popup is tracked here; a new one replaces the reference after the old one is
     * dismissed.
     */
    ActionPopupWindow popupWindow;

    DiscreteScrollView bannerScroll;
    View bannerContainer;
    BannerAdapter bannerAdapter;
    LinearLayout bannerIndicator;

    View changePhoneView;
    View changePwdView;
    View authView;
    View giftView;
    View couponsView;
    View logoutView;
    View payView;
    View msgView;
    View eventView;
    View vipView;
    View billView;

    View downloadView;
    View serviceView;

    TextView phoneText;
    TextView userNameText;
    TextView vipText;

    /**
     * A Handler built without arguments uses the looper of the thread that builds the fragment.
     * Since the rotation scrolls a view, that thread must be the main thread.
     */
    private Handler handler = new Handler();

    // Scrolls to the next banner (wrapping to the first) and schedules itself again in 10 seconds
    public void refreshNextBanner() {
        // Returning without a new post ends the chain, so the rotation stops once bannerShown is
        // false.
        if (!bannerShown)
            return;
        int pos;
        // Advances by one and wraps after the last item. With 3 items, current 1 gives 2 >= 2, so
        // pos is 2; current 2 gives 2 >= 3, which is false, so pos is 0.
        if (bannerAdapter.getItemCount() - 1 >= bannerScroll.getCurrentItem() + 1) {
            pos = bannerScroll.getCurrentItem() + 1;
        } else {
            pos = 0;
        }
        bannerScroll.smoothScrollToPosition(pos);
        // Each step posts the next one itself, so exactly one chain runs as long as it was started
        // once.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshNextBanner();
            }
        }, 10000);
    }

    /**
     * The banner rotation ends with the view; a new view loads the banner and starts it again.
     */
    @Override
    public void onDestroyView() {
        // Passing null removes every pending runnable on this handler, including the first post
        // from the banner reply, so no step can run against views that are gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    @Override
    protected String logTag() {
        return UserCenterFragment.class.getSimpleName();
    }
}
