/*
 * Overrides CenterActivity's root-page hook to start with an IdAuthFragment. When the intent's
 * "type" extra is 2, the page gets an AuthListener whose success callback builds a recharge page.
 * It hands that page to onFragmentShow, so the recharge step follows the ID step in the same
 * activity. Any other type, or a missing extra, leaves the ID page with no listener.
 */
package com.lorretra.xysdk.view;

import com.lorretra.xysdk.callback.AuthListener;
import com.lorretra.xysdk.fragment.BaseFragment;
import com.lorretra.xysdk.fragment.IdAuthFragment;
import com.lorretra.xysdk.fragment.RechargeFragment;

/**
 * The ID verification page on its own. With the extra "type" 2 (a recharge that needs a verified
 * ID first) the recharge page opens once the ID is saved.
 */
public class IDActivity extends CenterActivity {

    @Override
    protected BaseFragment createRootPage() {
        IdAuthFragment idAuthFragment = new IdAuthFragment();
        // A missing extra reads as 0, so only an explicit 2 chains the recharge page.
        if (2 == getIntent().getIntExtra("type", 0)) {
            idAuthFragment.setAuthListener(new AuthListener() {
                @Override
                public void onAuthSuccess() {
                    RechargeFragment rechargeFragment = RechargeFragment.newInstance(true);
                    // The recharge page reports its own page changes back to this activity, like
                    // the root page.
                    rechargeFragment.setFragmentChangeListener(IDActivity.this);
                    onFragmentShow(rechargeFragment);
                }

                // Left empty: a changed ID does not open the recharge page.
                @Override
                public void onChangeSuccess() {
                }
            });
        }
        return idAuthFragment;
    }
}
