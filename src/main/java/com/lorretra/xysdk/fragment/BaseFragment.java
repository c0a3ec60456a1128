/*
 * Lifecycle frame and page navigation for the pages. onAttach caches the context, onCreate reads
 * the arguments, onCreateView builds the view, and onViewCreated loads and then follows any
 * pending page path. Navigation goes through one FragmentChangeListener shared along a chain.
 * showNextPage creates a page by simple class name, hands it the listener, an index one higher and
 * the rest of the path, then asks the listener to show it.
 */
package com.lorretra.xysdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Base of every page. It inflates layoutId(), then runs initView, initData and loadData, and
 * loads again when a pager tab becomes visible. Pages are shown and hidden through
 * fragmentChangeListener; a path of page names in nextPage opens pages one after another.
 */
public abstract class BaseFragment extends Fragment implements FragmentChangeListener {

    protected Context context;
    protected FragmentActivity activity;
    protected String packageName;
    /**
     * Shows and hides pages, normally the host activity.
     */
    protected FragmentChangeListener fragmentChangeListener;
    /**
     * True between onCreateView and onDestroyView.
     */
    protected boolean isViewCreated = false;
    /**
     * False only while a pager shows another tab; a page outside a pager is always visible.
     */
    protected boolean isVisibleToUser = true;
    /**
     * Set until a page that loads once has loaded; the page clears it itself.
     */
    protected boolean needLoadData = true;
    /**
     * Simple class names of the pages still to open, the first one from this page.
     */
    protected ArrayList<String> nextPage;
    /**
     * Depth of the page in a chain: each page opened by showNextPage gets its opener's index plus
     * one. It is 0 unless set.
     */
    private int index;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = getActivity();
        this.packageName = context.getPackageName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page made with its plain constructor gets empty arguments, as pages read them.
        if (getArguments() == null) {
            setArguments(new Bundle());
        }
        // Runs before the view exists, so a path from the arguments is in place when onViewCreated
        // follows it.
        getParameter(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(layoutId(), container, false);
        // Pages are stacked in one container; a clickable root keeps touches from reaching the
        // page below.
        view.setClickable(true);
        initView(view);
        initData();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set first, so from here on updateNextPage follows a path at once and a visibility change
        // reloads.
        isViewCreated = true;
        loadData();
        // The path is followed only after loadData has been called for this page.
        checkNextPage();
    }

    @Override
    public void onDestroyView() {
        isViewCreated = false;
        super.onDestroyView();
    }

    /**
     * Pager tabs: a tab that becomes visible after its view exists loads again.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        // Before the view exists only the flag changes; onViewCreated does the load.
        if (isVisibleToUser && isViewCreated) {
            loadData();
        }
    }

    /**
     * Reads the page path under "nextPage"; without that key a path handed over earlier stays.
     */
    protected void getParameter(Bundle arguments) {
        if (arguments.containsKey("nextPage")) {
            nextPage = arguments.getStringArrayList("nextPage");
        }
    }

    protected abstract int layoutId();

    protected abstract void initView(View view);

    protected abstract void initData();

    protected abstract void loadData();

    protected abstract String logTag();

    /**
     * Refreshes what the page shows; pages with nothing to refresh leave it empty.
     */
    public void updateData() {
    }

    public void setFragmentChangeListener(FragmentChangeListener listener) {
        this.fragmentChangeListener = listener;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Hands this page a new path; it is followed at once when the view exists, otherwise once the
     * view is created.
     */
    public void updateNextPage(ArrayList<String> nextPage) {
        this.nextPage = nextPage;
        if (isViewCreated) {
            checkNextPage();
        }
    }

    /**
     * Opens the first page of the path and hands it the rest. The path is used up, so it is
     * followed only once.
     */
    protected void checkNextPage() {
        if (null == nextPage || nextPage.isEmpty()) {
            return;
        }
        // Example: the path [ChangePwdFragment, AboutFragment] opens ChangePwdFragment and hands
        // it [AboutFragment]. That page's view creation then opens AboutFragment with an empty
        // path, which stops there. The field is cleared first, and the rest is copied out of the
        // sublist view.
        ArrayList<String> path = nextPage;
        nextPage = null;
        String className = path.get(0);
        ArrayList<String> rest = new ArrayList<>(path.subList(1, path.size()));
        showNextPage(className, rest);
    }

    /**
     * Opens the page of this simple class name from this package through the change listener.
     * Returns false when there is no listener or no such page.
     */
    protected boolean showNextPage(String className, ArrayList<String> nextPage) {
        if (null == fragmentChangeListener) {
            return false;
        }
        BaseFragment fragment;
        try {
            // Only classes in this package are found, and newInstance needs a public no-argument
            // constructor. A missing class or a failed construction is logged and returns false.
            Class<?> pageClass = Class.forName(BaseFragment.class.getPackage().getName() + "." + className);
            if (!BaseFragment.class.isAssignableFrom(pageClass)) {
                Log.w(logTag(), "not a page: " + className);
                return false;
            }
            fragment = (BaseFragment) pageClass.newInstance();
        } catch (Exception e) {
            Log.w(logTag(), "no page " + className, e);
            return false;
        }
        // The new page reports to the same listener, so a whole chain of pages is shown through
        // one host.
        fragment.setFragmentChangeListener(fragmentChangeListener);
        fragment.setIndex(getIndex() + 1);
        // The new page's view does not exist yet, so the rest of the path is stored. It is
        // followed once that view is created, since the fresh page's arguments carry no nextPage
        // key to overwrite it.
        fragment.updateNextPage(nextPage);
        fragmentChangeListener.onFragmentShow(fragment);
        return true;
    }

    @Override
    public void onFragmentShow(BaseFragment fragment) {
        // Forwarding lets a page act as the listener for pages it hosts; without a listener the
        // request is dropped.
        if (null != fragmentChangeListener) {
            fragmentChangeListener.onFragmentShow(fragment);
        }
    }

    @Override
    public void onFragmentHide(BaseFragment fragment) {
        if (null != fragmentChangeListener) {
            fragmentChangeListener.onFragmentHide(fragment);
        }
    }
}
