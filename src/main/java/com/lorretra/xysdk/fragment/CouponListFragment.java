/*
 * Lists the user's coupons, either for viewing or, when built with a ticket id and product price,
 * for choosing one to apply to a payment. initView finds the widgets, initData builds the adapter
 * once and wires the confirm button, and loadData fetches coupons and fills the adapter on the UI
 * thread. In selection mode, coupons are regrouped by whether they are still locked and whether
 * their threshold fits the product price. Confirming passes the chosen coupon, or null, to the
 * PayFragment listener before going back. setProductPrice and setTicketId may be called before or
 * after the adapter exists.
 */
package com.lorretra.xysdk.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.bean.CouponOwnedInfo;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.adapter.CouponAdapter;
import com.lorretra.xysdk.adapter.SpacingItemDecoration;
import com.lorretra.xysdk.tools.ResUtils;

import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class CouponListFragment extends BaseFragment {
    RecyclerView couponRecyclerView;
    View tabLayout;
    /**
     * Package-private because CouponItemClickListener writes the clicked position into this
     * adapter and IdCheckTask reaches the empty view.
     */
    CouponAdapter couponAdapter;
    View confirmView;
    View emptyView;

    /**
     * Only the two-argument constructor turns on selection mode; the no-argument constructor
     * leaves selection off with ticketId -1 and price 0.
     */
    private boolean selectable = false;
    private int ticketId = -1;
    /**
     * Compared with each min-spend coupon's getOveramount() to decide whether that coupon can be
     * used.
     */
    private int productPrice = 0;
    private PayFragment.CouponSelectListener selectListener;

    public CouponListFragment() {
    }

    public CouponListFragment(int ticketId, int productPrice) {
        this.selectable = true;
        this.ticketId = ticketId;
        this.productPrice = productPrice;
    }

    private void checkSelect() {
        if (!selectable) {
            return;
        }
        couponAdapter.setSelectTicketId(ticketId);
        couponAdapter.setProductPrice(productPrice);
        couponAdapter.notifyDataSetChanged();
    }

    @Override
    protected void getParameter(Bundle args) {

    }

    @Override
    protected void initData() {
        tabLayout.setVisibility(View.GONE);
        // The adapter, layout manager and spacing decoration are set up only when the recycler has
        // no adapter, so running initData again adds no second spacing decoration.
        if (couponRecyclerView.getAdapter() == null) {
            couponAdapter = new CouponAdapter(getContext());
            couponAdapter.setProductPrice(productPrice);
            couponRecyclerView.setAdapter(couponAdapter);
            couponRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            int spacing = getResources().getDimensionPixelSize(ResUtils.getDimenId(getContext(), "xy_new1600_common_padding_10"));
            couponRecyclerView.addItemDecoration(new SpacingItemDecoration(getContext(), spacing, 1));
        }
        couponAdapter.setOnItemClickListener(new CouponItemClickListener(this));

        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectListener != null) {
                    // A negative position means nothing was picked, so null is passed; otherwise
                    // the bean at that position in the adapter's data is passed.
                    final int position = couponAdapter.getPosition();
                    selectListener.onCouponSelect(position < 0 ? null : couponAdapter.getLstData().get(position));
                }
                // The screen is closed by a back press whether or not a listener was set.
                getActivity().onBackPressed();
            }
        });
        couponAdapter.setCanSelect(selectable);
        // The confirm button is only made visible in selection mode; otherwise it keeps the
        // visibility the layout gives it.
        if (selectable) {
            confirmView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initView(View v) {
        couponRecyclerView = (RecyclerView) v.findViewById(ResUtils.getWidgetId(context, "rcv_coupons"));
        tabLayout = v.findViewById(ResUtils.getWidgetId(context, "ll_tab"));
        confirmView = v.findViewById(ResUtils.getWidgetId(context, "tv_ensure"));
        emptyView = v.findViewById(ResUtils.getWidgetId(context, "iv_empty"));
    }

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(context, "xy_fragment_sdk_coupons");
    }

    @Override
    protected void loadData() {
        // A failed request changes nothing on screen; results are applied on the UI thread.
        ApiClient.getCoupons(0, AppContext.couponFilter, new ApiCallback<CouponOwnedInfo>() {
            @Override
            public void onFailure(int code, String msg) {
            }

            @Override
            public void onSuccess(final CouponOwnedInfo info) {
                AppContext.mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<CouponBaseBean> couponList = info.getTickets();
                        // A null or empty list only shows the empty view and leaves whatever the
                        // adapter already holds.
                        if (couponList == null || couponList.isEmpty()) {
                            emptyView.setVisibility(View.VISIBLE);
                            return;
                        }
                        emptyView.setVisibility(View.GONE);
                        if (selectable) {
                            // usable coupons first, then locked ones (earliest unlock first), then unusable ones
                            List<CouponBaseBean> enableList = new LinkedList<>();
                            List<CouponBaseBean> preList = new LinkedList<>();
                            List<CouponBaseBean> disableList = new LinkedList<>();
                            for (CouponBaseBean bean : couponList) {
                                // The lock check comes first and compares getLocktime() with the
                                // current time in seconds, so a coupon that is still locked goes
                                // to preList even if its category would make it usable. Otherwise
                                // a no-threshold coupon is usable, and a min-spend coupon is
                                // usable when its getOveramount() is at most productPrice: with a
                                // price of 1000, an overamount of 1000 is usable and 1001 is not.
                                if (bean.getLocktime() > System.currentTimeMillis() / 1000) {
                                    preList.add(bean);
                                } else if (CouponBaseBean.CATEGORY_NO_THRESHOLD.equals(bean.getCategory()) || (CouponBaseBean.CATEGORY_MIN_SPEND.equals(bean.getCategory()) && bean.getOveramount() <= productPrice)) {
                                    enableList.add(bean);
                                } else {
                                    disableList.add(bean);
                                }
                            }
                            if (!preList.isEmpty()) {
                                // Only the locked group is sorted; the usable and unusable groups
                                // keep the order the server sent.
                                Collections.sort(preList, new Comparator<CouponBaseBean>() {
                                    @Override
                                    public int compare(CouponBaseBean o1, CouponBaseBean o2) {
                                        return Long.compare(o1.getLocktime(), o2.getLocktime());
                                    }
                                });
                            }
                            // The list returned by info.getTickets() is itself cleared and
                            // refilled in the new order before it goes to the adapter.
                            couponList.clear();
                            couponList.addAll(enableList);
                            couponList.addAll(preList);
                            couponList.addAll(disableList);
                            couponAdapter.addAll(couponList, true);
                            // The preselected ticket id is applied after the data is in place.
                            couponAdapter.setSelectTicketId(ticketId);
                        } else {
                            couponAdapter.addAll(couponList, true);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void updateData() {
        // The adapter is cleared only if initData has built it, and loadData then fetches again.
        if (couponAdapter != null) {
            couponAdapter.removeAll();
        }
        loadData();
    }

    @Override
    protected String logTag() {
        return CouponListFragment.class.getSimpleName();
    }

    public void setSelectListener(PayFragment.CouponSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    /**
     * Stored for when the adapter is created and, if the adapter already exists, passed to it at
     * once.
     */
    public void setProductPrice(int productPrice) {
        this.productPrice = productPrice;
        if (couponAdapter != null) {
            couponAdapter.setProductPrice(productPrice);
        }
    }

    /**
     * Follows the same pattern for the ticket id; the stored value is also applied after each load
     * in selection mode.
     */
    public void setTicketId(int ticketId) {
        this.ticketId = ticketId;
        if (couponAdapter != null) {
            couponAdapter.setSelectTicketId(ticketId);
        }
    }

    /**
     * With the ID name and number on record, opens the phone page to bind a phone.
     */
    void gotoBind(String name, String idNumber) {
        // Does nothing without a fragment change listener; the new phone page gets the same
        // listener, and name and idNumber are not passed on.
        if (fragmentChangeListener != null) {
            ChangePhoneFragment phoneFragment = new ChangePhoneFragment();
            phoneFragment.setFragmentChangeListener(fragmentChangeListener);
            fragmentChangeListener.onFragmentShow(phoneFragment);
        }
    }
}
