/*
 * Only passes a title resource key to TitlePageFragment.
 */
package com.lorretra.xysdk.fragment;

/**
 * Notice page opened from MessageFragment.
 */
public class NoticeFragment extends TitlePageFragment {
    public NoticeFragment() {
        super("xy_title_notice");
    }
}
