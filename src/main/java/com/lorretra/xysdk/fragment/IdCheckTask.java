/*
 * Acts on an ID record for the coupon screen. When the name or the ID number is missing, it turns
 * the empty view into a retry that reloads the coupons. When both are present, it calls the
 * fragment's gotoBind, which opens the phone page.
 */
package com.lorretra.xysdk.fragment;

import android.text.TextUtils;
import android.view.View;

import com.lorretra.xysdk.bean.IdInfoBean;

class IdCheckTask implements Runnable {
    final CouponItemClickListener listener;
    final IdInfoBean bean;

    IdCheckTask(CouponItemClickListener couponItemClickListener, IdInfoBean idInfoBean) {
        this.listener = couponItemClickListener;
        this.bean = idInfoBean;
    }

    public void run() {
        String name = bean.getIdcard().getName();
        String idnumber = bean.getIdcard().getIdnumber();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idnumber)) {
            listener.fragment.emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.fragment.loadData();
                }
            });
        } else {
            listener.fragment.gotoBind(name, idnumber);
        }
    }
}
