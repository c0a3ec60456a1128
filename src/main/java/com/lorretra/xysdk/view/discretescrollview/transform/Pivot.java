/*
 * Holds the vertical pivot choices ScaleTransformer uses. Each value turns an item's height into
 * the y coordinate it scales around.
 */
package com.lorretra.xysdk.view.discretescrollview.transform;

/**
 * Where an item is scaled around.
 */
public class Pivot {

    /**
     * The vertical pivot: the item's top edge, middle or bottom edge.
     */
    public enum Y {
        TOP,
        CENTER,
        BOTTOM;

        /**
         * The pivot's y within an item of the given height.
         */
        public float pivotFor(int height) {
            // For a 200 px tall item, TOP gives 0, BOTTOM 200 and CENTER 100.
            switch (this) {
                case TOP:
                    return 0f;
                case BOTTOM:
                    return height;
                default:
                    return height / 2f;
            }
        }
    }
}
