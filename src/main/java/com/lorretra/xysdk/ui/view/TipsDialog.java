/*
 * Builds a self-closing tip dialog in code and times its close on the main thread. The constructor
 * lays out the TextView and hooks the dismiss listener. The fluent setters only store values, and
 * showDialog applies them to the window each time it runs, so they must be called before
 * showDialog to take effect. Every way of closing (the timer, a touch outside, back, or dismiss())
 * goes through the dismiss listener. That listener cancels the timer and calls notifyFinished,
 * where the finished flag holds the listener to one call per showing.
 */
package com.lorretra.xysdk.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorretra.xysdk.callback.TipsFinishedListener;
import com.lorretra.xysdk.tools.ResUtils;

/**
 * A short tip: one line of text in a rounded dark box, shown in the middle of the screen (or
 * near the top), closing itself after the auto-close time. Its TipsFinishedListener, if any, is
 * called once when it has closed. The style name is looked up as a style resource; without one
 * the plain dialog theme is used.
 */
public class TipsDialog extends Dialog {

    /**
     * Used until setAutoCloseTime changes it; TipsUtils passes the same two seconds.
     */
    private static final long DEFAULT_CLOSE_TIME = 2000L;

    /**
     * Bound to the main looper, so the close timer runs on the UI thread whichever thread posts
     * it; removeCallbacks must use this same handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView textView;
    private float dimAmount = 0f;
    private long autoCloseTime = DEFAULT_CLOSE_TIME;
    private boolean showInCenter = true;
    private TipsFinishedListener finishedListener;
    /**
     * showDialog resets it and notifyFinished sets it, so a dialog shown again reports its close
     * again, but one closing is never reported twice.
     */
    private boolean finished;

    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public TipsDialog(Context context, String styleName) {
        super(context, ResUtils.getStyleId(context, styleName));
        // Must come before setContentView below, because the window refuses feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        textView = new TextView(context);
        // Padding is 14dp top and bottom and 28dp left and right; at density 2.0 that is 28 px and
        // 56 px.
        int pad = dp(context, 14);
        textView.setPadding(pad * 2, pad, pad * 2, pad);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xCC000000);
        bg.setCornerRadius(dp(context, 6));
        textView.setBackground(bg);
        setContentView(textView);
        Window window = getWindow();
        if (window != null) {
            // Clears the window's own background so only the rounded box shows around the text.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(true);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Removing the pending close matters when the tip closed early, so an old timer
                // cannot dismiss the dialog after it has been shown again.
                handler.removeCallbacks(closeRunnable);
                notifyFinished();
            }
        });
    }

    private static int dp(Context context, float dp) {
        // Rounds to the nearest pixel: 14dp at density 1.5 gives 14 * 1.5 + 0.5 = 21.5, which the
        // cast makes 21.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * How dark the screen behind the tip gets; 0 leaves it as it is.
     */
    public TipsDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    /**
     * Milliseconds after which the tip closes itself.
     */
    public TipsDialog setAutoCloseTime(long millis) {
        this.autoCloseTime = millis;
        return this;
    }

    /**
     * True: in the middle of the screen; false: near the top.
     */
    public TipsDialog setShowInCenter(boolean showInCenter) {
        this.showInCenter = showInCenter;
        return this;
    }

    /**
     * Called once when the tip has closed.
     */
    public TipsDialog setTipsFinishedListener(TipsFinishedListener listener) {
        this.finishedListener = listener;
        return this;
    }

    /**
     * Shows the text; the tip closes after the auto-close time.
     */
    public void showDialog(String text) {
        Context context = getContext();
        // A dialog cannot be attached to a finishing activity's window, so nothing is shown and
        // the listener is never called.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        textView.setText(text);
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            if (showInCenter) {
                lp.gravity = Gravity.CENTER;
                lp.y = 0;
            } else {
                lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                lp.y = dp(context, 60);
            }
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            // The dim flag is set or cleared on every show, so a reused dialog does not keep an
            // earlier dim.
            if (dimAmount > 0f) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                lp.dimAmount = dimAmount;
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                lp.dimAmount = 0f;
            }
            window.setAttributes(lp);
        }
        // Reset before show() so that this showing's close is reported.
        finished = false;
        show();
        // Clears a timer left from an earlier showDialog so the new text gets the full time; a
        // time of 0 or less leaves the tip open until something else closes it.
        handler.removeCallbacks(closeRunnable);
        if (autoCloseTime > 0) {
            handler.postDelayed(closeRunnable, autoCloseTime);
        }
    }

    /**
     * Shows the text for the given time, then calls the listener. The type is the tip's kind
     * (the callers' 3 is a plain notice); the tip shows text only.
     */
    public void showDialogTimeout(int type, String text, long millis, TipsFinishedListener listener) {
        setAutoCloseTime(millis);
        setTipsFinishedListener(listener);
        showDialog(text);
    }

    private void notifyFinished() {
        if (finished) {
            return;
        }
        finished = true;
        if (finishedListener != null) {
            finishedListener.onTipsFinished();
        }
    }
}
