/*
 * Adds a horizontal ProgressBar as a child of the WebView and installs its own WebChromeClient.
 * That client copies each loading progress value into the bar and hides the bar once loading
 * reaches 100. All three constructors run the same init, so the bar exists however the view is
 * made.
 */
package com.lorretra.xysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top edge while a page loads.
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressBar;

    public ProgressWebView(Context context) {
        super(context);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ProgressWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // 3 dp in pixels, truncated: at density 2.0 this is 6 px, at 1.5 it is 4 px.
        int height = (int) (3 * getResources().getDisplayMetrics().density);
        // WebView's inherited AbsoluteLayout params: full width, the computed height, placed at x
        // 0, y 0, the top edge.
        progressBar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        // The bar's max matches the 0–100 range of WebChromeClient progress values.
        progressBar.setMax(100);
        addView(progressBar);
        // A later setWebChromeClient call on this view replaces this client, and the bar then
        // stops updating.
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // At 100 the bar is hidden. Any lower value, such as when a new page starts
                // loading, shows it again.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }
}
