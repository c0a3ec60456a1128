/*
 * Handles the cancel-account response for CenterFragment, moving to the UI thread through
 * AppContext.activity before showing any tip, whatever thread delivers the callback. A failure
 * with code 1 shows the network error, and any other failure code shows the bind error. An rc of 0
 * shows the success tip and, once it finishes, closes the dialog and logs out. An rc of -8, -4 or
 * -19 shows its own tip, and any other rc shows the unknown error.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.XYSDK;
import com.lorretra.xysdk.bean.IdInfoBean2;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.callback.TipsFinishedListener;
import com.lorretra.xysdk.core.AppContext;
import com.lorretra.xysdk.util.CommonUtils;

class CancelAccountResultCallback extends ApiCallback<IdInfoBean2>
{
    final CenterFragment fragment;
    CancelAccountResultCallback(CenterFragment fragment)
    {
        this.fragment = fragment;
    }
    @Override
    public void onFailure(final int code, String data)
    {
        AppContext.activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (1 == code)
                {
                    CommonUtils.showNetworkConnectError(fragment.getContext());

                }
                else
                {
                    CommonUtils.showBindError(fragment.getContext());
                }
            }
        });
    }

    @Override
    public void onSuccess(final IdInfoBean2 result)
    {
        AppContext.activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                switch (result.getRc())
                {
                    case 0:
                        // After the success tip the dialog closes, and the account is logged out
                        // as the hub's logout confirm does.
                        CommonUtils.showCenterTipsById(fragment.getContext(), "xy_tips_cancel_account_success", new TipsFinishedListener()
                        {
                            @Override
                            public void onTipsFinished()
                            {
                                // Order matters here: resetDialogData needs the dialog's input
                                // views, and finishing the activity comes last, after logout.
                                fragment.alertDialog.dismiss();
                                fragment.resetDialogData();
                                XYSDK.logoutAccount(fragment.getContext(), "SDK_LOGOUT_ACCOUNT");
                                fragment.getActivity().finish();
                            }
                        });
                        break;
                    // In this and the other error branches nothing dismisses the dialog, so it
                    // stays open with its inputs kept and the user can correct them.
                    case -8:
                        CommonUtils.showSmsError(fragment.getContext());
                        break;
                    case -4:
                        CommonUtils.showCenterTipsById(fragment.getContext(), "xy_tips_password_error");
                        break;
                    case -19:
                        CommonUtils.showCenterTipsById(fragment.getContext(), "xy_tips_xyb_exist_not_allow_cancel_account");
                        break;
                    default:
                        CommonUtils.showUnknownError(fragment.getContext());
                        break;
                }
            }
        });
    }
}
