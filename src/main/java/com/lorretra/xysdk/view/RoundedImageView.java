/*
 * Clips the drawn picture to a rounded rectangle the size of the view, radius set in dp. Each draw
 * rebuilds the path in reused Path and RectF objects, and the canvas is saved and restored around
 * the clip. With no positive radius, drawing is plain ImageView drawing.
 */
package com.lorretra.xysdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture is clipped to rounded corners.
 */
public class RoundedImageView extends ImageView {

    /**
     * In pixels. The default 0 means no clipping.
     */
    private float cornerRadius;
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The corner radius in dp.
     */
    public void setCornerRadiusDp(float dp) {
        // Converted to pixels once, here: 8 dp at density 3.0 gives a radius of 24 px.
        cornerRadius = dp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Zero or a negative radius skips the path and the clip.
        if (cornerRadius <= 0) {
            super.onDraw(canvas);
            return;
        }
        // Covers the whole view, padding included, so the corners are rounded at the view's edges,
        // not the image's.
        rect.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
        // Saving first lets restoreToCount drop the clip, so drawing after onDraw, such as a
        // foreground or scrollbars, is not clipped.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
