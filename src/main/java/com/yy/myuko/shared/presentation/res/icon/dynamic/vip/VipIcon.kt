/*
 * Builds an 18 × 18 dp crown ImageVector whose viewport units map one-to-one onto dp. It is filled
 * with a left-to-right gradient between two colours. A single path holds both the crown outline
 * and a V-shaped subpath, and the V is left unfilled, so the background shows through it.
 */
package com.yy.myuko.shared.presentation.res.icon.dynamic.vip

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.group
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.yy.myuko.shared.presentation.res.icon.AppIcons

/**
 * VIP 图标: 皇冠形, 中间镂空 V 字, 横向由 [startColor] 到 [endColor] 渐变填充。
 */
fun AppIcons.VipGradientIcon(
    startColor: Color,
    endColor: Color,
): ImageVector = ImageVector.Builder("VipIcon", 18.dp, 18.dp, 18f, 18f).apply {
    // The clip rectangle covers the whole 18 × 18 viewport. The crown path stays within 0..18 on
    // both axes, so the clip trims nothing from it.
    group(
        clipPathData = PathBuilder()
            .moveTo(0f, 0f)
            .horizontalLineToRelative(18f)
            .verticalLineToRelative(18f)
            .horizontalLineToRelative(-18f)
            .close()
            .nodes,
    ) {
            // The gradient runs horizontally along y 9 from x 0 to 18. Colour changes only from
            // left to right, with startColor at the left edge and endColor at the right.
            path(
                fill = Brush.linearGradient(
                    0f to startColor,
                    1f to endColor,
                    start = Offset(0f, 9f),
                    end = Offset(18f, 9f),
                ),
            ) {
                // The outline starts at the right peak's rounded tip and runs left over the centre
                // peak at (9, 0.563). It then goes down the left side to the base at y 17.438 and
                // back up the right side.
                moveTo(16.987f, 3.139f)
                curveTo(16.841f, 3.139f, 16.699f, 3.182f, 16.576f, 3.262f)
                lineTo(13.149f, 5.503f)
                lineTo(9.601f, 0.863f)
                curveTo(9.53f, 0.769f, 9.439f, 0.694f, 9.334f, 0.642f)
                curveTo(9.23f, 0.59f, 9.116f, 0.563f, 9.0f, 0.563f)
                curveTo(8.884f, 0.563f, 8.77f, 0.59f, 8.666f, 0.642f)
                curveTo(8.561f, 0.694f, 8.47f, 0.769f, 8.399f, 0.863f)
                lineTo(4.851f, 5.503f)
                lineTo(1.424f, 3.262f)
                curveTo(1.301f, 3.182f, 1.158f, 3.139f, 1.013f, 3.139f)
                curveTo(0.454f, 3.139f, 0f, 3.598f, 0f, 4.163f)
                curveTo(0f, 4.208f, 0.004f, 4.252f, 0.011f, 4.297f)
                lineTo(2.074f, 16.506f)
                curveTo(2.12f, 17.027f, 2.555f, 17.438f, 3.083f, 17.438f)
                horizontalLineTo(14.917f)
                curveTo(15.445f, 17.438f, 15.88f, 17.027f, 15.926f, 16.506f)
                lineTo(17.989f, 4.297f)
                curveTo(17.996f, 4.252f, 18f, 4.208f, 18f, 4.163f)
                curveTo(18f, 3.598f, 17.545f, 3.139f, 16.987f, 3.139f)
                close()
                // 镂空的 V 字
                moveTo(11.879f, 9.924f)
                // The V is traced in the opposite direction to the outline: right arm, tip, left
                // arm, inner notch. That reversed direction is what leaves it as a hole in the
                // fill.
                lineTo(9.65f, 13.585f)
                curveTo(9.505f, 13.824f, 9.256f, 13.955f, 9.001f, 13.955f)
                lineTo(9.0f, 13.954f)
                lineTo(8.999f, 13.955f)
                curveTo(8.744f, 13.955f, 8.495f, 13.824f, 8.35f, 13.585f)
                lineTo(6.121f, 9.924f)
                curveTo(5.897f, 9.557f, 6.006f, 9.072f, 6.364f, 8.843f)
                curveTo(6.722f, 8.613f, 7.194f, 8.725f, 7.418f, 9.092f)
                // The inner notch at (9.0, 11.692) sits about 2.26 units above the outer tip at y
                // 13.954. That gap sets how thick the V is at its bottom.
                lineTo(9.0f, 11.692f)
                lineTo(10.582f, 9.092f)
                curveTo(10.806f, 8.725f, 11.278f, 8.613f, 11.636f, 8.843f)
                curveTo(11.994f, 9.072f, 12.102f, 9.557f, 11.879f, 9.924f)
                close()
            }
        }
}.build()
