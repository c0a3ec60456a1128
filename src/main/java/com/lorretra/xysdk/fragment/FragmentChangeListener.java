/*
 * One show call and one hide call, each taking the page concerned, make up the whole contract
 * between a page and whatever hosts it.
 */
package com.lorretra.xysdk.fragment;

/**
 * Shows and hides pages. The host activity puts a shown page over the current one and takes a
 * hidden page off again; a BaseFragment passes both calls on to its own listener.
 */
public interface FragmentChangeListener {

    void onFragmentShow(BaseFragment fragment);

    void onFragmentHide(BaseFragment fragment);
}
