/*
 * Builds a two-button confirm dialog in code, with no layout resource: a white rounded panel
 * holding a centered message above equal-width cancel and ensure buttons. Both buttons come from
 * newButton, whose performClick runs the normal click handling and then dismisses. Callers
 * therefore only set the message and the ensure listener, and never close the dialog themselves.
 */
package com.lorretra.xysdk.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A confirm dialog: a message (getContentView) over a "取消" and a "确定" button (getEnsureBtn).
 * Callers set the message and the ensure button's click listener after show(). A click on either
 * button closes the dialog (after the ensure button's listener has run).
 */
public class CommonEnsureDialog extends Dialog {

    private final TextView contentView;
    private final TextView ensureBtn;
    private final TextView cancelBtn;

    public CommonEnsureDialog(Context context) {
        super(context);
        // Must come before setContentView, because Android rejects a window feature requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(dp(8));
        root.setBackground(bg);
        // The 260 dp minimum keeps a short message from shrinking the dialog to the width of its
        // text.
        root.setMinimumWidth(dp(260));

        contentView = new TextView(context);
        contentView.setTextColor(0xFF333333);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(pad, pad * 2, pad, pad * 2);
        root.addView(contentView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        cancelBtn = newButton(context, "取消", 0xFF999999);
        ensureBtn = newButton(context, "确定", 0xFFFF8A00);
        // Width 0 with weight 1 splits the row into two equal halves.
        buttons.addView(cancelBtn, new LinearLayout.LayoutParams(0, dp(44), 1f));
        buttons.addView(ensureBtn, new LinearLayout.LayoutParams(0, dp(44), 1f));
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            // Clears the default dialog frame, so only the rounded white panel shows.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    private TextView newButton(Context context, String text, int color) {
        TextView button = new TextView(context) {
            @Override
            public boolean performClick() {
                // The listener runs inside super.performClick, before dismiss, so it still sees
                // the dialog open.
                boolean handled = super.performClick();
                dismiss();
                return handled;
            }
        };
        button.setText(text);
        button.setTextColor(color);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        button.setGravity(Gravity.CENTER);
        // The cancel button has no listener. Being clickable lets a tap reach performClick and
        // close the dialog.
        button.setClickable(true);
        return button;
    }

    private int dp(float dp) {
        // Rounds to the nearest pixel: 16 dp at density 1.5 is 24.0, plus 0.5 gives 24.5, and the
        // cast gives 24.
        return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * The message text view.
     */
    public TextView getContentView() {
        return contentView;
    }

    /**
     * The "确定" button; callers set its click listener.
     */
    public TextView getEnsureBtn() {
        return ensureBtn;
    }
}
