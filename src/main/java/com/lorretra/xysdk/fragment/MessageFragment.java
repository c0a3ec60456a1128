/*
 * Lists the user's messages, fetched from ApiClient using the app's package name. A LoadingView is
 * shown while the request runs, and it is replaced by an error or empty state when the request
 * fails or returns no messages. initView must run before loadData, because requestData uses the
 * loading view and the adapter that initView creates. The fragment also keeps the sub-page fields
 * that the Show*TabClickListener classes in this package fill in lazily and show through the
 * shared fragmentChangeListener.
 */
package com.lorretra.xysdk.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lorretra.xysdk.bean.MsgInfoBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.adapter.MessageAdapter;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.ui.view.LoadingView;

import java.util.List;

public class MessageFragment extends BaseFragment {
    private ListView messageList;

    private LoadingView loadingView;

    private MessageAdapter messageAdapter;

    /**
     * Pages opened by the Show*TabClickListeners; each is created on its first click and reused.
     */
    NoticeFragment noticeFragment;
    BillFragment billFragment;
    SettingsFragment settingsFragment;
    CouponListFragment couponListFragment;
    UserCenterFragment userCenterFragment;
    FeedbackFragment feedbackFragment;
    ChangePhoneFragment changePhoneFragment;
    CouponFragment2 couponFragment2;
    IdAuthFragment idAuthFragment;
    AboutFragment aboutFragment;

    public static MessageFragment newInstance() {
        Bundle bundle = new Bundle();
        MessageFragment messageFragment = new MessageFragment();
        messageFragment.setArguments(bundle);
        return messageFragment;
    }

    /**
     * The loading state is shown before the call and is replaced only by the callback, through
     * dismiss, showError or showNoData.
     */
    private void requestData() {
        loadingView.showLoading();
        ApiClient.getMessage(getContext().getPackageName(), new ApiCallback<MsgInfoBean>() {

            @Override
            public void onFailure(final int code, String msg) {
                // Views are changed only on the UI thread, which is reached through
                // AppContext.activity. Code 1 gives the network-error view; any other failure code
                // gives the empty view.
                AppContext.activity.runOnUiThread(new Runnable() {

                    public void run() {
                        if (1 == code) {
                            MessageFragment.this.showNetworkError();
                        } else {
                            MessageFragment.this.showNoDataView();
                        }
                    }
                });
            }

            @Override
            public void onSuccess(final MsgInfoBean msgInfoBean) {
                AppContext.activity.runOnUiThread(new Runnable() {

                    public void run() {
                        List<MsgInfoBean.Info> msg = msgInfoBean.getMsg();
                        // A null message list and an empty one are handled the same way: both show
                        // the empty view, not an empty list.
                        if (msg == null || msg.isEmpty()) {
                            MessageFragment.this.showNoDataView();
                            return;
                        }
                        MessageFragment.this.loadingView.dismiss();
                        MessageFragment.this.messageAdapter.addAll(msg, true);
                    }
                });
            }
        });
    }

    private void showNetworkError() {
        // The list is hidden so that only the LoadingView's error state is visible.
        this.messageList.setVisibility(View.GONE);
        this.loadingView.showError();
    }

    private void showNoDataView() {
        this.messageList.setVisibility(View.GONE);
        // The two resource names are passed to LoadingView as given.
        this.loadingView.showNoData("xy_no_message", "xy_no_msg");
    }

    @Override
    protected void getParameter(Bundle bundle) {
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView(View view) {
        this.messageList = (ListView) view.findViewById(ResUtils.getWidgetId(this.context, "lv_msg"));
        this.loadingView = (LoadingView) view.findViewById(ResUtils.getWidgetId(this.context, "loading_view"));
        // The adapter is attached here, before any request, so that the success callback can fill
        // it.
        this.messageAdapter = new MessageAdapter(this.context);
        this.messageList.setAdapter(this.messageAdapter);
    }

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(this.context, "xy_fragment_message_new");
    }

    @Override
    protected void loadData() {
        // needLoadData is cleared once the request is sent, so later visibility changes do not fetch
        // again.
        if (this.isVisibleToUser && this.needLoadData) {
            requestData();
            this.needLoadData = false;
        }
    }

    @Override
    protected String logTag() {
        return MessageFragment.class.getName();
    }

    @Override
    public void updateData() {
    }
}
