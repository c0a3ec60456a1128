/*
 * Shows a popup with a square remote image that opens a link when tapped, a close button, an
 * opt-out checkbox and an optional auto-close countdown. newInstance packs the image URL, link and
 * display time into the arguments Bundle, and getParameter reads them back under the same keys.
 * initView must run before initData, because initData wires listeners onto the views initView
 * looks up. Both the close button and the end of the countdown report to
 * fragmentChangeListener.onFragmentHide. onDestroyView records the checkbox state for this image
 * URL before stopping the timer.
 */
package com.lorretra.xysdk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.util.ScreenUtils;
import com.lorretra.xysdk.util.StringResUtils;
import com.lorretra.xysdk.util.WebUtils;

public class ActivityShotFragment extends CountdownFragment {
    private ImageView activityImage;

    private TextView autoCloseTips;

    private CheckBox checkBox;

    private LinearLayout checkContainer;

    private TextView closeButton;

    private String imageUrl;

    private String link;
    private int displayTime;

    /**
     * The time is in seconds: initData multiplies it by 1000 for the timer. A value of zero or
     * less shows no countdown.
     */
    public static ActivityShotFragment newInstance(String imageUrl, String link, int time) {
        Bundle bundle = new Bundle();
        bundle.putString("image_url", imageUrl);
        bundle.putString("link", link);
        bundle.putInt("display_time", time);
        ActivityShotFragment activityShotFragment = new ActivityShotFragment();
        activityShotFragment.setArguments(bundle);
        return activityShotFragment;
    }

    /**
     * Writes the number of seconds followed by a fixed text suffix.
     */
    private void updateAutoCloseTips(int seconds) {
        this.autoCloseTips.setText(seconds + "\u79d2\u540e\u5173\u95ed ");
    }

    @Override
    protected void getParameter(Bundle bundle) {
        this.imageUrl = bundle.getString("image_url");
        this.link = bundle.getString("link");
        this.displayTime = bundle.getInt("display_time");
    }

    @Override
    protected void initData() {
        this.closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Stopping the countdown first means onTimerFinish cannot call onFragmentHide a
                // second time after a manual close.
                ActivityShotFragment.this.cancelTimer();
                if (ActivityShotFragment.this.fragmentChangeListener != null) {
                    ActivityShotFragment.this.fragmentChangeListener.onFragmentHide(ActivityShotFragment.this);
                }
            }
        });
        // square image, three quarters of the shorter screen side
        int size = (int) (Math.min(ScreenUtils.getScreenHeight(this.context), ScreenUtils.getScreenWidth(this.context)) * 0.75f);
        // On a 1080 by 1920 screen, size is (int)(1080 * 0.75) = 810, so the image is 810 by 810.
        // The existing LayoutParams are changed in place before the image is requested.
        this.activityImage.getLayoutParams().width = size;
        this.activityImage.getLayoutParams().height = size;
        ImageLoaderManager.getInstance(this.context).displayImage(this.activityImage, this.imageUrl);
        this.activityImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The web view is started from AppContext.activity rather than from this
                // fragment's own context.
                WebUtils.startDefWebView(AppContext.activity, ActivityShotFragment.this.link);
            }
        });
        // The opt-out starts unchecked each time initData runs, so it has to be ticked again on
        // every showing.
        this.checkBox.setChecked(false);
        this.checkContainer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // performClick toggles the checkbox, so a tap anywhere in the container row counts
                // as a tap on the box.
                ActivityShotFragment.this.checkBox.performClick();
            }
        });
        int time = this.displayTime;
        // With displayTime 5, the timer runs for 5000 ms and the tip shows 5 at once, before the
        // first tick arrives.
        if (time > 0) {
            startTimer(time * 1000);
            this.autoCloseTips.setVisibility(View.VISIBLE);
            updateAutoCloseTips(this.displayTime);
        }
    }

    @Override
    protected void initView(View view) {
        this.closeButton = (TextView) view.findViewById(ResUtils.getWidgetId(this.context, "btn_close"));
        this.autoCloseTips = (TextView) view.findViewById(ResUtils.getWidgetId(this.context, "tv_auto_close_tips"));
        this.activityImage = (ImageView) view.findViewById(ResUtils.getWidgetId(this.context, "iv_activity"));
        this.checkBox = (CheckBox) view.findViewById(ResUtils.getWidgetId(this.context, "btn_check"));
        this.checkContainer = (LinearLayout) view.findViewById(ResUtils.getWidgetId(this.context, "check_container"));
    }

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(this.context, "xy_fragment_activity_shot");
    }

    @Override
    protected void loadData() {
    }

    @Override
    protected String logTag() {
        return ActivityShotFragment.class.getName();
    }

    @Override
    public void onDestroyView() {
        // A ticked box at teardown stores -1 for this image URL through StringResUtils. An
        // unticked box stores nothing.
        if (this.checkBox.isChecked()) {
            StringResUtils.setShowPopupWindowCountToday(this.context, this.imageUrl, -1);
        }
        // The timer is cancelled here so that it cannot call back into a fragment whose views are
        // gone.
        cancelTimer();
        super.onDestroyView();
    }

    @Override
    protected void onTimerFinish() {
        if (this.fragmentChangeListener != null) {
            this.fragmentChangeListener.onFragmentHide(this);
        }
    }

    @Override
    protected void onTimerTick(long millisUntilFinished) {
        // Integer division rounds down: 4999 ms left shows 4.
        updateAutoCloseTips((int) (millisUntilFinished / 1000));
    }

    @Override
    public void updateData() {
    }
}
