/*
 * Overrides the root-page hook of CenterActivity so that a new CouponListFragment is the page this
 * activity starts with. It keeps no state of its own.
 */
package com.lorretra.xysdk.view;

import com.lorretra.xysdk.fragment.BaseFragment;
import com.lorretra.xysdk.fragment.CouponListFragment;

/**
 * The coupon list on its own (floating menu).
 */
public class CouponsActivity extends CenterActivity {

    @Override
    protected BaseFragment createRootPage() {
        return new CouponListFragment();
    }
}
