/*
 * Receives the reply to the claim-all-gifts request sent by GetAllClickListener. If the dialog
 * still has an activity, it passes the reply to GetAllFailureRunnable or GetAllSuccessRunnable on
 * the UI thread. Those runnables reach the dialog through clickListener.dialog.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.bean.GiftResultCode;
import com.lorretra.xysdk.callback.ApiCallback;

class GetAllCallback extends ApiCallback<GiftResultCode.CodeBean> {

    final GetAllClickListener clickListener;

    GetAllCallback(GetAllClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onFailure(int rc, String msg) {
        // A dialog closed while the request was in flight has no activity; the reply is dropped.
        if (clickListener.dialog.getActivity() == null)
            return;
        clickListener.dialog.getActivity().runOnUiThread(new GetAllFailureRunnable(this, rc));
    }

    @Override
    public void onSuccess(final GiftResultCode.CodeBean codeBean) {
        if (clickListener.dialog.getActivity() == null)
            return;
        clickListener.dialog.getActivity().runOnUiThread(new GetAllSuccessRunnable(this, codeBean));
    }
}
