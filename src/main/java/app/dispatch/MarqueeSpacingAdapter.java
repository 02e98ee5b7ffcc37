/*
 * Implements Compose's MarqueeSpacing with a spacing value fixed at construction. calculateSpacing
 * hands that value, the density and both widths to one of two static helpers chosen by kind, so
 * the result depends only on the per-call arguments.
 */
package app.dispatch;

import androidx.compose.foundation.BasicMarqueeKt;
import androidx.compose.foundation.MarqueeSpacing;
import androidx.compose.ui.unit.Density;

/**
 * {@link MarqueeSpacing} implementation with a fixed spacing value; {@code kind} selects the body.
 */
public final class MarqueeSpacingAdapter implements MarqueeSpacing {

    public final int kind;
    public final float spacing;

    public MarqueeSpacingAdapter(float spacing, int kind) {
        this.kind = kind;
        this.spacing = spacing;
    }

    @Override
    public final int calculateSpacing(Density contentDensity, int containerWidth, int contentWidth) {
        switch (kind) {
            case 0:  return BasicMarqueeKt.a(spacing, contentDensity, containerWidth, contentWidth);
            // Kind 0 uses the first helper; every other value, including negatives, lands here.
            default: return MarqueeSpacing.Companion.a(spacing, contentDensity, containerWidth, contentWidth);
        }
    }
}
