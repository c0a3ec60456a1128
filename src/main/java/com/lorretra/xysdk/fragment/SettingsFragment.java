/*
 * Titled by the string resource xy_title_settings; TitlePageFragment supplies everything else.
 */
package com.lorretra.xysdk.fragment;

/**
 * Settings page opened from MessageFragment.
 */
public class SettingsFragment extends TitlePageFragment {
    public SettingsFragment() {
        super("xy_title_settings");
    }
}
