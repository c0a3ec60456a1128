/*
 * Overlays a page with one of three states built in code: a centered spinner, an error message, or
 * a column of an optional image over a gray message. Each show method makes the overlay visible
 * and switches which child is shown, so the last call wins. dismiss hides only the overlay, and
 * the next show call resets the children. While visible, the overlay consumes touches, so the
 * content under it cannot be tapped.
 */
package com.lorretra.xysdk.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.util.StringResUtils;

/**
 * The state of a page over its content: loading (a spinner), an error, or no data (an image and
 * a text), or gone (dismiss). While shown it takes the touches meant for the content below.
 */
public class LoadingView extends FrameLayout {

    private ProgressBar progressBar;
    private LinearLayout messageLayout;
    private ImageView imageView;
    private TextView textView;

    public LoadingView(Context context) {
        super(context);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // A clickable view consumes the touches it gets, so taps do not fall through to the
        // content below.
        setClickable(true);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        messageLayout = new LinearLayout(context);
        messageLayout.setOrientation(LinearLayout.VERTICAL);
        messageLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        imageView = new ImageView(context);
        messageLayout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setTextColor(0xFF999999);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        // The value is truncated, not rounded: at density 1.33, 8 dp is 10.64 and becomes 10 px.
        int top = (int) (8 * getResources().getDisplayMetrics().density);
        textView.setPadding(0, top, 0, 0);
        messageLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(messageLayout, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // The view starts in the loading state, with the spinner shown and the message column
        // hidden.
        messageLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the spinner.
     */
    public void showLoading() {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Hides the message column but keeps its image and text; the next showError or showNoData
        // overwrites them.
        messageLayout.setVisibility(View.GONE);
    }

    /**
     * Shows that loading failed.
     */
    public void showError() {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        // The error state never shows an image, so one left over from showNoData is hidden.
        imageView.setVisibility(View.GONE);
        textView.setText("加载失败，请检查网络后重试");
        messageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Shows that there is nothing to list: the drawable and the string of the given names.
     */
    public void showNoData(String imageName, String textName) {
        setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        int imageId = ResUtils.getDrawableId(getContext(), imageName);
        // getDrawableId gives 0 for an unknown name. The image is then hidden and only the text
        // shows.
        if (imageId != 0) {
            imageView.setImageResource(imageId);
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        textView.setText(StringResUtils.getString(getContext(), textName));
        messageLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the view, uncovering the content.
     */
    public void dismiss() {
        // Children keep their last state, and every show method sets them again, so no state
        // depends on what is left here.
        setVisibility(View.GONE);
    }
}
