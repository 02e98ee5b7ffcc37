/*
 * Decorations behind the member banner. The tree names them but holds no drawing for them, so
 * each is a plain placeholder: one solid shape in the banner's colours.
 */
package com.yy.myuko.shared.presentation.res.icon.dynamic.vip

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.yy.myuko.shared.presentation.membership.theme.MemberColors
import com.yy.myuko.shared.presentation.res.icon.AppIcons

/**
 * Ribbon placeholder, 122 × 108: one slanted band whose top edge sits at [yFraction] of the height
 * and which is shifted right by [offsetFraction] of the width, filled with [colors] left to right.
 */
fun AppIcons.MemberBannerRibbon(colors: List<Color>, yFraction: Float, offsetFraction: Float): ImageVector {
    val w = 122f
    val h = 108f
    val top = h * yFraction
    val dx = w * offsetFraction
    return ImageVector.Builder("MemberBannerRibbon", w.dp, h.dp, w, h).apply {
        path(fill = bannerBrush(colors, w), fillAlpha = 0.3f) {
            moveTo(dx + w * 0.3f, top)
            lineTo(dx + w * 0.6f, top)
            lineTo(dx + w * 0.3f, h)
            lineTo(dx, h)
            close()
        }
    }.build()
}

/** V placeholder, 130 × 103: one downward triangle in the tier's label-border colours. */
fun AppIcons.MemberBannerVDeco(colors: MemberColors): ImageVector {
    val w = 130f
    val h = 103f
    return ImageVector.Builder("MemberBannerVDeco", w.dp, h.dp, w, h).apply {
        path(fill = bannerBrush(colors.buttonIconLabelBorder, w), fillAlpha = 0.3f) {
            moveTo(0f, 0f)
            lineTo(w, 0f)
            lineTo(w / 2, h)
            close()
        }
    }.build()
}

// A gradient needs two colours: one colour fills solid, none fills white.
private fun bannerBrush(colors: List<Color>, width: Float): Brush = when (colors.size) {
    0 -> SolidColor(Color.White)
    1 -> SolidColor(colors.first())
    else -> Brush.linearGradient(colors, Offset(0f, 0f), Offset(width, 0f))
}
