/*
 * Hands the ViewPager its tab fragments and titles from two lists given by the caller, matched by
 * position.
 */
package com.lorretra.xysdk.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lorretra.xysdk.fragment.FragmentChangeListener;

import java.util.List;

/**
 * The tabs of the center page: one page and one title per position.
 */
public class CenterPagerAdapter extends FragmentPagerAdapter {

    private final List<String> titles;
    private final List<FragmentChangeListener> pages;

    /**
     * @param pages the tab pages, each a Fragment
     */
    public CenterPagerAdapter(FragmentManager fm, List<String> titles, List<FragmentChangeListener> pages) {
        super(fm);
        this.titles = titles;
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        // A page that is not a Fragment throws ClassCastException here.
        return (Fragment) pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for every page, or this throws IndexOutOfBoundsException.
        return titles.get(position);
    }
}
