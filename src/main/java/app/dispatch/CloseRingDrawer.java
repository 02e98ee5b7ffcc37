/*
 * Drawing callbacks that receive a DrawScope and paint with a captured stroke width and colour.
 * Kinds 0 and 1 forward to two Material3 divider drawing helpers, and kind 2 draws the home page
 * close ring. The first constructor takes the kind explicitly; the second always gives kind 2 and
 * takes the colour first.
 */
package app.dispatch;

import androidx.compose.material3.DividerKt;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import com.yy.myuko.shared.presentation.screen.main.home.HomePageKt;

import kotlin.jvm.functions.Function1;

public final class CloseRingDrawer implements Function1 {
    /**
     * A colour carried as a raw long, passed to the drawing helper unchanged.
     */
    public final long color;
    public final int kind;
    /**
     * Stroke width passed as the first argument to every target.
     */
    public final float strokeWidth;

    public CloseRingDrawer(float strokeWidth, long color, int kind) {
        this.kind = kind;
        this.strokeWidth = strokeWidth;
        this.color = color;
    }

    /**
     * Always sets kind 2, so this constructor only ever builds close ring drawers. The parameter
     * order is the reverse of the three-argument constructor.
     */
    public CloseRingDrawer(long color, float strokeWidth) {
        this.kind = 2;
        this.color = color;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (kind) {
            case 0:
                return DividerKt.c(this.strokeWidth, this.color, (DrawScope) p1);
            case 1:
                return DividerKt.d(this.strokeWidth, this.color, (DrawScope) p1);
            default:
                return HomePageKt.drawCloseRing(this.strokeWidth, this.color, (DrawScope) p1);
        }
    }
}
