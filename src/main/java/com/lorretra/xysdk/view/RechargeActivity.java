/*
 * Starts with the page RechargeFragment.newInstance(true) builds. IDActivity makes the same call
 * when it opens the recharge page after an ID is saved.
 */
package com.lorretra.xysdk.view;

import com.lorretra.xysdk.fragment.BaseFragment;
import com.lorretra.xysdk.fragment.RechargeFragment;

/**
 * The recharge page on its own, with a back button (floating menu).
 */
public class RechargeActivity extends CenterActivity {

    @Override
    protected BaseFragment createRootPage() {
        return RechargeFragment.newInstance(true);
    }
}
