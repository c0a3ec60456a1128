/*
 * Base for pages that show only a title and a back button. A subclass passes a string resource
 * name; initView finds the two views, and initData turns the name into the title and wires the
 * back button to the page-change listener. The page reads no arguments and loads nothing, so
 * getParameter, loadData and updateData do no work.
 */
package com.lorretra.xysdk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.util.CommonUtils;

/**
 * The plainest page opened from MessageFragment: its title and a back button that hides it.
 */
abstract class TitlePageFragment extends BaseFragment {
    private final String titleName;
    private TextView backView;
    private TextView titleView;

    TitlePageFragment(String titleName) {
        this.titleName = titleName;
    }

    @Override
    protected String logTag() {
        // getClass gives each subclass its own tag rather than this base's name.
        return getClass().getSimpleName();
    }

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(context, "xy_fragment_title_page");
    }

    @Override
    protected void getParameter(Bundle args) {
    }

    @Override
    protected void initView(View contentView) {
        backView = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "btn_back"));
        titleView = (TextView) contentView.findViewById(ResUtils.getWidgetId(context, "tv_title"));
    }

    @Override
    protected void initData() {
        // titleName is a resource name that is looked up here, not the text itself.
        titleView.setText(CommonUtils.getString(getContext(), titleName));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the back button does nothing.
                if (fragmentChangeListener != null) {
                    fragmentChangeListener.onFragmentHide(TitlePageFragment.this);
                }
            }
        });
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void updateData() {
    }
}
