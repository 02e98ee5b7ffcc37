package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode
import com.yy.myuko.core.ui.foundation.theme.LocalActualDarkMode

/**
 * Curve starts quickly and settles slowly, so each shimmer sweep slows down at its end.
 */
val SkeletonShimmerEasing: Easing = CubicBezierEasing(0.25f, 0.1f, 0.25f, 1.0f)

/**
 * Stored in dp and converted to pixels only where the band is drawn.
 */
val SkeletonShimmerBandWidth: Dp = 280.dp

@ReadOnlyComposable
@Composable
fun isSkeletonDark(): Boolean = LocalActualDarkMode.current == ActualDarkMode.Dark

/** 骨架屏用色：块底色、空图标色与扫光高亮。 */
object SkeletonColors {
    val blockLight: Color = Color(0xFFE4E8EE)
    val blockDark: Color = Color(0xFF2B2E35)

    fun block(isDark: Boolean): Color = if (isDark) blockDark else blockLight

    fun glyph(isDark: Boolean): Color = if (isDark) Color(0xFF4A4F58) else Color(0xFFC2C8D1)

    /** 叠在 [block] 上的扫光高亮色。 */
    fun shimmerOverBlock(isDark: Boolean): Color =
        if (isDark) Color.White.copy(alpha = 0.08f) else Color.White.copy(alpha = 0.6f)
}

/** [ImageShimmerPolicy.Continuous] 无限循环扫光；[ImageShimmerPolicy.LimitedThenIntermittent] 先扫两次再间歇扫光。 */
enum class ImageShimmerPolicy { Continuous, LimitedThenIntermittent }
