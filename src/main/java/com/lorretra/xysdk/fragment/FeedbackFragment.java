package com.lorretra.xysdk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.util.CommonUtils;

/**
 * Feedback page opened from MessageFragment: its title and a back button that hides it.
 */
public class FeedbackFragment extends BaseFragment {
    private TextView backView;
    private TextView titleView;

    @Override
    protected String logTag() {
        return FeedbackFragment.class.getSimpleName();
    }

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(context, "xy_fragment_feedback");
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
        titleView.setText(CommonUtils.getString(getContext(), "xy_title_feedback"));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener the back button does nothing.
                if (fragmentChangeListener != null) {
                    fragmentChangeListener.onFragmentHide(FeedbackFragment.this);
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
