/*
 * Stores a checked flag and mirrors it into the view's activated state on every change, so
 * setChecked and toggle keep both in step.
 */
package com.lorretra.xysdk.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.TextView;

/**
 * One price item of the recharge page: a text that is checked (selected) or not. The checked
 * state is also the view's activated state, so a selector background can show it.
 */
public class PayPriceItemView extends TextView implements Checkable {

    /**
     * Only setChecked writes this; toggle goes through setChecked too, so the activated state
     * never drifts from it.
     */
    private boolean checked;

    public PayPriceItemView(Context context) {
        super(context);
    }

    public PayPriceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        // Setting activated also refreshes the drawable state, so a selector on the activated
        // state redraws.
        setActivated(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
