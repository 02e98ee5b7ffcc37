/*
 * Captures a brush, a float and an int and hands them, with a draw scope received at call time, to
 * the benefit icon drawing functions. kind 0 expects a cache draw scope, and every other value a
 * content draw scope.
 */
package app.dispatch;

import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;

import com.yy.myuko.shared.presentation.membership.component.BenefitIconKt;

import kotlin.jvm.functions.Function1;

public final class BrushDrawAction implements Function1 {
    // 0 draws in a cache scope, anything else in a content scope.
    public final int kind;
    public final Brush brush;
    public final float dimension;
    public final int variant;

    /**
     * Parameter order differs from field order: the third argument is variant and the last is
     * kind.
     */
    public BrushDrawAction(Brush brush, float f4, int i9, int i10) {
        this.kind = i10;
        this.brush = brush;
        this.dimension = f4;
        this.variant = i9;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return BenefitIconKt.drawBenefitIconCached(this.brush, this.dimension, this.variant, (CacheDrawScope) obj);
            default:
                return BenefitIconKt.drawBenefitIconContent(this.brush, this.dimension, this.variant, (ContentDrawScope) obj);
        }
    }
}
