/*
 * Holds a minimum and a maximum scale, a centre zone and a vertical pivot. transformItem turns a
 * distance in item sizes into one uniform scale for both axes, applied around the item's
 * horizontal middle and the chosen y pivot. Values are set only through Builder, which fills in
 * one instance and returns it.
 */
package com.lorretra.xysdk.view.discretescrollview.transform;

import android.view.View;

/**
 * Scales the items by their distance from the centre: the centre item gets maxScale, an item a
 * whole item away (and farther) gets minScale, linear in between. Items closer to the centre
 * than closeToCenter (a share of one item) count as at the centre.
 */
public class ScaleTransformer {

    /**
     * The defaults, used when the Builder sets nothing: 0.8 at one item away or more, 1.0 at the
     * centre, no centre zone, pivot at mid-height.
     */
    private float minScale = 0.8f;
    private float maxScale = 1.0f;
    private float closeToCenter = 0f;
    private Pivot.Y pivotY = Pivot.Y.CENTER;

    /**
     * Scales one item. position is its distance from the centre in items (0 = centred, -1 one
     * item before, 1 one item after).
     */
    public void transformItem(View item, float position) {
        // The distance is capped at 1, so all farther items share minScale, and the sign is
        // dropped, so both sides scale alike.
        float distance = Math.min(1f, Math.abs(position));
        // With closeToCenter 0.1, an item 0.05 items off-centre is treated as centred. A distance
        // of exactly 0.1 also counts, since the test is inclusive.
        if (distance <= closeToCenter) {
            distance = 0f;
        }
        // A linear blend: with 0.8 and 1.0, a distance of 0.5 gives 0.8 + 0.2 × 0.5 = 0.9. No
        // value is checked, so a minScale above maxScale makes the centre item the smallest.
        float scale = minScale + (maxScale - minScale) * (1f - distance);
        // The pivot is reset on each call because the item's size may have changed since the last
        // one.
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(pivotY.pivotFor(item.getHeight()));
        item.setScaleX(scale);
        item.setScaleY(scale);
    }

    /**
     * Each Builder wraps a single instance, and build returns that same instance. Setters called
     * after build change the transformer already handed out.
     */
    public static class Builder {

        private final ScaleTransformer transformer = new ScaleTransformer();

        public Builder setMinScale(float scale) {
            transformer.minScale = scale;
            return this;
        }

        public Builder setMaxScale(float scale) {
            transformer.maxScale = scale;
            return this;
        }

        public Builder setCloseToCenter(float share) {
            transformer.closeToCenter = share;
            return this;
        }

        public Builder setPivotY(Pivot.Y pivot) {
            transformer.pivotY = pivot;
            return this;
        }

        public ScaleTransformer build() {
            return transformer;
        }
    }
}
