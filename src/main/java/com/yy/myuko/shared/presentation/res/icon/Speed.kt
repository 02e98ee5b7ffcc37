/*
 * Builds and caches a 16 by 16 dp vector icon with one solid fill and no stroke: a round dial ring
 * with a gap on its upper right, and an outlined needle that points from the centre toward that
 * gap. Nothing is drawn until the AppIcons.Speed getter is first read. That first read runs
 * ImageVector.Builder once and stores the result in a private file-level variable. Every later
 * read returns that same stored ImageVector.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Cache for the built icon; it stays null until the getter first runs and is never cleared
 * afterwards.
 */
private var _Speed: ImageVector? = null

val AppIcons.Speed: ImageVector
    get() {
        // Once the cache is set, the getter returns the same ImageVector instance and skips
        // rebuilding all the path data.
        if (_Speed != null) {
            return _Speed!!
        }
        // The viewport is 16 by 16 units and the default size is 16 by 16 dp, so at default size
        // one path unit maps to one dp.
        _Speed = ImageVector.Builder(
            name = "Speed",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f
        ).apply {
            // There is no stroke, so the stroke width, cap, join and miter settings have no
            // visible effect; only the solid fill and the default fill type shape the icon.
            path(
                fill = SolidColor(Color(0xFF1A1A1A)),
                fillAlpha = 1f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
                pathFillType = DefaultFillType
            ) {
                // Draws one closed contour for the whole ring. It runs along the outer radius
                // (0.4004 to 15.5996, so about 7.6 around centre 8,8) from the top to the upper
                // right and caps at (12.03, 2.24). It comes back along the inner radius (1.5996 to
                // 14.4004, so about 6.4) through left, bottom and right, caps again near (14, 4),
                // and returns along the outer edge. The gap between the two caps is therefore left
                // unfilled.
                moveTo(8f, 0.4004f)
                curveTo(9.387f, 0.4004f, 10.6891f, 0.7717f, 11.8096f, 1.4219f)
                curveTo(12.0961f, 1.5882f, 12.1935f, 1.9556f, 12.0274f, 2.2422f)
                curveTo(11.861f, 2.5288f, 11.4937f, 2.6263f, 11.207f, 2.46f)
                curveTo(10.2646f, 1.9131f, 9.1698f, 1.5996f, 8f, 1.5996f)
                curveTo(4.4654f, 1.5996f, 1.5996f, 4.4654f, 1.5996f, 8f)
                curveTo(1.5996f, 11.5346f, 4.4654f, 14.4004f, 8f, 14.4004f)
                curveTo(11.5346f, 14.4004f, 14.4004f, 11.5346f, 14.4004f, 8f)
                curveTo(14.4004f, 6.8383f, 14.0907f, 5.7505f, 13.5508f, 4.8125f)
                curveTo(13.3857f, 4.5254f, 13.4845f, 4.1585f, 13.7715f, 3.9932f)
                curveTo(14.0586f, 3.8279f, 14.4255f, 3.9268f, 14.5908f, 4.2139f)
                curveTo(15.2327f, 5.3291f, 15.5996f, 6.6226f, 15.5996f, 8f)
                curveTo(15.5996f, 12.1974f, 12.1974f, 15.5996f, 8f, 15.5996f)
                curveTo(3.8026f, 15.5996f, 0.4004f, 12.1974f, 0.4004f, 8f)
                curveTo(0.4004f, 3.8026f, 3.8026f, 0.4004f, 8f, 0.4004f)
                close()
                // Needle outline: the tip is near (10.57, 4.66), the near-vertical corner steps
                // keep its edge continuous, and it ends in a rounded base of radius about 1.4
                // around (8.06, 7.94).
                moveTo(10.5723f, 4.6572f)
                curveTo(10.7925f, 4.5748f, 11.0407f, 4.6286f, 11.207f, 4.7949f)
                curveTo(11.3731f, 4.9612f, 11.4272f, 5.2096f, 11.3447f, 5.4297f)
                horizontalLineTo(11.3438f)
                verticalLineTo(5.4317f)
                curveTo(11.3431f, 5.4333f, 11.342f, 5.4363f, 11.3408f, 5.4395f)
                curveTo(11.3385f, 5.4458f, 11.3346f, 5.455f, 11.3301f, 5.4668f)
                curveTo(11.321f, 5.4907f, 11.308f, 5.5259f, 11.291f, 5.5703f)
                curveTo(11.257f, 5.6593f, 11.208f, 5.7871f, 11.1475f, 5.9414f)
                curveTo(11.0265f, 6.25f, 10.859f, 6.6682f, 10.6738f, 7.1045f)
                curveTo(10.4894f, 7.5393f, 10.2843f, 7.9994f, 10.0879f, 8.3897f)
                curveTo(9.9899f, 8.5845f, 9.8902f, 8.769f, 9.7939f, 8.9268f)
                curveTo(9.7028f, 9.0762f, 9.5946f, 9.2354f, 9.4746f, 9.3555f)
                curveTo(8.6936f, 10.1365f, 7.4266f, 10.1365f, 6.6455f, 9.3555f)
                curveTo(5.8648f, 8.5746f, 5.865f, 7.3084f, 6.6455f, 6.5274f)
                curveTo(6.7655f, 6.4074f, 6.9248f, 6.2992f, 7.0742f, 6.208f)
                curveTo(7.2321f, 6.1117f, 7.4164f, 6.0122f, 7.6113f, 5.9141f)
                curveTo(8.0017f, 5.7176f, 8.4625f, 5.5117f, 8.8975f, 5.3272f)
                curveTo(9.3338f, 5.142f, 9.7521f, 4.9745f, 10.0606f, 4.8535f)
                curveTo(10.2149f, 4.793f, 10.3427f, 4.744f, 10.4316f, 4.71f)
                curveTo(10.4757f, 4.6931f, 10.5103f, 4.6799f, 10.5342f, 4.6709f)
                curveTo(10.5462f, 4.6664f, 10.5562f, 4.6625f, 10.5625f, 4.6602f)
                curveTo(10.5654f, 4.6591f, 10.5678f, 4.6588f, 10.5693f, 4.6582f)
                lineTo(10.5713f, 4.6572f)
                horizontalLineTo(10.5723f)
                close()
                // This contour winds opposite to the needle, so the default nonzero fill rule cuts
                // it out. The needle shows as an outline and not as a solid shape.
                moveTo(9.3662f, 6.4326f)
                curveTo(8.9415f, 6.6128f, 8.5073f, 6.8057f, 8.1504f, 6.9854f)
                curveTo(7.9718f, 7.0752f, 7.8191f, 7.1583f, 7.6992f, 7.2315f)
                curveTo(7.571f, 7.3097f, 7.5108f, 7.3583f, 7.4942f, 7.375f)
                curveTo(7.1818f, 7.6874f, 7.1819f, 8.1944f, 7.4942f, 8.5069f)
                curveTo(7.8066f, 8.8193f, 8.3136f, 8.8193f, 8.626f, 8.5069f)
                curveTo(8.6427f, 8.4901f, 8.6913f, 8.4299f, 8.7695f, 8.3018f)
                curveTo(8.8427f, 8.1819f, 8.9258f, 8.0291f, 9.0156f, 7.8506f)
                curveTo(9.1952f, 7.4937f, 9.3892f, 7.0604f, 9.5694f, 6.6358f)
                curveTo(9.6192f, 6.5184f, 9.6653f, 6.4011f, 9.7119f, 6.2881f)
                curveTo(9.5992f, 6.3346f, 9.4833f, 6.383f, 9.3662f, 6.4326f)
                close()
            }
        }.build()

        return _Speed!!
    }
