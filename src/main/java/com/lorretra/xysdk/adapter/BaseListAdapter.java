/*
 * Keeps the rows in one list owned by the adapter. addAll refreshes the view, getItem and getCount
 * read that list for the ListView, and subclasses build each row in getView.
 */
package com.lorretra.xysdk.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView adapter over one list of rows; subclasses write getView.
 */
public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * The list is never replaced, so the one getLstData returns stays the live one; edits made to
     * it directly show only after the next notify.
     */
    private final List<T> lstData = new ArrayList<>();

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Appends the rows, after removing the old ones when clear is true; null adds nothing.
     */
    public void addAll(List<T> list, boolean clear) {
        if (clear) {
            lstData.clear();
        }
        if (list != null) {
            lstData.addAll(list);
        }
        notifyDataSetChanged();
    }

    public List<T> getLstData() {
        return lstData;
    }

    @Override
    public int getCount() {
        return lstData.size();
    }

    @Override
    public T getItem(int position) {
        return lstData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when rows change.
        return position;
    }
}
