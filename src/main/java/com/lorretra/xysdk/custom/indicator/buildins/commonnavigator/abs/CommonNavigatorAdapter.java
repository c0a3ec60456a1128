/*
 * Supplies titles and an indicator on demand and relays notifyDataSetChanged to registered
 * observers through a DataSetObservable. getCount, getTitleView and getIndicator are called again
 * on every rebuild.
 */
package com.lorretra.xysdk.custom.indicator.buildins.commonnavigator.abs;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Gives a CommonNavigator its tab titles and its indicator (null for none).
 * notifyDataSetChanged() makes the navigator build its titles again.
 */
public abstract class CommonNavigatorAdapter {

    private final DataSetObservable observable = new DataSetObservable();

    public abstract int getCount();

    public abstract IPagerTitleView getTitleView(Context context, int index);

    public abstract IPagerIndicator getIndicator(Context context);

    public final void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public final void registerDataSetObserver(DataSetObserver observer) {
        // DataSetObservable throws if the same observer is registered twice;
        // CommonNavigator.setAdapter avoids that by ignoring the adapter already set.
        observable.registerObserver(observer);
    }

    public final void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
