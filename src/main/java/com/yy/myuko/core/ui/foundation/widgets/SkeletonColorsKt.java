package com.yy.myuko.core.ui.foundation.widgets;

import androidx.compose.animation.core.CubicBezierEasing;
import androidx.compose.animation.core.Easing;
import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.ReadOnlyComposable;
import androidx.compose.runtime.internal.FunctionKeyMeta;
import androidx.compose.ui.unit.Dp;

import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode;
import com.yy.myuko.core.ui.foundation.theme.DarkModeKt;

public final class SkeletonColorsKt {
    /**
     * Curve starts quickly and settles slowly, so each shimmer sweep slows down at its end.
     */
    private static final Easing SkeletonShimmerEasing = new CubicBezierEasing(0.25f, 0.1f, 0.25f, 1.0f);
    /**
     * Stored in dp and converted to pixels only where the band is drawn.
     */
    private static final float SkeletonShimmerBandWidth = Dp.constructor_impl(280);

    public static final float getSkeletonShimmerBandWidth() {
        return SkeletonShimmerBandWidth;
    }

    public static final Easing getSkeletonShimmerEasing() {
        return SkeletonShimmerEasing;
    }

    @ReadOnlyComposable
    @Composable
    @FunctionKeyMeta(endOffset = 2325, key = 2038310331, startOffset = 2243)
    public static final boolean isSkeletonDark(Composer $composer, int $changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(2038310331, $changed, -1, "com.yy.myuko.core.ui.foundation.widgets.isSkeletonDark (SkeletonColors.kt:61)");
        }
        boolean isDark = $composer.consume(DarkModeKt.getLocalActualDarkMode()) == ActualDarkMode.Dark;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return isDark;
    }
}
