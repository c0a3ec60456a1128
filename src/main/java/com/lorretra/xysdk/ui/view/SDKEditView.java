/*
 * Adds a clear button to an EditText through its right compound drawable. updateClearIcon decides
 * whether the icon shows from three things: the switch set by setClearIconVisible, focus, and
 * non-empty text. It reruns on every text change and focus change. onTouchEvent treats a finger
 * lifted over the icon as a request to clear the text.
 */
package com.lorretra.xysdk.ui.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * An EditText with a clear icon at its right end, shown while it has focus and text; a tap on
 * the icon clears the text. setClearIconVisible(false) turns the icon off.
 */
public class SDKEditView extends EditText {

    private Drawable clearIcon;
    private boolean clearIconVisible = true;

    public SDKEditView(Context context) {
        super(context);
        init();
    }

    public SDKEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SDKEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The icon is a square 1.2 times the text size, so 15 px text gives an 18 px icon.
        clearIcon = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        int size = (int) (getTextSize() * 1.2f);
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Sets the initial state, for example for text set from XML before the watcher was added.
        updateClearIcon();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    private void updateClearIcon() {
        if (clearIcon == null) {
            return;
        }
        boolean show = clearIconVisible && hasFocus() && length() > 0;
        Drawable[] ds = getCompoundDrawables();
        // The left, top and bottom drawables are kept, and only the right one is swapped.
        setCompoundDrawables(ds[0], ds[1], show ? clearIcon : null, ds[3]);
    }

    /**
     * False hides the clear icon for good (e.g. when the input is locked); true lets it show again.
     */
    public void setClearIconVisible(boolean visible) {
        clearIconVisible = visible;
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A right drawable is present only while the icon is showing, so taps on its area clear
        // the text only then.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            // The hit zone runs from the icon's left edge to the view's right edge, right padding
            // included.
            int iconLeft = getWidth() - getPaddingRight() - clearIcon.getBounds().width();
            if (event.getX() >= iconLeft) {
                // Clearing fires onTextChanged, which hides the icon again. Returning true keeps
                // the tap from moving the cursor.
                setText("");
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
