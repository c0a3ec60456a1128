/*
 * Static entry points that read and write the shared AppContext and AccountCache state. init must
 * run first, since it fills AppContext with the game's activity, its application context and the
 * app credentials. login and logoutAccount replace or end the session held there. pay stores the
 * order in AppContext before CenterActivity opens through an Intent carrying an ordered list of
 * page names. showActivityShot adds fragments straight into the game activity's content view, and
 * the float window calls go to FloatWindowManager.
 */
package com.lorretra.xysdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;

import com.lorretra.xysdk.bean.AppInfo;
import com.lorretra.xysdk.bean.PaymentInfo;
import com.lorretra.xysdk.bean.UserInfo;
import com.lorretra.xysdk.core.AccountCache;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.fragment.ActivityShotFragment;
import com.lorretra.xysdk.fragment.BaseFragment;
import com.lorretra.xysdk.fragment.FragmentChangeListener;
import com.lorretra.xysdk.util.StringResUtils;
import com.lorretra.xysdk.view.CenterActivity;
import com.lorretra.xysdk.view.FloatWindowManager;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * What the game calls: init once, login with the session of its sign-in, then open the user
 * center, the pay page, the floating window or an activity popup.
 */
public class XYSDK {

    private static final String TAG = "XYSDK";

    private XYSDK() {
    }

    /**
     * Remembers the game's activity and its app id and secret.
     */
    public static void init(Activity game, String appId, String appSecret) {
        // The application context is kept apart from the activity because it lives as long as the
        // process.
        AppContext.context = game.getApplicationContext();
        AppContext.activity = game;
        AppContext.mainActivity = game;
        AppContext.appInfo = new AppInfo(appId, appSecret);
    }

    /**
     * Stands in for the sign-in screens: the session of this user is used from now on.
     */
    public static void login(String uid, String token) {
        // Old session state and cached account data are cleared before the new user is stored.
        AppContext.clearSession();
        AccountCache.clear();
        AppContext.userInfo = new UserInfo(uid, token);
    }

    /**
     * True while a user is signed in.
     */
    public static boolean checkLoginStatus() {
        // A user with a null or empty token counts as signed out; for example, login(uid, "")
        // makes this false.
        return AppContext.userInfo != null && !TextUtils.isEmpty(AppContext.userInfo.getToken());
    }

    /**
     * Opens the user center. nextPage names the pages to open in turn: first a tab by its simple
     * class name (or "recharge"), then pages over it, e.g. "UserCenterFragment",
     * "MemberExchangeFragment".
     */
    public static void showUserCenter(Activity activity, String... nextPage) {
        Intent intent = new Intent(activity, CenterActivity.class);
        // The varargs arrive as a list in call order, and calling with no names gives an empty
        // list.
        intent.putStringArrayListExtra("nextPage", new ArrayList<>(Arrays.asList(nextPage)));
        activity.startActivity(intent);
    }

    /**
     * Opens the pay page for this order, over the user center.
     */
    public static void pay(Activity activity, PaymentInfo paymentInfo) {
        // The order is kept in the shared AppContext, not in the Intent, and is set before the pay
        // page opens over the UserCenterFragment tab.
        AppContext.paymentInfo = paymentInfo;
        showUserCenter(activity, "UserCenterFragment", "PayFragment");
    }

    public static void showFloatWindow(Activity activity) {
        FloatWindowManager.createSmallWindow(activity);
    }

    public static void cancelFloatWindow(Activity activity) {
        FloatWindowManager.removeBigWindow(activity);
        FloatWindowManager.removeSmallWindow();
    }

    /**
     * Shows the activity image over the game's activity, which must be a FragmentActivity. A tap
     * opens link; seconds above 0 close it on its own. Nothing shows when the user asked not to
     * see this image again today.
     */
    public static void showActivityShot(Activity activity, String imageUrl, String link, int seconds) {
        if (!(activity instanceof FragmentActivity)) {
            Log.w(TAG, "showActivityShot needs a FragmentActivity");
            return;
        }
        // The check takes the image URL, so it is made per image and a different image can still
        // show on the same day.
        if (StringResUtils.getShowPopupWindowCountToday(activity, imageUrl) == -1) {
            return;
        }
        final FragmentManager manager = ((FragmentActivity) activity).getSupportFragmentManager();
        ActivityShotFragment fragment = ActivityShotFragment.newInstance(imageUrl, link, seconds);
        fragment.setFragmentChangeListener(new FragmentChangeListener() {
            @Override
            public void onFragmentShow(BaseFragment page) {
                // Pages the fragment opens go on the back stack, so Back closes them.
                // commitAllowingStateLoss lets this run even after the activity has saved its
                // state, at the cost of the change being lost if that state is restored.
                manager.beginTransaction().add(android.R.id.content, page).addToBackStack(null).commitAllowingStateLoss();
            }

            @Override
            public void onFragmentHide(BaseFragment page) {
                manager.beginTransaction().remove(page).commitAllowingStateLoss();
            }
        });
        // The shot itself is added without a back stack entry, so Back does not pop it; it leaves
        // through onFragmentHide.
        manager.beginTransaction().add(android.R.id.content, fragment).commitAllowingStateLoss();
    }

    /**
     * Ends the session, clears the caches and tells the game with a broadcast whose action is
     * reason (e.g. "SDK_LOGOUT_ACCOUNT").
     */
    public static void logoutAccount(Context context, String reason) {
        AppContext.clearSession();
        AccountCache.clear();
        // The broadcast is limited to the game's own package, so only that package's receivers get
        // it.
        Intent intent = new Intent(reason);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
