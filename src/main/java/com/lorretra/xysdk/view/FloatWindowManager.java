/*
 * Keeps at most one small window (a Button) and one big window (an ActionPopupWindow) in static
 * fields, shared across activities. createSmallWindow adds the button to the activity's content
 * frame. A tap calls createBigWindow, which removes the button and shows the popup anchored where
 * it was. removeSmallWindow and removeBigWindow clear each field, so the next create call builds a
 * new window.
 */
package com.lorretra.xysdk.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.lorretra.xysdk.tools.ResUtils;

/**
 * The floating window over the game's activity: the small window is a button in the activity's
 * content frame; tapping it swaps it for the big window, the action popup.
 */
public class FloatWindowManager {
    /**
     * Null when no button is shown. removeSmallWindow resets it even if the button was never
     * attached.
     */
    private static Button smallWindow;
    /**
     * Reused by every createBigWindow call until removeBigWindow dismisses it and sets this to
     * null.
     */
    private static ActionPopupWindow bigWindow;

    public static void createSmallWindow(final Activity activity) {
        // A button left on a game activity that is gone is replaced.
        Activity owner = smallWindow == null ? null : (Activity) smallWindow.getContext();
        // A button still on a live activity is kept as it is, so calling this again, even from
        // another activity, adds no second button.
        if (owner != null && !owner.isFinishing() && !owner.isDestroyed()) {
            return;
        }
        removeSmallWindow();
        smallWindow = new Button(activity);
        smallWindow.setText(ResUtils.getStringID(activity, "xy_float_window"));
        smallWindow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createBigWindow(activity);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.START | Gravity.CENTER_VERTICAL);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(smallWindow, params);
    }

    public static void createBigWindow(Activity activity) {
        // Taken before removeSmallWindow clears the field. With no small window, the popup is
        // shown over the activity's content frame instead.
        View anchor = smallWindow;
        removeSmallWindow();
        if (bigWindow == null) {
            bigWindow = new ActionPopupWindow(activity, true, true);
        }
        View parent = anchor != null ? anchor : activity.findViewById(android.R.id.content);
        bigWindow.showAtLocation(parent, Gravity.START | Gravity.CENTER_VERTICAL, 0, 0);
    }

    public static void removeBigWindow(Activity activity) {
        if (bigWindow != null) {
            bigWindow.dismiss();
            bigWindow = null;
        }
    }

    public static void removeSmallWindow() {
        // The parent check covers a button that was never added or was already taken out of its
        // layout.
        if (smallWindow != null && smallWindow.getParent() != null) {
            ((ViewGroup) smallWindow.getParent()).removeView(smallWindow);
        }
        smallWindow = null;
    }
}
