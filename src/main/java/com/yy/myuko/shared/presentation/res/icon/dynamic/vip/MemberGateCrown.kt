/*
 * Builds a new 14 × 14 dp, two-layer crown ImageVector on every call. A solid-filled crown
 * silhouette is drawn first. A glyph is then painted on top with a brush chosen by how many
 * foreground colours are given. Because the glyph path is added second, it covers the base
 * wherever they overlap.
 */
package com.yy.myuko.shared.presentation.res.icon.dynamic.vip

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.yy.myuko.shared.presentation.res.icon.AppIcons

/**
 * 会员皇冠小图标: 皇冠底色 + 前景字形。
 *
 * @param color 皇冠底色
 * @param foreground 前景字形颜色(多色时横向线性渐变)
 */
fun AppIcons.MemberGateCrown(
    color: Color,
    foreground: List<Color>,
): ImageVector {
    // 前景画刷: 0 色透明, 1 色纯色, 多色横向线性渐变
    val foreignBrush = when (foreground.size) {
        // An empty list gives a transparent fill, so only the base shows and first() is never
        // called on an empty list.
        0 -> SolidColor(Color.Transparent)
        1 -> SolidColor(foreground.first())
        else -> Brush.linearGradient(foreground, Offset(0f, 7.13f), Offset(15.61f, 7.13f))
    }
    // The 15.6136 × 14.6293 viewport is mapped onto 14 × 14 dp, so the horizontal and vertical
    // scales differ slightly (about 0.897 and 0.957 dp per unit). The gradient above runs from x 0
    // to 15.61 at y 7.13, which spans roughly the full viewport width at mid-height.
    return ImageVector.Builder("MemberGateCrown", 14.dp, 14.dp, 15.6136f, 14.6293f).apply {
        path(
            fill = SolidColor(color),
        ) {
            moveTo(0.0157147f, 4.5543f)
            curveTo(-0.0932111f, 3.94159f, 0.377963f, 3.37927f, 1.00028f, 3.37927f)
            horizontalLineTo(3.41137f)
            curveTo(3.66543f, 3.37927f, 3.90997f, 3.28257f, 4.09531f, 3.10881f)
            lineTo(7.12288f, 0.270463f)
            curveTo(7.50754f, -0.0901541f, 8.1061f, -0.0901544f, 8.49076f, 0.270463f)
            lineTo(11.5183f, 3.10881f)
            curveTo(11.7037f, 3.28257f, 11.9482f, 3.37927f, 12.2023f, 3.37927f)
            horizontalLineTo(14.6134f)
            curveTo(15.2357f, 3.37927f, 15.7069f, 3.94159f, 15.5979f, 4.5543f)
            lineTo(14.1001f, 12.9793f)
            curveTo(13.9304f, 13.9339f, 13.1005f, 14.6293f, 12.131f, 14.6293f)
            horizontalLineTo(3.48262f)
            curveTo(2.5131f, 14.6293f, 1.6832f, 13.9339f, 1.5135f, 12.9793f)
            close()
        }
        // 前景字形
        path(
            fill = foreignBrush,
        ) {
            moveTo(6.814f, 11.6293f)
            lineTo(5.3094f, 6.13096f)
            horizontalLineTo(4.80682f)
            verticalLineTo(5.63239f)
            horizontalLineTo(6.81243f)
            verticalLineTo(8.52221f)
            lineTo(9.29863f, 5.62927f)
            lineTo(11.8068f, 5.63239f)
            close()
        }
    }.build()
}
