/*
 * About page: a TitlePageFragment given the name xy_title_about.
 */
package com.lorretra.xysdk.fragment;

/**
 * About page opened from MessageFragment.
 */
public class AboutFragment extends TitlePageFragment {
    public AboutFragment() {
        super("xy_title_about");
    }
}
