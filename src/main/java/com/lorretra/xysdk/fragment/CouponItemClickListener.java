/*
 * Item click listener for the coupon list that stores the clicked position in the fragment's
 * adapter, where the confirm button later reads it back as the selection.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;

import com.lorretra.xysdk.bean.CouponBaseBean;
import com.lorretra.xysdk.adapter.ListAdapterBase;

class CouponItemClickListener implements ListAdapterBase.OnItemClickListener<CouponBaseBean> {
    final CouponListFragment fragment;

    CouponItemClickListener(CouponListFragment couponListFragment) {
        this.fragment = couponListFragment;
    }

    public void onItemClick(View view, int position, CouponBaseBean couponBaseBean) {
        fragment.couponAdapter.setPosition(position);
    }
}
