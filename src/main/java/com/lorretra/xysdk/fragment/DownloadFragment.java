/*
 * Shows a QR code, app icon and app name fetched from ApiClient.getQrCodeInfo, or an error image
 * when the fetch fails. initData gets the image loader, and loadData sends the request only once
 * the view exists and is visible to the user. Both outcomes run on the UI thread and stop if the
 * fragment no longer has a context.
 */
package com.lorretra.xysdk.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorretra.xysdk.bean.QrCodeBean;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.ApiClient;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.tools.ImageLoaderManager;
import com.lorretra.xysdk.tools.QrCodeUtil;
import com.lorretra.xysdk.tools.ResUtils;

public class DownloadFragment extends BaseFragment {
    private TextView appNameView;
    private ImageView qrCodeView;
    private ImageView appIconView;
    private TextView tipsView;

    private ImageLoaderManager imageLoader;

    /**
     * Factory with an empty argument bundle; getParameter reads nothing from it.
     */
    public static DownloadFragment newInstance() {
        Bundle args = new Bundle();
        DownloadFragment fragment = new DownloadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void getParameter(Bundle args) {

    }

    @Override
    protected void initData() {
        imageLoader = ImageLoaderManager.getInstance(getContext());
    }

    @Override
    protected void initView(View view) {
        appNameView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "vt_app_name"));
        qrCodeView = (ImageView) view.findViewById(ResUtils.getWidgetId(context, "iv_qr_code"));
        appIconView = (ImageView) view.findViewById(ResUtils.getWidgetId(context, "iv_app_icon"));
        tipsView = (TextView) view.findViewById(ResUtils.getWidgetId(context, "tv_tips"));
    }

    @Override
    protected int layoutId() {
        return ResUtils.getLayId(context, "xy_fragment_download");
    }

    @Override
    protected void loadData() {
        // If either inherited flag is false, no request is sent.
        if (!isViewCreated || !isVisibleToUser) {
            return;
        }
        ApiClient.getQrCodeInfo(new ApiCallback<QrCodeBean>() {
            @Override
            public void onFailure(int code, String msg) {
                AppContext.mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Without a context, the views and resources are left alone.
                        if (getContext() == null) {
                            return;
                        }
                        showError();
                    }
                });
            }

            @Override
            public void onSuccess(final QrCodeBean info) {
                AppContext.mainActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() == null) {
                            return;
                        }
                        // The QR bitmap is built from the returned URL at the pixel size of the
                        // xy_common_qr_code_size dimension; the icon goes through the image
                        // loader.
                        int qrCodeSizeId = ResUtils.getDimenId(DownloadFragment.this.getContext(), "xy_common_qr_code_size");
                        int qrCodeSize = getContext().getResources().getDimensionPixelSize(qrCodeSizeId);
                        Bitmap codeBmp = QrCodeUtil.createQRCode(info.getQrCodeUrl(), qrCodeSize, 2);
                        qrCodeView.setImageBitmap(codeBmp);
                        imageLoader.displayImage(appIconView, info.getIconUrl());
                        appNameView.setText(info.getName());
                    }
                });

            }
        });
    }

    @Override
    public void updateData() {

    }

    @Override
    protected String logTag() {
        // Uses the fully qualified class name, unlike the simple names the other fragments here
        // return.
        return DownloadFragment.class.getName();
    }

    /**
     * Hides the icon and tips and puts the error drawable as the QR view's background; the QR
     * image itself is not cleared.
     */
    void showError() {
        appIconView.setVisibility(View.GONE);
        tipsView.setVisibility(View.GONE);
        qrCodeView.setBackgroundResource(ResUtils.getDrawableId(getContext(), "xysdk_qrcode_error"));
    }
}
