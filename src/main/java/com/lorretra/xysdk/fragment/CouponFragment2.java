/*
 * Shows a list of welfare activities fetched from the server and lets the user open a coupon
 * detail list or copy a gift code. The views must be found in initView before initData and
 * loadData use them. loadData sends one request while the fragment is visible and a load is
 * pending. Both callbacks hop to the host activity's UI thread, clear the loading flag, push the
 * current activity list to the adapter through checkData, and show the empty view when that list
 * is null or empty.
 */
package com.lorretra.xysdk.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.adapter.SpacingItemDecoration;
import com.lorretra.xysdk.adapter.WelfareAdapter;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.bean.WelfareActivityBean;
import com.lorretra.xysdk.bean.WelfareGiftBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.util.TipsUtils;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.view.LoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment2 extends BaseFragment implements WelfareAdapter.EventListener{
	LoadRecyclerView recyclerView;
	WelfareAdapter adapter;
	View emptyView;
	View tabLayout;
	/**
	 * Replaced by the server list on success. It can become null if getList returns null, which
	 * the empty-view checks allow for.
	 */
	private List<WelfareActivityBean.Info> activities = new ArrayList<WelfareActivityBean.Info>() ;
	/**
	 * Only read by searchGiftBean.
	 */
	private List<WelfareGiftBean.Info> gifts = new ArrayList<>();
	private TextView titleView;
	/**
	 * True while the activity request is outstanding. checkData skips the adapter update while it
	 * is set.
	 */
	private boolean loading = false;
	/**
	 * Built on the first coupon click and reused on later clicks, so its state survives between
	 * visits.
	 */
	CouponListFragment detailFragment;

	@Override
	protected void getParameter(Bundle bundle) {

	}

	@Override
	protected void initView(View view) {
		// Views are looked up by resource name at runtime through ResUtils, so these names must
		// match the layout returned by layoutId.
		tabLayout = view.findViewById(ResUtils.getWidgetId(activity, "ll_tab"));
		recyclerView = view.findViewById(ResUtils.getWidgetId(activity, "rcv_coupons"));
		titleView = view.findViewById(ResUtils.getWidgetId(activity, "tv_title"));
		emptyView = view.findViewById(ResUtils.getWidgetId(activity, "iv_empty"));
	}

	@Override
	protected void initData() {
		tabLayout.setVisibility(View.GONE);
		// Guards against building a second adapter and adding another spacing decoration when
		// initData runs again, which would stack the item spacing.
		if (recyclerView.getAdapter() == null){
			adapter = new WelfareAdapter(getContext());
			recyclerView.setAdapter(adapter);
			recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
			recyclerView.addItemDecoration(new SpacingItemDecoration(getContext(),getResources().getDimensionPixelSize(ResUtils.getDimenId(getContext(),"xy_new1600_common_padding_12")),1));
		}
		titleView.setText(getResources().getString(ResUtils.getStringID(getContext(),"xy_hot")));
	}

	@Override
	protected int layoutId() {
		return ResUtils.getLayId(activity,"xy_fragment_sdk_coupons");
	}

	@Override
	protected void loadData() {
		// needLoadData is cleared as soon as the request is sent. Later calls do nothing until it is
		// set again, even if this request fails.
		if (!isVisibleToUser || !needLoadData) {
			return;
		}
		// Set before the call so checkData cannot touch the adapter until a callback clears it.
		loading = true;
		ApiClient.getWelfareActivity(activity.getApplicationContext().getPackageName(), new ApiCallback<WelfareActivityBean>() {
			@Override
			public void onFailure(int code, String message) {
				// The views are touched here, so the callback's work is posted to the host
				// activity's UI thread.
				AppContext.hostActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loading = false;
						// On failure the previous list, possibly empty, is pushed again and
						// decides the empty view.
						checkData();
						emptyView.setVisibility(activities == null || activities.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
			}

			@Override
			public void onSuccess(final WelfareActivityBean activityBean) {
				AppContext.hostActivity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						loading = false;
						activities = activityBean.getList();
						checkData();
						emptyView.setVisibility(activities == null || activities.isEmpty() ? View.VISIBLE : View.GONE);
					}
				});
			}
		});
		// The request is asynchronous, so the flag is cleared before either callback runs.
		needLoadData = false;
	}

	@Override
	protected String logTag() {
		return CouponFragment2.class.getSimpleName();
	}

	@Override
	public void updateData() {

	}

	private void checkData() {
		if (loading) return;
		adapter.addAll(activities,true) ;
	}

	/**
	 * Does nothing without a listener. The detail fragment gets an index one above this
	 * fragment's, for example 2 when this one is 1.
	 */
	public void onCouponClick() {
		if (fragmentChangeListener != null) {
			if (detailFragment == null){
				detailFragment = new CouponListFragment();
				detailFragment.setIndex(getIndex()+1);
				detailFragment.setFragmentChangeListener(fragmentChangeListener);
			}
			fragmentChangeListener.onFragmentShow(detailFragment);
		}
	}

	public void onCopyGiftClick(String giftCode) {
		// The code is placed on the system clipboard, then a side tip chosen by string resource
		// name confirms the copy.
		ClipboardManager cmb = (ClipboardManager) activity.getSystemService(activity.CLIPBOARD_SERVICE);
		cmb.setText(giftCode);
		TipsUtils.showSideTipsWithNoDim(activity, "xy_tips_copy_success") ;
	}

	public void onReceiveGiftClick(String giftId) {

	}

	/**
	 * Linear search; the first bean whose gift id equals giftId wins. Returns null for a null or
	 * empty list, an empty id, or no match.
	 */
	private WelfareGiftBean.Info searchGiftBean(String giftId){
		if (gifts!=null && !gifts.isEmpty() && !TextUtils.isEmpty(giftId)){
			for (WelfareGiftBean.Info bean : gifts){
				if (giftId.equals(bean.getGiftId())){
					return bean;
				}
			}
		}
		return null;
	}

	public interface ActionListener{
		void actionClick(int pos, int index);
	}
}
