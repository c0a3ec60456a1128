/*
 * Shows the player's gifts in two tabs. All lists welfare gifts not yet claimed followed by gifts
 * already received, and Received lists only the received ones. Loading runs in two phases: one
 * welfare-gift request, then paged received-gift requests that continue as the list scrolls until
 * an empty page arrives. Claim dialogs opened from a row or its get button write the returned code
 * into both the adapter rows and the welfare list. A tip banner stays visible while any welfare
 * gift still has no code, and tapping it offers to claim them all and then reloads from the first
 * phase.
 */
package com.lorretra.xysdk.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lorretra.xysdk.bean.GameGiftEntity;
import com.lorretra.xysdk.bean.GiftListResult;
import com.lorretra.xysdk.bean.GiftbagEntity;
import com.lorretra.xysdk.bean.PointBillResultBean;
import com.lorretra.xysdk.bean.WelfareGiftBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.tools.ResUtils;
import com.lorretra.xysdk.adapter.ListAdapterBase;
import com.lorretra.xysdk.adapter.SpacingItemDecoration;
import com.lorretra.xysdk.adapter.UserGiftAdapter;
import com.lorretra.xysdk.util.BillRecordConverter;
import com.lorretra.xysdk.view.LoadRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class CouponFragment3 extends BaseFragment {

    /**
     * Package-visible because AddDataRunnable, run for PointBillCallback, appends to it directly.
     */
    LoadRecyclerView recyclerView;
    private TextView titleView;
    private TextView allTab;
    private TextView receivedTab;
    private View giftTipView;
    private View emptyView;
    /**
     * Created once in initData; its rows are rebuilt from welfareGifts and userGifts whenever a
     * tab is chosen.
     */
    UserGiftAdapter adapter;
    /**
     * True while a received-gift page request is in flight, so a load-more event during it starts
     * no second request.
     */
    private boolean loading = false;
    /**
     * Start index of the next received-gift page. It grows by each page's size and becomes -1
     * after an empty page, which stops load-more. For example, pages of 12 and 5 give 12, then 17,
     * then -1 on an empty page.
     */
    private int offset = 0;
    /**
     * When true, the next loadData call fetches welfare gifts instead of a received-gift page. It
     * is cleared as soon as that request returns, whether it succeeded or failed.
     */
    private boolean welfarePhase = true;
    /**
     * All welfare gifts from the welfare request; an entry with an empty code is one still to be
     * claimed.
     */
    private List<WelfareGiftBean.Info> welfareGifts = new ArrayList<>();
    private List<GiftbagEntity.UsergiftsBean> userGifts = new ArrayList<>();//已领取的礼包

    @Override
    protected String logTag() {
        return CouponFragment3.class.getSimpleName();
    }

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(packageName, "xy_fragment_sdk_coupons");
    }

    @Override
    protected void getParameter(Bundle args) {

    }

    @Override
    protected void initView(View contentView) {
        recyclerView = contentView.findViewById(ResUtils.getWidgetId(packageName, "rcv_coupons"));
        titleView = contentView.findViewById(ResUtils.getWidgetId(packageName, "tv_title"));
        allTab = contentView.findViewById(ResUtils.getWidgetId(packageName, "tv_all"));
        receivedTab = contentView.findViewById(ResUtils.getWidgetId(packageName, "tv_get"));
        giftTipView = contentView.findViewById(ResUtils.getWidgetId(packageName, "tv_gift"));
        emptyView = contentView.findViewById(ResUtils.getWidgetId(packageName,"iv_empty"));
    }

    @Override
    protected void initData() {
        // The adapter, layout manager and spacing decoration are built only the first time. A
        // later initData call keeps the existing adapter and adds no second decoration.
        if(recyclerView.getAdapter() == null){
            adapter = new UserGiftAdapter(getContext());
            recyclerView.setAdapter(adapter);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.addItemDecoration(new SpacingItemDecoration(getContext(),
                    getResources().getDimensionPixelSize(ResUtils.getDimenId(getContext(),"xy_new1600_common_padding_12")),
                    1));
            titleView.setText(getResources().getString(ResUtils.getStringID(getContext(),"xy_gift_title")));
        }

        recyclerView.setOnLoadMoreListener(new LoadRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // -1 means the last page came back empty, so no further page is requested.
                if(offset == -1){
                    return;
                }
                if (!loading) {
                    loadData();
                }
            }
        });

        allTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                allTab.setActivated(true);
                receivedTab.setActivated(false);
                adapter.removeAll();
                // Only welfare gifts without a code are listed here, converted to user-gift rows
                // and placed before the received gifts. The tip shows only when at least one of
                // them exists.
                List<WelfareGiftBean.Info> tmp = new ArrayList<>();
                for(WelfareGiftBean.Info info : welfareGifts){
                    if(TextUtils.isEmpty(info.getCode())){
                        tmp.add(info);
                    }
                }
                if(tmp.isEmpty()){
                    giftTipView.setVisibility(View.GONE);
                }else {
                    giftTipView.setVisibility(View.VISIBLE);
                }
                adapter.addAll(BillRecordConverter.welfareGiftToUserGift(tmp));
                adapter.addAll(userGifts);
                allTab.setBackgroundResource(ResUtils.getDrawableId(getContext(),"xy_pay_item_left_checked_green"));
                receivedTab.setBackgroundResource(ResUtils.getDrawableId(getContext(),"xy_pay_item_right_unchecked"));
                allTab.setTextColor(getResources().getColor( ResUtils.getColorId(getContext(),"xy_white")));
                receivedTab.setTextColor(getResources().getColor( ResUtils.getColorId(getContext(),"xysdk_gray_a")));
                if(adapter.getLstData().isEmpty()){
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });

        receivedTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Received tab never shows the claim-all tip.
                giftTipView.setVisibility(View.GONE);
                allTab.setActivated(false);
                receivedTab.setActivated(true);
                adapter.removeAll();
                adapter.addAll(userGifts);
                allTab.setBackgroundResource(ResUtils.getDrawableId(getContext(),"xy_pay_item_left_unchecked"));
                receivedTab.setBackgroundResource(ResUtils.getDrawableId(getContext(),"xy_pay_item_right_checked"));
                allTab.setTextColor(getResources().getColor( ResUtils.getColorId(getContext(),"xysdk_gray_a")));
                receivedTab.setTextColor(getResources().getColor( ResUtils.getColorId(getContext(),"xy_white")));
                if(adapter.getLstData().isEmpty()){
                    emptyView.setVisibility(View.VISIBLE);
                }else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });

        adapter.setOnItemClickListener(new ListAdapterBase.OnItemClickListener<GiftbagEntity.UsergiftsBean>() {
            @Override
            public void onItemClick(View view, int position, final GiftbagEntity.UsergiftsBean data) {
                // Captured before the dialog opens so the callback can find the same gift by id in
                // both lists once a code comes back.
                final String giftId = data.getGiftId();
                // The dialog's content comes only from the tapped row's fields.
                final GiftCodeDialog dialog = GiftCodeDialog.newGiftInstance(getActivity(),transWelfareGiftBean2NameBean(data,null),
                        AppContext.appInfo.getAppid(), true, "", true);
                dialog.setOnBtnClickListener(new GiftCodeDialog.BtnClickListener() {
                    @Override
                    public void onBtnClick(String code) {
                        // An empty code means nothing was claimed, so no row or welfare entry
                        // changes.
                        if(!TextUtils.isEmpty(code)){
                            // Marks the first adapter row with this gift id as claimed, status
                            // "1", and stores its code so the row redraws.
                            for(GiftbagEntity.UsergiftsBean bean : adapter.getLstData()){
                                if(giftId.equals(bean.getGiftId())){
                                    bean.setStatus("1");
                                    bean.setCode(code);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            // Hidden first, then shown again if any other welfare gift still lacks
                            // a code and the Received tab is not the one shown.
                            giftTipView.setVisibility(View.GONE);
                            for(WelfareGiftBean.Info info : welfareGifts){
                                if(giftId.equals(info.getGiftId())){
                                    // The welfare entry gets the same status and code, so it drops
                                    // out of the All tab's unclaimed list on the next rebuild.
                                    info.setStatus("1");
                                    info.setCode(code);
                                }else if(TextUtils.isEmpty(info.getCode()) && !receivedTab.isActivated()){
                                    giftTipView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
            }
        });
        adapter.setListener(new UserGiftAdapter.GetListener() {
            @Override
            public void onGet(GiftbagEntity.UsergiftsBean data) {
                final WelfareGiftBean.Info welfareInfo = searchGiftBean(data.getGiftId());//查询礼包信息
                final String giftId = data.getGiftId();
                // A row whose gift id is not among the loaded welfare gifts opens no dialog.
                if(welfareInfo == null){
                    return;
                }
                // Unlike a row tap, the welfare entry must be found first; the dialog still takes
                // its content from the row.
                final GiftCodeDialog dialog = GiftCodeDialog.newGiftInstance(getActivity(),transWelfareGiftBean2NameBean(data,welfareInfo),
                        AppContext.appInfo.getAppid(), true, "", true);
                dialog.setOnBtnClickListener(new GiftCodeDialog.BtnClickListener() {
                    @Override
                    public void onBtnClick(String code) {
                        if(!TextUtils.isEmpty(code)){
                            for(GiftbagEntity.UsergiftsBean bean : adapter.getLstData()){
                                if(giftId.equals(bean.getGiftId())){
                                    bean.setStatus("1");
                                    bean.setCode(code);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                            // The tip is shown again if any other welfare gift still lacks a code,
                            // here whichever tab is active.
                            giftTipView.setVisibility(View.GONE);
                            for(int i = 0;i < welfareGifts.size();i++){
                                WelfareGiftBean.Info info = welfareGifts.get(i);
                                if(giftId.equals(info.getGiftId())){
                                    info.setStatus("1");
                                    info.setCode(code);
                                    // The claimed welfare gift is also added to userGifts, so it
                                    // appears among the received gifts when a tab is next rebuilt.
                                    userGifts.add(BillRecordConverter.welfareGiftToUserGift(welfareInfo));
                                }else if(TextUtils.isEmpty(info.getCode())){
                                    giftTipView.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                });
            }
        });
        giftTipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the first row's icon and the first welfare gift's game name, so both lists
                // must be non-empty when the tip is tapped. num counts the welfare gifts still
                // without a code; for example, 3 unclaimed of 5 passes "3".
                GiftbagEntity.UsergiftsBean bean = adapter.getLstData().get(0);
                int num = 0;
                for(WelfareGiftBean.Info info : welfareGifts){
                    if(TextUtils.isEmpty(info.getCode())){
                        num++;
                    }
                }
                GiftCodeDialog dialog = GiftCodeDialog.newGetAllGiftInstance(getActivity(),welfareGifts.get(0).getGame_name(),
                        "","官方", String.valueOf(num), bean.getIcon(), AppContext.appInfo.getAppid(), "", true);
                dialog.setOnGetAllGiftListener(new GiftCodeDialog.GetAllListener() {
                    @Override
                    public void onGetAll() {
                        // Returns to the state before the first load: welfare phase on, both lists
                        // and all rows cleared, and paging back at offset 0. loadData then fetches
                        // the welfare gifts again.
                        welfarePhase = true;
                        welfareGifts.clear();
                        userGifts.clear();
                        adapter.removeAll();
                        // No welfare gift is left to claim until the reload brings them back.
                        giftTipView.setVisibility(View.GONE);
                        offset = 0;
                        loadData();
                    }
                });
            }
        });
    }

    /**
     * Each welfare response, success or failure, switches to the paged phase and calls loadData
     * again. A single call therefore fetches the welfare gifts and then the first received-gift
     * page.
     */
    @Override
    protected void loadData() {
        if(welfarePhase){
            ApiClient.getWelfareGift(new ApiCallback<WelfareGiftBean>() {
                @Override
                public void onFailure(int rc, String msg) {
                    // A failed welfare request still goes on to the received gifts, with no
                    // welfare rows shown.
                    welfarePhase = false;
                    loadData();
                }

                @Override
                public void onSuccess(final WelfareGiftBean response) {
                    AppContext.hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            welfarePhase = false;
                            // New welfare gifts are appended, and only those without a code become
                            // rows. The chained call adds received-gift pages after them.
                            welfareGifts.addAll(response.getData());
                            List<WelfareGiftBean.Info> tmp = new ArrayList<>();
                            for(WelfareGiftBean.Info info : welfareGifts){
                                if(TextUtils.isEmpty(info.getCode())){
                                    tmp.add(info);
                                }
                            }
                            if(tmp.isEmpty()){
                                giftTipView.setVisibility(View.GONE);
                            }else {
                                giftTipView.setVisibility(View.VISIBLE);
                            }
                            adapter.addAll(BillRecordConverter.welfareGiftToUserGift(tmp));
                            if(adapter.getLstData().isEmpty()){
                                emptyView.setVisibility(View.VISIBLE);
                            }else {
                                emptyView.setVisibility(View.GONE);
                            }
                            loadData();
                        }
                    });
                }
            });
        }else {
            loading = true;
            // Pages hold up to 12 gifts and start at offset.
            ApiClient.getMyGiftbag(offset, 12, new ApiCallback<GiftbagEntity>() {
                @Override
                public void onFailure(int rc, String msg) {
                    loading = false;
                    super.onFailure(rc, msg);
                }

                @Override
                public void onSuccess(final GiftbagEntity response) {
                    super.onSuccess(response);
                    if (!response.getUsergifts().isEmpty()) {
                        // offset is advanced before the rows are posted, so the next load-more
                        // asks for the following page.
                        offset += response.getUsergifts().size();
                        AppContext.hostActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.addAll(response.getUsergifts());
                                userGifts.addAll(response.getUsergifts());
                                if (adapter.getLstData().isEmpty()) {
                                    emptyView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.GONE);
                                }
                            }
                        });
                    } else {
                        // An empty page adds no rows; the empty view reflects the rows already
                        // shown.
                        if(adapter.getLstData().isEmpty()){
                            emptyView.setVisibility(View.VISIBLE);
                        }else {
                            emptyView.setVisibility(View.GONE);
                        }
                        offset = -1;//已经加载完毕
                    }
                    // Cleared after both success paths and on failure, so a later load-more can
                    // request again. Once offset is -1, the offset check stops it instead.
                    loading = false;
                }
            });
        }
    }

    @Override
    public void updateData() {

    }

    /**
     * Returns the first welfare gift whose id matches, or null when the list is empty or the id is
     * empty.
     */
    private WelfareGiftBean.Info searchGiftBean(String giftId){
        if(welfareGifts == null || welfareGifts.isEmpty() || TextUtils.isEmpty(giftId)){
            return null;
        }
        for(WelfareGiftBean.Info info : welfareGifts){
            if(giftId.equals(info.getGiftId())){
                return info;
            }
        }
        return null;
    }

    private GameGiftEntity.NameBean transGiftBean2NameBean(GiftbagEntity.UsergiftsBean usergiftsBean, GiftListResult.GiftBean giftBean){
        GameGiftEntity.NameBean nameBean = new GameGiftEntity.NameBean();
        nameBean.setGiftId(usergiftsBean.getGiftId());
        nameBean.setGame_name(giftBean.getGame_name());
        nameBean.setIcon(usergiftsBean.getIcon());
        nameBean.setName(giftBean.getName());
        nameBean.setSource(usergiftsBean.getSource());
        nameBean.setContent(usergiftsBean.getContent());
        nameBean.setMethod(giftBean.getMethod());
        nameBean.setDate(usergiftsBean.getDate());
        nameBean.setCode(usergiftsBean.getCode());
        nameBean.setLeft(1);
        nameBean.setCode(usergiftsBean.getCode());
        nameBean.setStatus(giftBean.getStatus());
        return nameBean;
    }

    /**
     * Builds the dialog content from the user-gift row, with a blank source and left fixed at 1.
     */
    private GameGiftEntity.NameBean transWelfareGiftBean2NameBean(GiftbagEntity.UsergiftsBean usergiftsBean, WelfareGiftBean.Info info){
        GameGiftEntity.NameBean nameBean = new GameGiftEntity.NameBean();
        nameBean.setGiftId(usergiftsBean.getGiftId());
        nameBean.setGame_name(usergiftsBean.getGameName());
        nameBean.setIcon(usergiftsBean.getIcon());
        nameBean.setName(usergiftsBean.getGiftsName());
        nameBean.setSource("");
        nameBean.setContent(usergiftsBean.getContent());
        nameBean.setMethod(usergiftsBean.getMethod());
        nameBean.setDate(usergiftsBean.getDate());
        nameBean.setCode(usergiftsBean.getCode());
        nameBean.setLeft(1);
        nameBean.setCode(usergiftsBean.getCode());
        return nameBean;
    }

    /**
     * Posts a page of points records to the UI thread, where AddDataRunnable appends it to the
     * list. A failure changes nothing.
     */
    static class PointBillCallback extends ApiCallback<PointBillResultBean> {
        final CouponFragment3 fragment;

        PointBillCallback(CouponFragment3 fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onFailure(int rc, String msg) {
        }

        @Override
        public void onSuccess(PointBillResultBean result) {
            // The runnable reads fragment.recyclerView, so the page is appended to the fragment
            // this callback was created with.
            AppContext.hostActivity.runOnUiThread(new AddDataRunnable(this, result));
        }
    }
}
