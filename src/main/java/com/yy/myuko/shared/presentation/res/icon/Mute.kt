/*
 * Builds a 16 by 16 dp vector icon on first access and caches it in a private field, returning the
 * same ImageVector afterwards. Its single filled path has three subpaths. The first is a closed
 * outline running from a narrow block on the left to a tall right edge at x = 8.5996. The second
 * is wound the other way and hollows that outline into a band about 1.2 units thick. The third is
 * a separate X with rounded arm ends, centred at (13, 8).
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

public val AppIcons.Mute: ImageVector
    get() {
        // The !! below is required because a mutable top-level var is not smart-cast after a null
        // check.
        if (_Mute != null) {
            return _Mute!!
        }
        _Mute = Builder(name = "Mute", defaultWidth = 16.0.dp, defaultHeight = 16.0.dp, viewportWidth
                = 16.0f, viewportHeight = 16.0f).apply {
            // No stroke is drawn; thickness comes from pairs of filled edges. The fill colour is
            // opaque (alpha byte FF), and DefaultFillType is NonZero.
            path(fill = SolidColor(Color(0xFF1A1A1A)), fillAlpha = 1.0f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // The outer outline starts at the top of the right edge and runs down it. It then
                // curves back left to the block at x = 0.4004, climbs that block and sweeps back
                // to the start.
                moveTo(8.0f, 0.9004f)
                curveTo(8.3314f, 0.9004f, 8.5996f, 1.1686f, 8.5996f, 1.5f)
                verticalLineTo(14.5f)
                curveTo(8.5996f, 14.8314f, 8.3314f, 15.0996f, 8.0f, 15.0996f)
                curveTo(6.5118f, 15.0996f, 5.2929f, 14.1079f, 4.5049f, 13.252f)
                curveTo(4.0983f, 12.8103f, 3.7754f, 12.3715f, 3.5547f, 12.044f)
                curveTo(3.4922f, 11.9512f, 3.4399f, 11.8654f, 3.3936f, 11.792f)
                horizontalLineTo(1.7002f)
                curveTo(0.9647f, 11.792f, 0.4004f, 11.1822f, 0.4004f, 10.4697f)
                verticalLineTo(5.4766f)
                curveTo(0.4004f, 4.7641f, 0.9647f, 4.1543f, 1.7002f, 4.1543f)
                horizontalLineTo(3.3965f)
                curveTo(3.4429f, 4.0821f, 3.4952f, 3.9974f, 3.5576f, 3.9063f)
                curveTo(3.7786f, 3.5838f, 4.1011f, 3.1514f, 4.5078f, 2.7168f)
                curveTo(5.2974f, 1.8732f, 6.5158f, 0.9004f, 8.0f, 0.9004f)
                close()
                // This subpath goes down the left side and back up x = 7.4004, opposite to the
                // outer outline, so NonZero leaves its area unfilled. 8.5996 minus 7.4004 gives
                // the band width of 1.1992.
                moveTo(7.4004f, 2.1826f)
                curveTo(6.6581f, 2.3811f, 5.9632f, 2.918f, 5.3838f, 3.5371f)
                curveTo(5.0294f, 3.9158f, 4.7438f, 4.2975f, 4.5469f, 4.585f)
                curveTo(4.449f, 4.7279f, 4.3741f, 4.8464f, 4.3242f, 4.9277f)
                // These tiny curves are each under 0.05 units long. They bend the edge smoothly
                // into the point (4.2529, 5.0469) before it turns toward (3.7295, 5.3535).
                curveTo(4.2993f, 4.9684f, 4.2805f, 5.0001f, 4.2686f, 5.0205f)
                curveTo(4.2628f, 5.0304f, 4.2584f, 5.0375f, 4.2559f, 5.042f)
                curveTo(4.2546f, 5.0443f, 4.2534f, 5.0461f, 4.2529f, 5.0469f)
                curveTo(4.1469f, 5.2364f, 3.9467f, 5.3535f, 3.7295f, 5.3535f)
                horizontalLineTo(1.7002f)
                curveTo(1.6625f, 5.3535f, 1.5996f, 5.3913f, 1.5996f, 5.4766f)
                verticalLineTo(10.4697f)
                curveTo(1.5996f, 10.555f, 1.6625f, 10.5918f, 1.7002f, 10.5918f)
                horizontalLineTo(3.7295f)
                lineTo(3.8106f, 10.5977f)
                curveTo(3.997f, 10.6231f, 4.1626f, 10.7348f, 4.2549f, 10.9024f)
                curveTo(4.2553f, 10.9031f, 4.2565f, 10.905f, 4.2578f, 10.9072f)
                curveTo(4.2604f, 10.9118f, 4.2646f, 10.9194f, 4.2705f, 10.9297f)
                curveTo(4.2825f, 10.9505f, 4.3012f, 10.983f, 4.3262f, 11.0244f)
                curveTo(4.3762f, 11.1073f, 4.4518f, 11.2275f, 4.5498f, 11.3731f)
                curveTo(4.747f, 11.6658f, 5.0329f, 12.0541f, 5.3877f, 12.4395f)
                curveTo(5.9678f, 13.0695f, 6.6611f, 13.6137f, 7.4004f, 13.8154f)
                verticalLineTo(2.1826f)
                close()
                // The straight edges of each X arm lie on lines such as x + y = 20.1524 and x + y
                // = 21.8476. Those lines are 1.6952 / √2 ≈ 1.2 apart, which matches the thickness
                // of the outline band.
                moveTo(14.5762f, 5.5762f)
                curveTo(14.8105f, 5.3419f, 15.1895f, 5.3419f, 15.4238f, 5.5762f)
                curveTo(15.6581f, 5.8105f, 15.6581f, 6.1895f, 15.4238f, 6.4238f)
                // The inner corners of the X sit 0.8477 from the centre (13, 8) along each axis,
                // for example (13.8477, 8) here and (13, 8.8477) further down.
                lineTo(13.8477f, 8.0f)
                lineTo(15.4238f, 9.5762f)
                curveTo(15.6581f, 9.8105f, 15.6581f, 10.1895f, 15.4238f, 10.4238f)
                curveTo(15.1895f, 10.6581f, 14.8105f, 10.6581f, 14.5762f, 10.4238f)
                lineTo(13.0f, 8.8477f)
                lineTo(11.4238f, 10.4238f)
                curveTo(11.1895f, 10.6581f, 10.8105f, 10.6581f, 10.5762f, 10.4238f)
                curveTo(10.3419f, 10.1895f, 10.3419f, 9.8105f, 10.5762f, 9.5762f)
                lineTo(12.1524f, 8.0f)
                lineTo(10.5762f, 6.4238f)
                curveTo(10.3419f, 6.1895f, 10.3419f, 5.8105f, 10.5762f, 5.5762f)
                curveTo(10.8105f, 5.3419f, 11.1895f, 5.3419f, 11.4238f, 5.5762f)
                lineTo(13.0f, 7.1524f)
                lineTo(14.5762f, 5.5762f)
                close()
            }
        }
        .build()
        return _Mute!!
    }

/**
 * Cache for the getter. It stays null until the first read.
 */
private var _Mute: ImageVector? = null
