/*
 * Builds one welfare list from three sources: activities, coupons and gifts. loadData raises three
 * loading flags and starts the requests. Each callback clears its flag on the centre activity's UI
 * thread and then calls checkData. Only once all three flags are clear does checkData convert and
 * merge the lists and either fill the adapter or show the empty state. Coupons come from
 * AccountCache when it already holds a list. Receiving a gift opens a GiftCodeDialog, and a
 * returned code marks the matching row as received.
 */
package com.lorretra.xysdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.lorretra.xysdk.adapter.WelfareAdapter2;
import com.lorretra.xysdk.core.AccountCache;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.bean.CouponOwnedInfo;
import com.lorretra.xysdk.bean.WelfareActivityBean;
import com.lorretra.xysdk.bean.WelfareGiftBean;
import com.lorretra.xysdk.bean.WelfareInfoBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.util.BillRecordConverter;
import com.lorretra.xysdk.util.CommonUtils;
import com.lorretra.xysdk.util.TipsUtils;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.ui.view.LoadingView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WelfareFragment extends BaseFragment implements WelfareAdapter2.ItemActionListener {
    private ListView welfareList;
    private LoadingView loadingView;
    private CouponListFragment couponFragment;

    /**
     * Each flag is true while its source is pending; checkData does nothing until all three are
     * false.
     */
    private boolean activityLoading = false;
    private boolean couponLoading = false;
    private boolean giftLoading = false;

    /**
     * The lists start empty, so a failed request leaves an empty list for the converters; a
     * successful reply replaces the list with the one the bean returns.
     */
    private List<WelfareActivityBean.Info> activityList = new ArrayList<>();
    private List<CouponBaseBean> couponList = new ArrayList<>();
    private List<WelfareGiftBean.Info> giftList = new ArrayList<>();
    private WelfareAdapter2 adapter;

    public WelfareFragment() {
    }

    private void checkData() {
        if (activityLoading || couponLoading || giftLoading) {
            return;
        }
        // The merge order fixes the display order: activities first, then coupons, then gifts.
        List<WelfareInfoBean> welfareInfoList = new LinkedList<>();
        welfareInfoList.addAll(BillRecordConverter.WelfareActivity2WelfareBeanInfo(activityList));
        welfareInfoList.addAll(BillRecordConverter.CouponsInfo2WelfareBeanInfo(couponList));
        welfareInfoList.addAll(BillRecordConverter.WelfareGift2WelfareBeanInfo(giftList));
        // An empty merge or a missing adapter shows the no-data view instead. That is also the
        // result when all three requests fail on a first load, because every list is still empty.
        if (adapter != null && !welfareInfoList.isEmpty()) {
            loadingView.dismiss();
            adapter.addAll(welfareInfoList, true);
        } else {
            showNoDataView();
        }
    }

    public static WelfareFragment newInstance() {
        Bundle bundle = new Bundle();
        WelfareFragment fragment = new WelfareFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Linear search by gift id. It returns null for an empty id, a null or empty list, or no
     * match, and returns the first match if ids repeat.
     */
    private WelfareGiftBean.Info searchGiftBean(String giftId) {
        if (giftList == null || giftList.isEmpty() || TextUtils.isEmpty(giftId)) {
            return null;
        }

        for (WelfareGiftBean.Info info : giftList) {
            if (giftId.equals(info.getGiftId())) {
                return info;
            }
        }

        return null;
    }

    private void showNetworkError() {
        welfareList.setVisibility(View.GONE);
        loadingView.showError();
    }

    private void showNoDataView() {
        welfareList.setVisibility(View.GONE);
        loadingView.showNoData("xy_no_welfare", "xy_no_welfare");
    }

    @Override
    protected void getParameter(Bundle args) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        welfareList = view.findViewById(ResUtils.getWidgetId(activity, "lv_welfare"));
        loadingView = view.findViewById(ResUtils.getWidgetId(activity, "loading_view"));
        adapter = new WelfareAdapter2(this.activity);
        // The fragment is the adapter's action listener, so adapter actions arrive at
        // onCopyGiftClick, onCouponClick and onReceiveGiftClick below.
        adapter.setListener(this);
        welfareList.setAdapter(adapter);
    }

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(activity, "xy_fragment_welfare");
    }

    @Override
    protected void loadData() {
        // Runs only once the view exists and while needLoadData is set; it clears needLoadData at
        // the end, so repeat calls do nothing until it is set again.
        if (!isViewCreated || !needLoadData) {
            return;
        }
        loadingView.showLoading();

        // All three flags are raised before any request starts, so a source that finishes early
        // cannot get past checkData while the others are still pending.
        activityLoading = true;
        couponLoading = true;
        giftLoading = true;

        ApiClient.getWelfareActivity(activity.getApplicationContext().getPackageName(), new ApiCallback<WelfareActivityBean>() {
            @Override
            public void onFailure(int code, String msg) {
                // Flags, lists and views are changed only on AppContext.centerActivity's UI
                // thread, which also keeps the three callbacks from touching them at the same
                // time.
                AppContext.centerActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activityLoading = false;
                        checkData();
                    }
                });
            }

            @Override
            public void onSuccess(WelfareActivityBean bean) {
                AppContext.centerActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activityLoading = false;
                        activityList = bean.getList();
                        checkData();
                    }
                });
            }
        });

        // With a cached coupon list no request is made and checkData runs at once, but it returns
        // early because the activity and gift flags are still set.
        if (null == AccountCache.getCouponsList()) {
            ApiClient.getCoupons(0, AppContext.couponFilter, new ApiCallback<CouponOwnedInfo>() {
                @Override
                public void onFailure(int code, final String msg) {
                    AppContext.centerActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            couponLoading = false;
                            checkData();
                        }
                    });
                }

                @Override
                public void onSuccess(final CouponOwnedInfo data) {
                    AppContext.centerActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            couponLoading = false;
                            couponList = data.getTickets();
                            checkData();
                        }
                    });
                }
            });
        } else {
            couponLoading = false;
            couponList = AccountCache.getCouponsList();
            checkData();
        }

        ApiClient.getWelfareGift(new ApiCallback<WelfareGiftBean>() {
            @Override
            public void onFailure(int code, String msg) {
                AppContext.centerActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        giftLoading = false;
                        checkData();
                    }
                });
            }

            @Override
            public void onSuccess(WelfareGiftBean bean) {
                AppContext.centerActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        giftLoading = false;
                        giftList = bean.getData();
                        checkData();
                    }
                });
            }
        });

        // Cleared once the requests are issued, not when they finish, so a second call while they
        // are pending starts no new round.
        needLoadData = false;
    }

    @Override
    protected String logTag() {
        return WelfareFragment.class.getName();
    }

    @Override
    public void onCopyGiftClick(String text) {
        ((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(text);
        // The tip is shown after the text has been put on the clipboard.
        TipsUtils.showSideTipsWithNoDim(this.activity, "xy_tips_copy_success");
    }

    @Override
    public void onCouponClick() {
        if (fragmentChangeListener != null) {
            // The coupon list fragment is created once and reused on later clicks, with an index
            // one past this fragment's; nothing is shown if no fragmentChangeListener is set.
            if (couponFragment == null) {
                couponFragment = new CouponListFragment();
                couponFragment.setIndex(this.getIndex() + 1);
                couponFragment.setFragmentChangeListener(fragmentChangeListener);
            }
            fragmentChangeListener.onFragmentShow(couponFragment);
        }
    }

    @Override
    public void onReceiveGiftClick(final String giftId) {
        // Only ids found in the last loaded gift list open a dialog; any other id is ignored.
        WelfareGiftBean.Info info = searchGiftBean(giftId);
        if (info == null) {
            return;
        }

        // The start and end dates are each reformatted with CommonUtils.getDate and joined with a
        // dash to form the validity range shown in the dialog.
        String oldStart = info.getStart_date();
        String sNewStart = CommonUtils.getDate(oldStart);
        String oldEnd = info.getDate();
        String sNewEnd = CommonUtils.getDate(oldEnd);

        GiftCodeDialog.newGiftInstance(getActivity(), info.getName(), giftId, info.getGame_name(),
                sNewStart + " — " + sNewEnd, info.getContent(),
                info.getMethod(), "", AppContext.appInfo.getAppid(), "", true, "sdkwelfare")
                .setOnBtnClickListener(new GiftCodeDialog.BtnClickListener() {
                    @Override
                    public void onBtnClick(String code) {
                        // An empty code leaves every row unchanged.
                        if (TextUtils.isEmpty(code)) {
                            return;
                        }
                        // Mark the matching gift as received and show its code
                        for (WelfareInfoBean bean : adapter.getLstData()) {
                            // Rows are matched on id alone, so the first row with this id gets
                            // status "1" and the code, whatever source it came from; the list is
                            // then redrawn and the search stops.
                            if (giftId.equals(bean.getId())) {
                                bean.setStatus("1");
                                bean.setCode(code);
                                adapter.notifyDataSetChanged();
                                break;
                            }
                        }
                    }
                });
    }

    @Override
    public void updateData() {
    }
}
