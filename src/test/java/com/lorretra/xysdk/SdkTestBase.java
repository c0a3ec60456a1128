/*
 * Each test, before it runs, starts a StubServer, points AppContext's API, account and pay-result
 * URLs at it, and sets up a FragmentActivity as the game. It then calls XYSDK.init and
 * XYSDK.login, in that order, so the SDK talks only to this server. The helpers run the main
 * looper while the SDK's background requests finish. They start activities the SDK asked for, and
 * find pages, views and texts in the result. Tests share the static AppContext and AccountCache,
 * which the setup here overwrites in part each time.
 */
package com.lorretra.xysdk;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.view.CenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * Plays the game for a test: the server stand-in on 127.0.0.1, the game's activity, XYSDK.init
 * and login with the seed user.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    /**
     * Passed to XYSDK.login before each test. A test that needs a refused login logs in again with
     * another token.
     */
    protected static final String UID = "880001";
    protected static final String TOKEN = "tok-880001-7f3a9c";

    protected StubServer server;
    protected FragmentActivity game;

    @Before
    public void startGame() throws Exception {
        // A new server per test, stopped after it, so one test's changes to the account are not
        // seen by the next.
        server = StubServer.start(0);
        // Set before XYSDK.init, so anything the SDK reads at init already points at this server.
        AppContext.apiUrl = server.apiUrl();
        AppContext.accountUrl = server.url();
        AppContext.payResultUrl = server.apiUrl() + "payResult";
        // Created, started and resumed by Robolectric, so it can host views and start activities.
        game = Robolectric.setupActivity(FragmentActivity.class);
        XYSDK.init(game, "10001", "test-secret");
        XYSDK.login(UID, TOKEN);
    }

    @After
    public void stopServer() {
        // Runs even when a test fails. ApiClientTest also stops the server itself earlier, and
        // that path only works if calling stop a second time is harmless.
        server.stop();
    }

    /** Opens the user centre as the game does and lets its first requests finish. */
    protected CenterActivity openCenter(String... nextPage) {
        // The SDK only asks for the activity; start() then builds the recorded intent into a
        // running activity.
        XYSDK.showUserCenter(game, nextPage);
        return start(CenterActivity.class);
    }

    /** Starts the activity that the last startActivity asked for. */
    protected <T extends android.app.Activity> T start(Class<T> type) {
        // Takes the oldest recorded intent off Robolectric's queue, so each call consumes one
        // startActivity.
        Intent intent = shadowOf(game).getNextStartedActivity();
        // setup runs the activity through create, start, resume and its first layout before settle
        // runs posted work.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /**
     * Runs the main looper until background requests and the work they post have finished: half
     * a second with no ApiClient thread at work, for up to five seconds.
     */
    protected void settle() {
        long end = System.currentTimeMillis() + 5000;
        // Twelve quiet rounds of about 40 ms each make the half second. Any round that sees a busy
        // API thread resets the count, and the five-second deadline ends the loop either way.
        for (int quiet = 0; quiet < 12 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(40);
            quiet = apiBusy() ? 0 : quiet + 1;
        }
        // One last idle runs whatever the final round's requests posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean apiBusy() {
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Only threads whose name starts with xysdk-api count, and only while RUNNABLE.
            // Waiting, blocked or sleeping ones count as quiet.
            if (thread.getName().startsWith("xysdk-api") && thread.getState() == Thread.State.RUNNABLE) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs the steps while the server stand-in holds its replies (it serves each call under its
     * lock), then lets them arrive and settles. Returns what the SDK's background threads threw.
     */
    protected List<Throwable> withRepliesHeld(Runnable steps) {
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        // The previous handler is kept so the finally block can restore it, even when the steps
        // throw.
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // This is the default handler for all threads, so it catches what any thread throws
        // uncaught, not only the SDK's.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> errors.add(e));
        try {
            // Holding the server's monitor means requests sent in the steps cannot be answered
            // before the block ends, so every reply arrives after all steps have run.
            synchronized (server) {
                steps.run();
            }
            // Settling happens after the lock is released, so the held replies and the work they
            // post are run here.
            settle();
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
        return errors;
    }

    /** Idles the main looper until the condition holds, for up to five seconds. */
    protected void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // The condition is checked before each idle, so one that already holds returns after a
        // single final idle.
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page of this type that the activity shows, or null. */
    protected static <T extends Fragment> T page(FragmentActivity activity, Class<T> type) {
        // The first match in a depth-first walk: each top-level page comes before its child pages,
        // and earlier siblings before later ones.
        for (Fragment f : allFragments(activity.getSupportFragmentManager().getFragments())) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    /**
     * Walks child fragment managers recursively, so pages nested at any depth are found.
     */
    private static List<Fragment> allFragments(List<Fragment> fragments) {
        List<Fragment> all = new ArrayList<>();
        for (Fragment f : fragments) {
            // The support library's fragment list can hold null entries, so they are skipped.
            if (f != null) {
                all.add(f);
                all.addAll(allFragments(f.getChildFragmentManager().getFragments()));
            }
        }
        return all;
    }

    /** A view of the activity by its id name. */
    protected static <T extends View> T view(View root, String idName) {
        // An unknown name gives id 0 rather than throwing, so the lookup finds no view.
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        return root.findViewById(id);
    }

    /** All texts of the TextViews under root, in layout order. */
    protected static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // Buttons and edit fields are TextViews too, so their texts are included. A TextView's own
        // children are not searched.
        if (root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.addAll(texts(group.getChildAt(i)));
            }
        }
        return out;
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
