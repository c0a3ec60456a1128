package com.lorretra.xysdk.fragment;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final PayResultFragment fragment;

    ItemClickListener(PayResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        // The selection is updated first, so the price, pay mode and item refreshes all read the
        // newly chosen position.
        PayResultFragment.getItemAdapter(this.fragment).updateSelectPosition(position);
        PayResultFragment.refreshPrice(this.fragment);
        PayResultFragment.refreshPayMode(this.fragment);
        PayResultFragment.refreshItems(this.fragment);
    }
}
