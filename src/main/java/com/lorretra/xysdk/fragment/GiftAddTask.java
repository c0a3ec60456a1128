/*
 * Runnable that appends an entity's user gifts to the gift list of the adapter held by a
 * GiftAddCallback.
 */
package com.lorretra.xysdk.fragment;

import com.lorretra.xysdk.bean.GiftbagEntity;

class GiftAddTask implements Runnable {
    final GiftAddCallback callback;
    final GiftbagEntity entity;

    GiftAddTask(GiftAddCallback callback, GiftbagEntity entity) {
        this.callback = callback;
        this.entity = entity;
    }

    @Override
    public void run() {
        callback.adapter.gifts.addAll(entity.getUsergifts());
    }
}
