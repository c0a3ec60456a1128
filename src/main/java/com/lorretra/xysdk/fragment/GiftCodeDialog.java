/*
 * A dialog fragment that shows one of four screens, chosen by its argument flags: claim every
 * ticket of a game, claim every gift of a game behind a captcha, claim or copy one gift code, or
 * claim one ticket. Static factories fill a Bundle, set it as the arguments and show the dialog.
 * getParameter copies the Bundle into fields, initView binds the widgets, and initData, which
 * needs both, picks the screen with the same flag order. Network replies come back through
 * ApiCallback and are posted to the activity's UI thread. There they make the submit button
 * tappable again, redraw the captcha and show tips. The captcha key in captchaCode and the
 * package-private widgets are shared with the helper listener and runnable classes in this
 * package.
 */
package com.lorretra.xysdk.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.bean.GameGiftEntity;
import com.lorretra.xysdk.bean.GameTicketEntity;
import com.lorretra.xysdk.bean.GiftResultCode;
import com.lorretra.xysdk.bean.TicketResult;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.util.CommonUtils;
import com.lorretra.xysdk.util.TipsUtils;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.ResUtils;

import java.text.SimpleDateFormat;
import java.util.Random;

public class GiftCodeDialog extends BaseDialogFragment {
    /**
     * Receives the code after a successful gift claim, or an empty string after a failed one.
     */
    public interface BtnClickListener {
        void onBtnClick(String code);
    }

    /**
     * Called after a non-null reply to a ticket claim, in both ticket modes.
     */
    public interface TicketGetListener {
        void onTicketGet();
    }

    /**
     * Called after a non-null claim-all-gifts reply; setting it also makes that reply close the
     * dialog.
     */
    public interface GetAllListener {
        void onGetAll();
    }

    private TextView contentView;
    private TextView contentTitleView;
    /**
     * Package-private, like codeEdit, submitButton, captchaView and the two layouts below, because
     * the helper classes in this package change them directly.
     */
    TextView dateView;
    private TextView actionView;
    private TextView actionTitleView;
    private TextView nameView;
    private TextView titleView;
    private ImageView iconView;
    EditText codeEdit;
    TextView submitButton;
    private ImageView closeButton;
    ImageView captchaView;
    RelativeLayout codeLayout;
    /**
     * Prefix of the name built by initModule. getParameter sets it in the two get-all modes and in
     * single-gift mode.
     */
    private String openFromModule;

    private ImageLoaderManager imageLoader;

    LinearLayout contentLayout;
    LinearLayout actionLayout;

    /**
     * Read in every mode. A non-empty value selects single-gift mode when neither get-all flag is
     * set.
     */
    private String gameId;
    /**
     * Sent with claim-all-gifts requests and filled only in that mode.
     */
    String gameForm;
    private String gameName;
    private String giftName;
    private String giftDate;
    private String giftContent;
    private String giftMethod;
    private String giftCode;
    private String iconUrl;
    /**
     * Kept as text and put into the claim-all-gifts summary, where its length also sizes the
     * coloured span.
     */
    private String giftCount;

    private String ticketCount;
    private String ticketId;
    private String ticketName;

    /**
     * Any value other than "0" shows the ticket as already got.
     */
    private String ticketGot;
    private String ticketAppCondition;
    /**
     * A decimal count of seconds since the epoch, parsed and formatted in initData.
     */
    private String ticketEndDate;
    private TicketGetListener ticketGetListener;

    String appId;
    /**
     * The single-gift and single-ticket claim taps stop with a download tip while this is false.
     */
    private boolean isDownloaded;
    /**
     * Key of the captcha image on screen. resetCaptcha replaces it, and both gift requests send it
     * along with the text typed into codeEdit.
     */
    String captchaCode;
    /**
     * Copy of game_id read by GetAllClickListener, set only in claim-all-gifts mode.
     */
    String allGiftGameId;
    private View titleBar;
    BtnClickListener btnClickListener;
    /**
     * The ticket flag is tested before the gift flag in both getParameter and initData, so it wins
     * if both are true.
     */
    private boolean isTicketGetAll;
    private boolean isGiftGetAll;

    GetAllListener getAllListener;

    /**
     * Only initData applies the white colours, so this must be true before initData runs.
     */
    private boolean whiteMode = false;

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(getContext(), "xy_fragment_gift_and_ticket");
    }


    @Override
    protected int initWindowWidth() {
        return getPx("xy_frg_gift_and_ticket_width");
    }

    @Override
    protected int initWindowHeight() {
        return WindowManager.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected String initModule() {
        // Example: a module "home" gives "home-gift_detail_code".
        return openFromModule + "-gift_detail_code";
    }

    @Override
    protected View initView() {
        // Widgets are found by resource name through ResUtils. initData and the helper classes use
        // these fields, so this must run before them.
        titleBar = rootView.findViewById(ResUtils.getWidgetId(getContext(), "rl_bar"));
        titleView = rootView.findViewById(ResUtils.getWidgetId(getContext(), "tv_title"));
        nameView = rootView.findViewById(ResUtils.getWidgetId(getContext(), "tv_name"));
        closeButton = rootView.findViewById(ResUtils.getWidgetId(getContext(), "iv_close"));
        titleView = rootView.findViewById(ResUtils.getWidgetId(getContext(), "tv_title"));
        contentLayout = rootView.findViewById(ResUtils.getWidgetId(getContext(), "ll_content"));
        contentView = rootView.findViewById(ResUtils.getWidgetId(getContext(), "tv_content"));
        contentTitleView = rootView.findViewById(ResUtils.getWidgetId(getContext(), "tv_content_title"));

        dateView = rootView.findViewById(ResUtils.getWidgetId(getContext(), "tv_date"));
        actionLayout = rootView.findViewById(ResUtils.getWidgetId(getContext(), "ll_action"));
        actionView = rootView.findViewById(ResUtils.getWidgetId(getContext(), "tv_action"));
        actionTitleView = rootView.findViewById(ResUtils.getWidgetId(getContext(), "tv_action_title"));
        codeEdit = rootView.findViewById(ResUtils.getWidgetId(getContext(), "et_code"));

        captchaView = rootView.findViewById(ResUtils.getWidgetId(getContext(), "iv_captcha"));
        iconView = rootView.findViewById(ResUtils.getWidgetId(getContext(), "iv_icon"));
        submitButton = rootView.findViewById(ResUtils.getWidgetId(getContext(), "btn_submit"));
        codeLayout = rootView.findViewById(ResUtils.getWidgetId(getContext(), "rl_code"));
        return rootView;
    }

    /**
     * Common last step of the reply handlers: it makes the button tappable again and shows the tip
     * in the centre of the screen.
     */
    final void enableBtnAndTips(String tips) {
        submitButton.setClickable(true);
        TipsUtils.showCenterTips(getContext(), tips);
    }
    /**
     * Returns the captcha error text whatever rc is, so every failed request shows the same tip.
     */
    final String getErrorStrByRc(int rc) {
        return CommonUtils.getString(getContext(), "xy_tips_captcha_error");
    }

    /**
     * Picks length characters from the 62 letters and digits. nextInt(62) gives 0 to 61, exactly
     * the indices of str. A length of 0 gives an empty string.
     */
    private String getRandomString(int length) {
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }


    /**
     * 获取指定的字符串变色
     * @param start 起始位置
     * @param text 调用的字符串
     * @param len 改变色的个数
     * @param colorID 颜色的ID也就是你XML中配置的
     * @return 处理后的字符串
     */
    public static SpannableStringBuilder getSpannableColorString(int colorID, String text, int start, int len, Context context){


        //SpannableStringBuilder实现CharSequence接口
        SpannableStringBuilder ss = new SpannableStringBuilder(text);
        //setSpan前两个参数分别是改变颜色的开始和介绍位置，后边参数是跨度的样式，Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,表示不包含起点和终点之外插入的文字。
        ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorID)), start, (start+len), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The span covers [start, start+len), and setSpan throws if that end is past the text
        // length. Example: start 5 and len 2 colour characters 5 and 6.
        return ss;
    }

    /**
     * Builds claim-all-gifts arguments with the ticket flag false, then shows the dialog under the
     * tag gift_code before returning it. Listeners are set on the returned dialog.
     */
    public static GiftCodeDialog newBundleGetAllGiftInstance(FragmentActivity context, String gameName, String iconUrl,
                                        String gameId,String gameForm ,String giftCount,
                                        String appId, String moduleId, boolean white) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_game_gift_get_all" , true);
        bundle.putBoolean("is_game_ticket_get_all" , false);

        bundle.putString("game_id", gameId);
        bundle.putString("game_form", gameForm);
        bundle.putString("game_name", gameName);
        bundle.putString("game_gift_count", giftCount);
        bundle.putString("game_icon_url", iconUrl);

        bundle.putString("open_from_module" , moduleId);
        bundle.putString("appid" , appId);
        GiftCodeDialog codeDialog = new GiftCodeDialog();
        // Set before show so that initData, the only place the white colours are applied, sees the
        // flag.
        if (white) {
            codeDialog.setWhiteMode();
        }
        codeDialog.setArguments(bundle);
        codeDialog.show(context.getSupportFragmentManager() , "gift_code");
        return codeDialog;

    }

    /**
     * Same as the overload below with white false.
     */
    public static GiftCodeDialog newGetAllGiftInstance(FragmentActivity context, String gameName, String gameId,
                                        String gameForm, String giftCount, String iconUrl,
                                        String appId, String moduleId) {
        return newBundleGetAllGiftInstance(context, gameName, iconUrl,
                gameId, gameForm, giftCount,  appId, moduleId, false);
    }

    public static GiftCodeDialog newGetAllGiftInstance(FragmentActivity context, String gameName, String gameId,
                                        String gameForm, String giftCount, String iconUrl,
                                        String appId, String moduleId, boolean white) {
        return newBundleGetAllGiftInstance(context, gameName, iconUrl,
                gameId, gameForm, giftCount,  appId, moduleId, white);
    }

    /**
     * Claim-all-tickets arguments. No game_id is stored, and the icon goes under ticket_icurl, the
     * key read in this mode.
     */
    public static GiftCodeDialog newGetAllTicketInstance(FragmentActivity context, String gameName, String ticketCount, String iconUrl, String appId, String moduleId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_game_ticket_get_all", true);
        bundle.putBoolean("is_game_gift_get_all", false);
        bundle.putString("appid", appId);
        bundle.putString("ticket_count", ticketCount);
        bundle.putString("game_name", gameName);
        bundle.putString("ticket_icurl", iconUrl);
        bundle.putString("open_from_module", moduleId);
        GiftCodeDialog codeDialog = new GiftCodeDialog();
        codeDialog.setArguments(bundle);
        codeDialog.show(context.getSupportFragmentManager(), "gift_code");
        return codeDialog;
    }

    /**
     * Passes the entry's gift id as gameId, so it is stored under game_id and later sent by
     * requestGiftCode. It must be non-empty for single-gift mode.
     */
    public static GiftCodeDialog newGiftInstance(FragmentActivity context, GameGiftEntity.NameBean bean , String appId, boolean isDownloaded , String moduleId){
        return newGiftInstance(context , bean.getName(),bean.getGiftId(), bean.getGame_name(), bean.getDate(), bean.getContent(), bean.getMethod(), bean.getIcon(), appId,  bean.getCode(), isDownloaded, moduleId);
    }

    public static GiftCodeDialog newGiftInstance(FragmentActivity context, GameGiftEntity.NameBean bean , String appId, boolean isDownloaded , String moduleId, boolean white){
        return newGiftInstance(context , bean.getName(),bean.getGiftId(), bean.getGame_name(), bean.getDate(), bean.getContent(), bean.getMethod(), bean.getIcon(), appId,  bean.getCode(), isDownloaded, moduleId, white);
    }

    /**
     * Single gift mode. game_id must be non-empty, or getParameter falls through to ticket mode.
     * The name is stored under "name", which must match the key getParameter reads.
     */
    public static GiftCodeDialog newGiftInstance(FragmentActivity context, String giftName, String gameId, String gameName, String date, String content, String method, String iconUrl, String appId, String giftCode , boolean isDownloaded , String moduleId) {
        Bundle bundle = new Bundle();

        bundle.putString("name", giftName);
        bundle.putString("appid", appId);
        bundle.putString("game_id",gameId);
        bundle.putString("game_name", gameName);
        bundle.putString("date", date);
        bundle.putString("content", content);
        bundle.putString("method", method);
        bundle.putString("game_icon_url", iconUrl);
        // A non-empty code here opens the dialog in copy mode instead of the captcha claim form.
        bundle.putString("giftCODE", giftCode);
        bundle.putBoolean("is_downloaded", isDownloaded);

        bundle.putString("open_from_module",moduleId);

        GiftCodeDialog codeDialog = new GiftCodeDialog();
        codeDialog.setArguments(bundle);
        codeDialog.show(context.getSupportFragmentManager() , "gift_code");
        return codeDialog;

    }

    /**
     * Same Bundle as the overload above, plus white mode set before show.
     */
    public static GiftCodeDialog newGiftInstance(FragmentActivity context, String giftName, String gameId, String gameName, String date, String content, String method, String iconUrl, String appId, String giftCode , boolean isDownloaded , String moduleId, boolean white) {
        Bundle bundle = new Bundle();

        bundle.putString("name", giftName);
        bundle.putString("appid", appId);
        bundle.putString("game_id",gameId);
        bundle.putString("game_name", gameName);
        bundle.putString("date", date);
        bundle.putString("content", content);
        bundle.putString("method", method);
        bundle.putString("game_icon_url", iconUrl);
        bundle.putString("giftCODE", giftCode);
        bundle.putBoolean("is_downloaded", isDownloaded);

        bundle.putString("open_from_module",moduleId);

        GiftCodeDialog codeDialog = new GiftCodeDialog();
        if (white) {
            codeDialog.setWhiteMode();
        }
        codeDialog.setArguments(bundle);
        codeDialog.show(context.getSupportFragmentManager() , "gift_code");
        return codeDialog;

    }

    /**
     * Takes the icon before the count, unlike newGetAllTicketInstance; it only reorders the
     * arguments and delegates.
     */
    public static GiftCodeDialog newTicketGetAllInstance(FragmentActivity context, String gameName, String iconUrl, String ticketCount, String appId, String moduleId) {
        return newGetAllTicketInstance(context, gameName, ticketCount, iconUrl, appId, moduleId);
    }

    public static GiftCodeDialog newTicketInstance(FragmentActivity context, GameTicketEntity.Bean bean , String appId, boolean isDownloaded , String moduleId){
        return newTicketInstance(context , bean.getName(), bean.getTicketid(), bean.getGameName(), bean.getAction(), bean.getStartdate(), bean.getEnddate(), bean.getDemand(), bean.getGot(), bean.getAppcondition(), bean.getCount(), bean.getIcUrl(), appId,  isDownloaded, moduleId);

    }

    /**
     * No game_id is stored, so getParameter reaches the ticket branch. ticket_end_date must be a
     * decimal count of seconds because initData parses it.
     */
    public static GiftCodeDialog newTicketInstance(FragmentActivity context, String ticketName, String ticketId, String gameName, String ticketAction, String startTime, String endTime, String ticketDemand, String ticketGot, String ticketAppCondition, String ticketCount, String iconUrl , String appId, boolean isDownloaded , String moduleId) {
        Bundle bundle = new Bundle();
        bundle.putString("appid", appId);
        bundle.putString("ticket_id", ticketId);
        bundle.putString("ticket_name", ticketName);
        bundle.putString("ticket_action", ticketAction);
        bundle.putString("ticket_demand", ticketDemand);
        bundle.putString("ticket_count", ticketCount);
        bundle.putString("ticket_got", ticketGot);
        bundle.putString("ticket_app_condition", ticketAppCondition);
        bundle.putString("ticket_start_date", startTime);
        bundle.putString("ticket_end_date", endTime);
        bundle.putString("ticket_icurl", iconUrl);
        bundle.putBoolean("is_downloaded", isDownloaded);
        bundle.putString("open_from_module",moduleId);
        GiftCodeDialog codeDialog = new GiftCodeDialog();
        codeDialog.setArguments(bundle);
        codeDialog.show(context.getSupportFragmentManager() , "gift_code");
        return codeDialog;
    }

    /**
     * Draws a new 8-character key, keeps it in captchaCode and loads the image that
     * ApiClient.getImageCaptcha builds for it, so the key sent with the typed text matches the
     * picture. It returns early while captchaView is unbound. It reads imageLoader, which is set
     * in onCreate.
     */
    final void resetCaptcha() {
        if (captchaView == null) {
            return;
        }
        captchaCode = getRandomString(8);
        imageLoader.displayImage(captchaView, ApiClient.getImageCaptcha(captchaCode));
    }

    @Override
    protected void getParameter(Bundle bundle) {
        // A missing flag reads as false. The single-item factories never store the flags, so they
        // fall through to the gameId test.
        isTicketGetAll = bundle.getBoolean("is_game_ticket_get_all");
        isGiftGetAll = bundle.getBoolean("is_game_gift_get_all");
        // Read before branching because the single-gift test below depends on it.
        gameId = bundle.getString("game_id");
        appId = bundle.getString("appid");
        isDownloaded = bundle.getBoolean("is_downloaded");
        if (isTicketGetAll) {
            ticketCount = bundle.getString("ticket_count");
            gameName = bundle.getString("game_name");
            iconUrl = bundle.getString("ticket_icurl");
            openFromModule = bundle.getString("open_from_module");
        } else if (isGiftGetAll) {
            gameForm = bundle.getString("game_form");
            allGiftGameId = bundle.getString("game_id");
            gameName = bundle.getString("game_name");
            iconUrl = bundle.getString("game_icon_url");
            giftCount = bundle.getString("game_gift_count");
            openFromModule = bundle.getString("open_from_module");
        } else if (gameId != null && !gameId.isEmpty()) {
            giftName = bundle.getString("name");
            gameName = bundle.getString("game_name");
            giftDate = bundle.getString("date");
            giftContent = bundle.getString("content");
            giftMethod = bundle.getString("method");
            giftCode = bundle.getString("giftCODE");
            openFromModule = bundle.getString("open_from_module");
            iconUrl = bundle.getString("game_icon_url");
        } else {
            ticketId = bundle.getString("ticket_id");
            ticketName = bundle.getString("ticket_name");
            String ticketAction = bundle.getString("ticket_action");
            String ticketDemand = bundle.getString("ticket_demand");
            ticketCount = bundle.getString("ticket_count");
            ticketGot = bundle.getString("ticket_got");
            ticketAppCondition = bundle.getString("ticket_app_condition");
            String startDate = bundle.getString("ticket_start_date");
            ticketEndDate = bundle.getString("ticket_end_date");
            iconUrl = bundle.getString("ticket_icurl");
        }
    }

    @Override
    protected void initData() {
        // Uses the fields from getParameter and the widgets from initView, so both must have run
        // first.
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Tapping the image redraws the captcha in every mode.
        captchaView.setOnClickListener(new CaptchaRefreshListener(this));
        // Sets the white backgrounds and text colours before the mode branch, so colours set by a
        // mode below override these, for example the submit button's text colour.
        if (whiteMode) {
            rootView.setBackgroundResource(ResUtils.getDrawableId(getContext(), "xy_common_dialog_bg_radius_shape_white"));
            titleBar.setBackgroundResource(ResUtils.getDrawableId(getContext(), "xy_common_dialog_bg_top_bar_shape_white"));
            codeEdit.setBackgroundResource(ResUtils.getDrawableId(getContext(), "xy_common_dialog_bg_radius_edittext_white"));
            titleView.setTextColor(getResources().getColor(ResUtils.getColorId(getContext(), "xysdk_title_color")));
            nameView.setTextColor(getResources().getColor(ResUtils.getColorId(getContext(), "xysdk_title_color")));
            dateView.setTextColor(getResources().getColor(ResUtils.getColorId(getContext(), "xy_coupons_text_gray")));
            contentTitleView.setTextColor(getResources().getColor(ResUtils.getColorId(getContext(), "xy_coupons_text_gray")));
            contentView.setTextColor(getResources().getColor(ResUtils.getColorId(getContext(), "xysdk_title_color")));
            actionTitleView.setTextColor(getResources().getColor(ResUtils.getColorId(getContext(), "xy_coupons_text_gray")));
            actionView.setTextColor(getResources().getColor(ResUtils.getColorId(getContext(), "xysdk_title_color")));
            codeEdit.setTextColor(getResources().getColor(ResUtils.getColorId(getContext(), "xysdk_title_color")));
            submitButton.setTextColor(getResources().getColor(ResUtils.getColorId(getContext(), "xysdk_white")));
        }
        // The branch order matches getParameter: ticket flag, gift flag, gameId, then ticketId.
        if (isTicketGetAll) {
            nameView.setText(gameName + CommonUtils.getString(getContext(), "xy_ticket"));
            // This mode has no captcha row; the request sends only the app id.
            codeLayout.setVisibility(View.GONE);
            contentLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            titleView.setText(CommonUtils.getString(getContext(), "xy_ticket_get_all_dialog_title"));
            submitButton.setText(CommonUtils.getString(getContext(), "xy_ticket_get_all_dialog_title"));
            // Colours the count inside the formatted summary, len characters from index 5.
            // Example: count "12" colours characters 5 and 6. A null count is formatted as "null"
            // and gives len 4.
            dateView.setText(getSpannableColorString(ResUtils.getColorId(getContext(),"btn_download_detail_normal_solid"),submitButton.getContext()
                    .getString(ResUtils.getStringID(getContext(), "xy_ticket_get_all_content"), ticketCount),
                        5, String.valueOf(ticketCount).length()  ,getContext()));
            submitButton.setBackgroundResource(ResUtils.getDrawableId(getContext(), "xy_orange_btn_selector"));
            submitButton.setTextColor(getContext().getResources().getColor(ResUtils.getColorId(getContext(), "xy_white")));
            ImageLoaderManager.getInstance(getContext()).displayImage(iconView, iconUrl);
            submitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The button stays untappable until a reply comes back, so a second tap cannot
                    // send a duplicate request.
                    submitButton.setClickable(false);
                    ApiClient.requestAllTicket(appId, new ApiCallback<TicketResult>() {
                        @Override
                        public void onFailure(int rc, String msg) {
                            // Views are changed only on the UI thread, so results are posted
                            // there. A dialog closed while the request was in flight has no
                            // activity, and its reply is dropped.
                            if (getActivity() == null)
                                return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    submitButton.setClickable(true);
                                    String errorMsg = getErrorStrByRc(rc);
                                    enableBtnAndTips(errorMsg);
                                    if (btnClickListener != null) {
                                        btnClickListener.onBtnClick("");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onSuccess(final TicketResult ticketResult) {
                            if (getActivity() == null)
                                return;
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String errorTips = CommonUtils.getString(getContext(), "xy_tips_captcha_error");
                                    // A null result redraws the captcha and makes the button
                                    // tappable again with the error tip.
                                    if (ticketResult == null) {
                                        // 验证码失败
                                        resetCaptcha();
                                        enableBtnAndTips(errorTips);
                                        return;
                                    }
                                    String tips = ticketResult.getMsg();
                                    if (!TextUtils.isEmpty(tips)) {
                                        enableBtnAndTips(tips);
                                    }
                                    // Success closes the dialog only when a TicketGetListener is
                                    // set. The listener is told before dismiss, and the button is
                                    // made tappable again either way.
                                    if (ticketGetListener != null) {
                                        ticketGetListener.onTicketGet();
                                        dismiss();
                                    }
                                    submitButton.setClickable(true);
                                }
                            });
                        }
                    });
                }
            });
        } else if (isGiftGetAll) {
            nameView.setText(gameName + CommonUtils.getString(getContext(), "xy_gift_get_dialog_btn"));
            // The code row stays visible here because this mode sends the typed captcha text.
            contentLayout.setVisibility(View.GONE);
            actionLayout.setVisibility(View.GONE);
            titleView.setText(CommonUtils.getString(getContext(), "xy_gift_get_all_dialog_title"));
            submitButton.setText(CommonUtils.getString(getContext(), "xy_gift_get_all_dialog_title"));
            dateView.setText(getSpannableColorString(ResUtils.getColorId(getContext(),"btn_download_detail_normal_solid"),submitButton.getContext()
                        .getString(ResUtils.getStringID(getContext(), "xy_gift_get_all_content"), giftCount),
                        5, String.valueOf(giftCount).length(), getContext()));
            // Draws the first captcha so captchaCode is set before the first submit.
            resetCaptcha();
            ImageLoaderManager.getInstance(getContext()).displayImage(iconView, iconUrl);
            // GetAllClickListener, with its callback and runnables, does the claim through this
            // dialog's package-private fields.
            submitButton.setOnClickListener(new GetAllClickListener(this));
        } else if (gameId != null) {
            // Example: game "G" and gift "Pack" show "G — Pack".
            nameView.setText(gameName + " — " + giftName);
            contentTitleView.setText(CommonUtils.getString(getContext(), "xy_gift_dialog_content_title"));
            actionTitleView.setText(CommonUtils.getString(getContext(), "xy_gift_dialog_action_title"));
            titleView.setText(CommonUtils.getString(getContext(), "xy_gift_dialog_title"));
            submitButton.setText(CommonUtils.getString(getContext(), "xy_gift_get_dialog_btn"));
            contentView.setText(giftContent);
            // Puts the end-date label after the date; the copy branch below replaces this with the
            // use-date label before the date.
            dateView.setText(giftDate + CommonUtils.getString(getContext() , "xy_ticket_end_date"));
            ImageLoaderManager.getInstance(getContext()).displayImage(iconView, iconUrl);
            actionView.setText(giftMethod);
            // A code passed in at creation skips the claim: the field is filled and locked, the
            // captcha is hidden and the button only copies.
            if (giftCode != null && !giftCode.isEmpty()) {
                captchaView.setVisibility(View.GONE);
                codeEdit.setText(giftCode);
                codeEdit.setEnabled(false);
                submitButton.setText(CommonUtils.getString(getContext() , "xy_btn_copy_gift_code"));

                dateView.setText(CommonUtils.getString(getContext() , "xy_ticket_use_date") + giftDate);

                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                        // Puts the code on the system clipboard as plain text, then confirms with
                        // a tip.
                        cmb.setText(codeEdit.getText().toString());
                        TipsUtils.showCenterTips(getContext(),CommonUtils.getString(getContext(),"xy_tips_copy_success"));
                    }

                });

            } else {
                // Claim path: draws the first captcha so captchaCode is set before the first
                // request.
                resetCaptcha();
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button label works as state. After a successful claim it reads the
                        // copy label, so the same listener then copies the code instead of
                        // claiming again.
                        if (CommonUtils.getString(getContext() , "xy_btn_copy_gift_code").equals(submitButton.getText().toString())) {

                            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(getContext().CLIPBOARD_SERVICE);
                            cmb.setText(codeEdit.getText().toString());
                            TipsUtils.showCenterTips(getContext(),CommonUtils.getString(getContext(),"xy_tips_copy_success"));
                            return;
                        }
                        // Taps are ignored unless the label equals the xy_btn_get_gift text.
                        if (!CommonUtils.getString(getContext(),"xy_btn_get_gift").equals(submitButton.getText().toString())) {
                            return;
                        }
                        // Checks run in this order: login, typed text, download state. Each
                        // failure shows its tip and sends nothing.
                        if (!XYSDK.checkLoginStatus()) {
                            TipsUtils.showCenterTips(getContext(), CommonUtils.getString(getContext(), "xy_tips_pls_login"));
                            return;
                        }
                        if (codeEdit.getText().toString().isEmpty()) {
                            TipsUtils.showCenterTips(getContext(), CommonUtils.getString(getContext(), "xy_input_hint_captcha"));
                            return;
                        }
                        // 如果没有下载游戏则不请求领取
                        if (!isDownloaded) {
                            TipsUtils.showCenterTips(getContext(), CommonUtils.getString(getContext(), "xy_toast_download_game"));
                            return;
                        }
                        submitButton.setClickable(false);
                        // Sends the gift id, the typed captcha text and the key of the image
                        // shown.
                        ApiClient.requestGiftCode(gameId, codeEdit.getText().toString(), captchaCode, appId, new ApiCallback<GiftResultCode.CodeBean>() {
                            @Override
                            public void onFailure(int rc, String msg) {
                                if (getActivity() == null)
                                    return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        submitButton.setClickable(true);
                                        // A new captcha after a failure keeps the next attempt's
                                        // key in step with the image.
                                        resetCaptcha();
                                        enableBtnAndTips(getErrorStrByRc(rc));
                                        if (btnClickListener != null) {
                                            btnClickListener.onBtnClick("");
                                        }
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(final GiftResultCode.CodeBean codeBean) {
                                if (getActivity() == null)
                                    return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String errorTips = CommonUtils.getString(getContext(), "xy_tips_captcha_error");
                                        if (codeBean == null) {
                                            // 验证码失败
                                            resetCaptcha();
                                            enableBtnAndTips(errorTips);
                                            return;
                                        }
                                        // An empty code shows the message (the captcha error
                                        // when there is none) and keeps the claim form.
                                        if (TextUtils.isEmpty(codeBean.getCode())) {
                                            resetCaptcha();
                                            String tips = codeBean.getMsg();
                                            enableBtnAndTips(TextUtils.isEmpty(tips) ? errorTips : tips);
                                            return;
                                        }
                                        // Success switches to copy mode. The label change means
                                        // the first check in this listener handles the next tap,
                                        // and the locked field holds the code to copy.
                                        captchaView.setVisibility(View.GONE);
                                        codeEdit.setText(codeBean.getCode());
                                        codeEdit.setEnabled(false);
                                        submitButton.setText(CommonUtils.getString(getContext() , "xy_btn_copy_gift_code"));
                                        if (btnClickListener != null) {
                                            btnClickListener.onBtnClick(codeBean.getCode());
                                        }
                                        submitButton.setClickable(true);
                                    }
                                });
                            }
                        });
                    }
                });
            }

        } else if (ticketId != null) {
            // Tickets never show the code row with its captcha.
            codeLayout.setVisibility(View.GONE);
            // Example: "A-B" shows name A with content B; "A-B-C" shows A and B only; "A" with no
            // dash shows the whole name.
            String[] names = ticketName.split("-");
            if (names.length > 1) {
                nameView.setText(names[0]);
                contentView.setText(names[1]);
            } else {
                nameView.setText(ticketName);
            }
            contentTitleView.setText(CommonUtils.getString(getContext(), "xy_ticket_dialog_content_title"));
            actionTitleView.setText(CommonUtils.getString(getContext(), "xy_ticket_dialog_action_title"));
            titleView.setText(CommonUtils.getString(getContext(), "xy_ticket_get_dialog_btn"));
            submitButton.setText(CommonUtils.getString(getContext(), "xy_ticket_get_dialog_btn"));
            // The trailing space in the pattern stays in the output, between the time and the
            // label. Formatting uses the device's default time zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm ");
            // Seconds are scaled to milliseconds; for example "90" becomes 90000. A null or
            // non-numeric value makes Long.parseLong throw.
            String endDate = format.format(Long.parseLong(ticketEndDate) * 1000L);
            dateView.setText(endDate + CommonUtils.getString(getContext() , "xy_ticket_end_date"));
            actionView.setText(ticketAppCondition);
            ImageLoaderManager.getInstance(getContext()).displayImage(iconView, iconUrl);
            // Any value other than "0" greys the button and attaches no click listener, so taps do
            // nothing.
            if (!ticketGot.equals("0")) {
                codeLayout.setVisibility(View.GONE);
                submitButton.setBackgroundResource(ResUtils.getDrawableId(getContext(), "xy_btn_un_enable_gray_shape"));
                submitButton.setTextColor(getContext().getResources().getColor(ResUtils.getColorId(getContext(), "xy_divider_line_2")));
                submitButton.setText(CommonUtils.getString(getContext(), "xy_ticket_got"));
            } else {
                submitButton.setBackgroundResource(ResUtils.getDrawableId(getContext(), "xy_orange_btn_selector"));
                submitButton.setTextColor(getContext().getResources().getColor(ResUtils.getColorId(getContext(), "xy_white")));
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!isDownloaded) {
                            TipsUtils.showCenterTips(getContext(),CommonUtils.getString(getContext(),"xy_toast_download_game"));
                            return;
                        }
                        submitButton.setClickable(false);
                        // Ticket claims need no captcha; only the ticket id and app id are sent.
                        ApiClient.requestTicket(ticketId, appId, new ApiCallback<TicketResult>() {
                            @Override
                            public void onFailure(int rc, String msg) {
                                if (getActivity() == null)
                                    return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        submitButton.setClickable(true);
                                        // Unlike the gift paths, a failed ticket claim neither
                                        // redraws the captcha nor calls the BtnClickListener.
                                        enableBtnAndTips(getErrorStrByRc(rc));
                                    }
                                });
                            }

                            @Override
                            public void onSuccess(final TicketResult ticketResult) {
                                if (getActivity() == null)
                                    return;
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // A null result is handled like a failure.
                                        if (ticketResult == null) {
                                            // getErrorStrByRc does not look at its argument, so 0
                                            // still gives the usual captcha error text.
                                            enableBtnAndTips(getErrorStrByRc(0));
                                            return;
                                        }
                                        // The server message is shown whatever it is. The dialog
                                        // then closes before the TicketGetListener is told, which
                                        // is the reverse of the claim-all-tickets order.
                                        TipsUtils.showCenterTips(getContext(), ticketResult.getMsg());
                                        dismiss();
                                        if (ticketGetListener != null) {
                                            ticketGetListener.onTicketGet();
                                        }
                                    }
                                });
                            }
                        });
                    }
                });
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept here because resetCaptcha reads this field, so a captcha can be drawn only after
        // onCreate.
        imageLoader = ImageLoaderManager.getInstance(getContext());
    }

    /**
     * The listener is read only when a reply arrives, so setting it on the dialog a factory
     * returns is enough.
     */
    public void setOnBtnClickListener(BtnClickListener listener) {
        this.btnClickListener = listener;
    }

    public void setOnGetAllGiftListener(GetAllListener listener) {
        this.getAllListener = listener;
    }

    public void setOnTicketGetListener(TicketGetListener ticketGetListener) {
        this.ticketGetListener = ticketGetListener;
    }

    /**
     * Takes effect only if called before initData; the factories with a white option call it
     * before show.
     */
    public void setWhiteMode() {
        whiteMode = true;
    }
}
