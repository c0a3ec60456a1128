/*
 * Feedback page: a TitlePageFragment given the name xy_title_feedback.
 */
package com.lorretra.xysdk.fragment;

/**
 * Feedback page opened from MessageFragment.
 */
public class FeedbackFragment extends TitlePageFragment {
    public FeedbackFragment() {
        super("xy_title_feedback");
    }
}
