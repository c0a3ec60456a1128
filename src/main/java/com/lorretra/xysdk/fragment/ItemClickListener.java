/*
 * Handles a tap on a PayFragment list item. It stores the tapped position as the adapter's
 * selection first, then refreshes price, pay mode and the item list, so each refresh can read the
 * new selection.
 */
package com.lorretra.xysdk.fragment;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener implements AdapterView.OnItemClickListener {
    final PayFragment fragment;

    ItemClickListener(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> list, View view, int position, long id) {
        PayFragment.getItemAdapter(this.fragment).updateSelectPosition(position);
        PayFragment.refreshPrice(this.fragment);
        PayFragment.refreshPayMode(this.fragment);
        PayFragment.refreshItems(this.fragment);
    }
}
