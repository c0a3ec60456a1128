/*
 * Keeps every row in one list owned by the adapter and routes RecyclerView's create and bind calls
 * to the subclass hooks onCreate and onBind. Binding also wires the optional row click. The addAll
 * and removeAll calls change the list and then redraw everything with notifyDataSetChanged.
 * Subclass holders extend the inner BaseViewHolder so they can take the row type T.
 */
package com.lorretra.xysdk.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * RecyclerView adapter over one list of rows. Subclasses create their holders in onCreate and
 * bind a row in onBind; a set OnItemClickListener gets clicks on whole rows.
 */
public abstract class ListAdapterBase<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Receives a click on a row with the row's view, position and data.
     */
    public interface OnItemClickListener<T> {
        void onItemClick(View itemView, int position, T itemData);
    }

    /**
     * The same list object for the adapter's whole life; the add and remove calls change it in
     * place.
     */
    private final List<T> lstData = new ArrayList<>();
    private OnItemClickListener<T> onItemClickListener;

    /**
     * @param data the first rows, or null for none
     */
    public ListAdapterBase(List<T> data) {
        if (data != null) {
            lstData.addAll(data);
        }
    }

    protected abstract BaseViewHolder onCreate(ViewGroup parent, int viewType);

    protected abstract void onBind(RecyclerView.ViewHolder holder, int position, T data, List<Object> payloads);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return onCreate(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // A bind without payloads goes through the payload version with an empty list, so
        // subclasses have only one path to handle.
        onBindViewHolder(holder, position, Collections.emptyList());
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        final T data = lstData.get(position);
        // The click is wired only if a listener is set at bind time; a listener set later reaches
        // rows only once they rebind.
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time because the row may have moved since it
                    // was bound. It is NO_POSITION while the row is being removed, or after
                    // notifyDataSetChanged before the next layout.
                    int pos = holder.getAdapterPosition();
                    if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                        onItemClickListener.onItemClick(v, pos, lstData.get(pos));
                    }
                }
            });
        }
        onBind(holder, position, data, payloads);
    }

    @Override
    public int getItemCount() {
        return lstData.size();
    }

    /**
     * Appends the rows; null adds nothing.
     */
    public void addAll(List<T> list) {
        addAll(list, false);
    }

    /**
     * Appends the rows, after removing the old ones when clear is true.
     */
    public void addAll(List<T> list, boolean clear) {
        if (clear) {
            lstData.clear();
        }
        if (list != null) {
            lstData.addAll(list);
        }
        // Redraws every row, even when nothing was added.
        notifyDataSetChanged();
    }

    public void removeAll() {
        lstData.clear();
        notifyDataSetChanged();
    }

    public List<T> getLstData() {
        return lstData;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Holder of one row; setData fills it.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        /**
         * BaseViewHolder is inner rather than static, so holders can use T and each one belongs to
         * a single adapter instance.
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
        }

        protected abstract void setData(T data, int position, List<Object> payloads);
    }
}
