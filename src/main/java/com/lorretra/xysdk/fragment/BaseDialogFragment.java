/*
 * onCreate drops the title bar, and onCreateView inflates layoutId() into rootView before the
 * hooks run, so getParameter, initView and initData can all use it. onStart then clears the window
 * background and applies the subclass's width and height.
 */
package com.lorretra.xysdk.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.lorretra.xysdk.tools.ResUtils;

/**
 * Base of the dialogs: a title-less dialog holding layoutId() in rootView, sized by
 * initWindowWidth and initWindowHeight. The arguments are read, then initView and initData run.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme; only the title area is removed.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(layoutId(), container, false);
        // getParameter runs only when arguments were set, unlike BaseFragment, which supplies an
        // empty Bundle.
        if (getArguments() != null) {
            getParameter(getArguments());
        }
        initView();
        initData();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The layout draws its own background, so the window's is cleared.
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Runs on every start, so the subclass's width and height are applied again each time
            // the dialog is shown.
            window.setLayout(initWindowWidth(), initWindowHeight());
        }
    }

    /**
     * A dimension resource of this name in pixels.
     */
    protected int getPx(String dimenName) {
        // ResUtils turns the name into a resource id, and the value is scaled for the screen; for
        // example, a 300dp dimen gives 900 px at density 3.
        return getResources().getDimensionPixelSize(ResUtils.getDimenId(getContext(), dimenName));
    }

    protected abstract int layoutId();

    protected abstract int initWindowWidth();

    protected abstract int initWindowHeight();

    /**
     * Names the module the dialog was opened from.
     */
    protected abstract String initModule();

    /**
     * Finds the views in rootView and returns it.
     */
    protected abstract View initView();

    protected abstract void getParameter(Bundle bundle);

    protected abstract void initData();
}
