/*
 * Runs on the UI thread for a CouponFragment3.PointBillCallback and appends the records in
 * bean.getData() to that fragment's recycler view.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.bean.PointBillResultBean;

class AddDataRunnable implements Runnable {

    final CouponFragment3.PointBillCallback outer;
    final PointBillResultBean bean;

    AddDataRunnable(CouponFragment3.PointBillCallback callback, PointBillResultBean result) {
        outer = callback;
        bean = result;
    }

    @Override
    public void run() {
        outer.fragment.recyclerView.addAll(bean.getData());
    }
}
