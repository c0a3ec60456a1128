/*
 * Registers itself in every AppContext activity slot, adds the root page from createRootPage, and
 * acts as the FragmentChangeListener through which pages ask to be shown or hidden. Each page
 * added later gets a back-stack entry named by backStackName. onFragmentHide looks that name up
 * among the entries to decide between popping and finishing. All transactions use
 * commitAllowingStateLoss, so they do not throw after the state has been saved.
 */
package com.lorretra.xysdk.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.fragment.BaseFragment;
import com.lorretra.xysdk.fragment.CenterFragment;
import com.lorretra.xysdk.fragment.FragmentChangeListener;

import java.util.ArrayList;

/**
 * Hosts the pages: the root page fills the window and every page shown later is added over the
 * current one on the back stack. Hiding a page pops it; hiding a page that is not on the back
 * stack (the root or one of its tabs) finishes the activity.
 */
public class CenterActivity extends FragmentActivity implements FragmentChangeListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Pages hold listeners that cannot be restored, so the page stack always starts afresh.
        super.onCreate(null);
        // All six slots point at this activity, so code that reads any of them reaches this
        // activity.
        AppContext.activity = this;
        AppContext.currentActivity = this;
        AppContext.centerActivity = this;
        AppContext.payActivity = this;
        AppContext.chargeActivity = this;
        AppContext.hostActivity = this;
        BaseFragment root = createRootPage();
        // The root gets the listener here but no back-stack entry, so hiding it finds no entry and
        // finishes the activity.
        root.setFragmentChangeListener(this);
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, root)
                .commitAllowingStateLoss();
    }

    /**
     * The center page, following the "nextPage" path of the intent.
     */
    protected BaseFragment createRootPage() {
        ArrayList<String> nextPage = getIntent().getStringArrayListExtra("nextPage");
        // A missing extra gives null, which is passed on as it is.
        return CenterFragment.newInstance(nextPage);
    }

    @Override
    public void onFragmentShow(BaseFragment fragment) {
        // A page that is already shown stays where it is.
        if (fragment.isAdded()) {
            return;
        }
        String name = backStackName(fragment);
        getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment, name)
                .addToBackStack(name)
                .commitAllowingStateLoss();
    }

    @Override
    public void onFragmentHide(BaseFragment fragment) {
        FragmentManager manager = getSupportFragmentManager();
        String name = backStackName(fragment);
        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {
            if (name.equals(manager.getBackStackEntryAt(i).getName())) {
                // Pops the page together with any page shown over it.
                manager.popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                return;
            }
        }
        finish();
    }

    private static String backStackName(BaseFragment fragment) {
        // The identity hash tells apart two instances of the same page class, so each one gets its
        // own entry.
        return fragment.getClass().getName() + "@" + System.identityHashCode(fragment);
    }
}
