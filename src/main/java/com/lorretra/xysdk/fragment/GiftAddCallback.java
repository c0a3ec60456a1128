/*
 * Bridges a gift request's reply to the UI thread: onSuccess wraps itself and the entity in a
 * GiftAddTask, which can then reach the adapter through the adapter field.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.adapter.UserGiftAdapter;
import com.lorretra.xysdk.bean.GiftbagEntity;
import com.lorretra.xysdk.callback.ApiCallback;
import com.lorretra.xysdk.core.AppContext;

/**
 * Posts a page of the user's gifts to the UI thread, where they are appended to the adapter's
 * list. A failure changes nothing.
 */
class GiftAddCallback extends ApiCallback<GiftbagEntity> {
    final UserGiftAdapter adapter;

    GiftAddCallback(UserGiftAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onFailure(int code, String msg) {
    }

    @Override
    public void onSuccess(GiftbagEntity entity) {
        // The reply may arrive off the main thread, so the list change is posted to the UI thread
        // rather than made here.
        AppContext.hostActivity.runOnUiThread(new GiftAddTask(this, entity));
    }
}
