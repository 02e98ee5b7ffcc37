/*
 * Converts a Coil Size into a two-element array of target width and height in pixels.
 */
package com.yy.myuko.core.ui.foundation.widgets;

import coil3.size.Dimension;
import coil3.size.Size;

public final class AvifDecoderKt {
    private static final int toTargetDimension(Dimension dimension) {
        // Any dimension that is not Pixels, such as Dimension.Undefined, maps to 0, so an
        // undefined width gives [0, height].
        Dimension.Pixels pixels = dimension instanceof Dimension.Pixels ? (Dimension.Pixels) dimension : null;
        if (pixels == null) {
            return 0;
        }
        return pixels.getPx();
    }

    static final int[] toTargetWH(Size size) {
        return new int[]{toTargetDimension(size.getWidth()), toTargetDimension(size.getHeight())};
    }
}
