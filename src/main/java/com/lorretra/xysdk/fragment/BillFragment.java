/*
 * Shows two paged bill lists behind a pair of tabs, one fed by ApiClient.getXYBBill and one by
 * ApiClient.getRMBBill. loadData requests the first page of both lists, and each list's load-more
 * listener requests the next page, passing the adapter's current item count. Each list has its own
 * loading and ended flags: a request only starts when neither flag is set, and the API callbacks
 * clear the loading flag and append results on the UI thread through AppContext.activity. The tab
 * click handlers only swap visibility and styling, so both lists keep their data while hidden.
 */
package com.lorretra.xysdk.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.adapter.RMBBillAdapter;
import com.lorretra.xysdk.adapter.XYBBillAdapter;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.bean.BillInfoBean;
import com.lorretra.xysdk.bean.RMBBillResultBean;
import com.lorretra.xysdk.bean.RMBUIData;
import com.lorretra.xysdk.bean.XYBBillResultBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.util.BillRecordConverter;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.view.LoadRecyclerView;

import java.util.List;

public class BillFragment extends BaseFragment {

    TextView xybTab;


    TextView rmbTab;

    private LoadRecyclerView xybList;

    private LoadRecyclerView rmbList;

    private XYBBillAdapter xybAdapter;

    private RMBBillAdapter rmbAdapter;

    /**
     * Set while an XYB request is in flight so repeated load-more events send only one request;
     * cleared on both success and failure.
     */
    private boolean xybLoading = false;

    private boolean rmbLoading = false;

    /**
     * Once true, loadXYB returns immediately; nothing in this class sets it back to false, so no
     * further XYB pages are requested by this instance.
     */
    private boolean xybEnded = false;

    private boolean rmbEnded = false;

    @Override
    public void updateData() {

    }

    @Override
    protected void getParameter(Bundle bundle) {

    }

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(context, "xy_fragment_sdk_bill");
    }

    @Override
    protected void initData() {
        xybAdapter = new XYBBillAdapter(getContext());
        xybList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        xybList.setAdapter(xybAdapter);

        rmbAdapter = new RMBBillAdapter(getContext());
        rmbList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rmbList.setAdapter(rmbAdapter);
        rmbList.setOnLoadMoreListener(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadRMBBill();
            }
        });
        xybList.setOnLoadMoreListener(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                loadXYB();
            }
        });
        // Selecting a tab only changes which list is visible and swaps the checked and unchecked
        // backgrounds and text colours; no request is made.
        xybTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xybList.setVisibility(View.VISIBLE);
                rmbList.setVisibility(View.GONE);
                xybTab.setBackgroundResource(ResUtils.getDrawableId(getContext(), "xy_pay_item_left_checked_green"));
                rmbTab.setBackgroundResource(ResUtils.getDrawableId(getContext(), "xy_pay_item_right_unchecked"));

                xybTab.setTextColor(getResources().getColor(ResUtils.getColorId(getContext(), "xy_white")));
                rmbTab.setTextColor(getResources().getColor(ResUtils.getColorId(getContext(), "xysdk_gray_a")));
            }
        });
        rmbTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xybList.setVisibility(View.GONE);
                rmbList.setVisibility(View.VISIBLE);
                xybTab.setBackgroundResource(ResUtils.getDrawableId(getContext(), "xy_pay_item_left_unchecked"));
                rmbTab.setBackgroundResource(ResUtils.getDrawableId(getContext(), "xy_pay_item_right_checked"));
                xybTab.setTextColor(getResources().getColor(ResUtils.getColorId(getContext(), "xysdk_gray_a")));
                rmbTab.setTextColor(getResources().getColor(ResUtils.getColorId(getContext(), "xy_white")));
            }
        });
    }

    @Override
    protected void initView(View view) {
        xybTab = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_xyb_bill"));
        rmbTab = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_rmb_bill"));
        xybList = (LoadRecyclerView) view.findViewById(ResUtils.getWidgetId(context, "rcv_xyb_bill"));
        rmbList = (LoadRecyclerView) view.findViewById(ResUtils.getWidgetId(context, "rcv_rmb_bill"));
        TextView tv = (TextView) view.findViewById(ResUtils.getWidgetId(getContext(), "tv_title"));
    }

    @Override
    protected void loadData() {
        // Both requests start back to back and run independently; each callback touches only its
        // own list's flags and adapter.
        loadXYB();
        loadRMBBill();
    }

    public void loadXYB() {
        if (xybLoading || xybEnded) {
            return;
        }
        xybLoading = true;
        // The adapter's current row count is sent with the request, e.g. 20 after one page of 20
        // rows has been appended.
        ApiClient.getXYBBill(xybAdapter.getItemCount(), new ApiCallback<XYBBillResultBean>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                AppContext.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only the loading flag is reset and the ended flag is left as is, so the
                        // next load-more event sends the same row count again.
                        xybLoading = false;
                    }
                });
            }

            @Override
            public void onSuccess(final XYBBillResultBean bean) {
                AppContext.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        xybLoading = false;
                        List<XYBBillResultBean.Record> list = bean.getRecorders();
                        // && binds tighter than ||, so rows are appended when this page is
                        // non-empty or when the list already has rows; a null or empty first page
                        // with an empty adapter appends nothing and leaves the ended flag
                        // unchanged.
                        if (list != null && !list.isEmpty() || xybAdapter.getItemCount() != 0) {
                            List<BillInfoBean> datas = BillRecordConverter.XYBillRecord2ListXYBUIData(list);
                            xybAdapter.addAll(datas);
                            // Ended becomes true when the converted page has fewer entries than
                            // the count in the response, e.g. 5 entries against a count of 20;
                            // when the sizes are equal it stays false.
                            xybEnded = datas.size() < bean.getCount();
                        }

                    }
                });
            }
        });
    }

    private void loadRMBBill() {

        if (rmbLoading || rmbEnded) {
            return;
        }
        rmbLoading = true;
        // Follows the same steps as loadXYB for the RMB list, using its own flags and adapter
        // offset, and the response's maxcount instead of count.
        ApiClient.getRMBBill(rmbAdapter.getItemCount(), new ApiCallback<RMBBillResultBean>() {
            @Override
            public void onFailure(int errorCode, String msg) {
                AppContext.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rmbLoading = false;
                    }
                });
            }

            @Override
            public void onSuccess(final RMBBillResultBean bean) {
                AppContext.activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        rmbLoading = false;

                        List<RMBBillResultBean.Record> list = bean.getRecord();
                        if (list != null && !list.isEmpty() || rmbAdapter.getItemCount() != 0) {
                            List<RMBUIData> datas = BillRecordConverter.RMBillRecord2ListRMBUIData(list);
                            rmbAdapter.addAll(datas);
                            rmbEnded = datas.size() < bean.getMaxcount();
                        }

                    }
                });
            }
        });
    }

    @Override
    protected String logTag() {
        return BillFragment.class.getSimpleName();
    }

}
