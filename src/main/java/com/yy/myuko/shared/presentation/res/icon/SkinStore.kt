/*
 * Builds a 24 by 24 icon from five filled paths painted in order, with each later path covering
 * the earlier ones. A full-bleed rounded square in backgroundColor goes first. Two shapes in
 * foregroundColor follow, and each is partly tinted by a later backgroundColor path at reduced
 * alpha: 0.6 over the lower shape and 0.36 over the upper one. No path has a stroke, so every edge
 * comes from the fill outlines. Every call runs the builder again and returns a new ImageVector,
 * and nothing is cached between calls.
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

/**
 * backgroundColor feeds three paths (the base square and both tints) and foregroundColor feeds
 * two, so the tints always reuse the base colour rather than a third one.
 */
fun AppIcons.SkinStore(
    backgroundColor: Color = Color.White,
    foregroundColor: Color = Color.White,
): ImageVector {
    // Viewport and default size are both 24, so one path unit is 1dp at the default size; drawn at
    // 48dp, each unit becomes 2dp.
    return Builder(name = "SkinStore", defaultWidth = 24.0.dp, defaultHeight
            = 24.0.dp, viewportWidth = 24.0f, viewportHeight = 24.0f).apply {
        path(fill = SolidColor(backgroundColor), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType) {
            // Straight sides run from 7.2 to 16.8 and each corner is a cubic spanning 7.2 units
            // along both edges, so the square covers the whole viewport except its rounded
            // corners.
            moveTo(7.2f, 0.0f)
            horizontalLineTo(16.8f)
            curveTo(21.6f, 0.0f, 24.0f, 2.4f, 24.0f, 7.2f)
            verticalLineTo(16.8f)
            curveTo(24.0f, 21.6f, 21.6f, 24.0f, 16.8f, 24.0f)
            horizontalLineTo(7.2f)
            curveTo(2.4f, 24.0f, 0.0f, 21.6f, 0.0f, 16.8f)
            verticalLineTo(7.2f)
            curveTo(0.0f, 2.4f, 2.4f, 0.0f, 7.2f, 0.0f)
            close()
        }
        // Lower shape, spanning x 6.53 to 17.25 and y 12.38 to 18.36.
        path(fill = SolidColor(foregroundColor), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType) {
            moveTo(15.7476f, 12.382f)
            curveTo(15.955f, 12.5556f, 16.1953f, 12.6854f, 16.4541f, 12.7637f)
            curveTo(16.7129f, 12.842f, 16.9849f, 12.867f, 17.2536f, 12.8374f)
            verticalLineTo(17.044f)
            curveTo(17.2536f, 17.3941f, 17.1146f, 17.7299f, 16.867f, 17.9774f)
            curveTo(16.6195f, 18.225f, 16.2837f, 18.364f, 15.9336f, 18.364f)
            horizontalLineTo(7.84985f)
            curveTo(7.49976f, 18.364f, 7.16402f, 18.225f, 6.91647f, 17.9774f)
            curveTo(6.66892f, 17.7299f, 6.52985f, 17.3941f, 6.52985f, 17.044f)
            lineTo(6.52925f, 12.8368f)
            // Its top edge runs left to right as a chain of shallow dips that meet at y about
            // 12.38 at x 8.03, 10.60, 13.17 and 15.75, and sag to about 12.85 between them.
            curveTo(6.79729f, 12.8657f, 7.0684f, 12.8404f, 7.32642f, 12.7622f)
            curveTo(7.58444f, 12.6841f, 7.82408f, 12.5548f, 8.03105f, 12.382f)
            curveTo(8.39219f, 12.6834f, 8.84759f, 12.8485f, 9.31794f, 12.8486f)
            curveTo(9.78829f, 12.8487f, 10.2438f, 12.6838f, 10.605f, 12.3826f)
            curveTo(10.964f, 12.6826f, 11.4165f, 12.8475f, 11.8842f, 12.8488f)
            horizontalLineTo(11.8902f)
            curveTo(12.3592f, 12.8481f, 12.8131f, 12.6832f, 13.173f, 12.3826f)
            curveTo(13.5341f, 12.6846f, 13.9899f, 12.8501f, 14.4606f, 12.8501f)
            curveTo(14.9314f, 12.8501f, 15.3872f, 12.6846f, 15.7482f, 12.3826f)
            lineTo(15.7476f, 12.382f)
            close()
        }
        // Drawn after the lower shape, so this square blends over it instead of cutting a hole;
        // with opaque colours the overlap is 60 percent background and 40 percent foreground.
        path(fill = SolidColor(backgroundColor), fillAlpha = 0.6f, stroke = null,
                strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
            // Side 1.95 (8.7227 to 10.6727 and 14.2213 to 16.1713) with corners of 0.4878, inside
            // the lower shape.
            moveTo(9.2105f, 14.2213f)
            horizontalLineTo(10.1849f)
            curveTo(10.5101f, 14.2213f, 10.6727f, 14.3839f, 10.6727f, 14.7091f)
            verticalLineTo(15.6835f)
            curveTo(10.6727f, 16.0087f, 10.5101f, 16.1713f, 10.1849f, 16.1713f)
            horizontalLineTo(9.2105f)
            curveTo(8.8853f, 16.1713f, 8.7227f, 16.0087f, 8.7227f, 15.6835f)
            verticalLineTo(14.7091f)
            curveTo(8.7227f, 14.3839f, 8.8853f, 14.2213f, 9.2105f, 14.2213f)
            close()
        }
        // Upper shape, y 5.28 to 11.88, with sides slanting outward as they go down; its bottom
        // edge, traced right to left first, dips between points at x 15.75, 13.17, 10.60 and 8.03.
        path(fill = SolidColor(foregroundColor), stroke = null, strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType) {
            moveTo(15.7469f, 11.2756f)
            curveTo(15.5891f, 11.4633f, 15.3921f, 11.6142f, 15.1698f, 11.7178f)
            curveTo(14.9475f, 11.8213f, 14.7053f, 11.875f, 14.46f, 11.8751f)
            curveTo(14.2148f, 11.8751f, 13.9725f, 11.8216f, 13.7502f, 11.7181f)
            curveTo(13.5278f, 11.6147f, 13.3308f, 11.4638f, 13.1729f, 11.2762f)
            curveTo(13.0153f, 11.4634f, 12.8188f, 11.6139f, 12.597f, 11.7172f)
            curveTo(12.3752f, 11.8205f, 12.1336f, 11.8742f, 11.8889f, 11.8744f)
            horizontalLineTo(11.8847f)
            curveTo(11.6407f, 11.8737f, 11.3998f, 11.8198f, 11.1788f, 11.7165f)
            curveTo(10.9578f, 11.6132f, 10.7619f, 11.4629f, 10.6049f, 11.2762f)
            curveTo(10.4468f, 11.4636f, 10.2496f, 11.6141f, 10.0273f, 11.7174f)
            curveTo(9.80489f, 11.8207f, 9.56265f, 11.8742f, 9.31747f, 11.8741f)
            curveTo(9.07229f, 11.874f, 8.83008f, 11.8205f, 8.60775f, 11.7171f)
            curveTo(8.38543f, 11.6137f, 8.18836f, 11.463f, 8.03031f, 11.2756f)
            curveTo(7.87234f, 11.4633f, 7.67524f, 11.6141f, 7.45281f, 11.7176f)
            curveTo(7.23038f, 11.821f, 6.98801f, 11.8745f, 6.74271f, 11.8744f)
            curveTo(6.328f, 11.873f, 5.92823f, 11.7194f, 5.61923f, 11.4428f)
            curveTo(5.31022f, 11.1662f, 5.11348f, 10.7858f, 5.06631f, 10.3738f)
            curveTo(5.09631f, 9.997f, 5.11671f, 9.796f, 5.12751f, 9.7702f)
            lineTo(6.69051f, 6.0226f)
            curveTo(6.78134f, 5.80486f, 6.93433f, 5.61873f, 7.13037f, 5.48746f)
            curveTo(7.32641f, 5.3562f, 7.55679f, 5.28564f, 7.79271f, 5.2846f)
            lineTo(8.18871f, 5.2834f)
            curveTo(8.29611f, 5.2834f, 8.36391f, 5.2894f, 8.36391f, 5.2894f)
            lineTo(15.4409f, 5.2876f)
            curveTo(15.4895f, 5.2846f, 15.5387f, 5.2834f, 15.5873f, 5.2834f)
            curveTo(15.6923f, 5.2834f, 15.8237f, 5.2834f, 15.9833f, 5.2846f)
            curveTo(16.2192f, 5.28564f, 16.4496f, 5.3562f, 16.6456f, 5.48746f)
            curveTo(16.8417f, 5.61873f, 16.9947f, 5.80486f, 17.0855f, 6.0226f)
            lineTo(18.6491f, 9.7684f)
            curveTo(18.6611f, 9.7948f, 18.6815f, 9.9688f, 18.7115f, 10.2886f)
            curveTo(18.6101f, 11.23f, 17.8895f, 11.875f, 17.0333f, 11.875f)
            curveTo(16.7882f, 11.8748f, 16.546f, 11.8211f, 16.3238f, 11.7175f)
            curveTo(16.1016f, 11.614f, 15.9047f, 11.4632f, 15.7469f, 11.2756f)
            close()
        }
        // Two strips at 0.36 alpha over the upper shape, one subpath each, running from its top
        // edge at y 5.289 down to its dips near 11.87.
        path(fill = SolidColor(backgroundColor), fillAlpha = 0.36f, stroke = null,
                strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f, pathFillType = DefaultFillType) {
            // First strip, x 8.03 to 10.61; its bottom copies the upper shape's dip between 8.03
            // and 10.60 to within about 0.0005 units, so the tint follows that edge.
            moveTo(10.6044f, 11.2761f)
            curveTo(10.4463f, 11.4633f, 10.2492f, 11.6138f, 10.0269f, 11.717f)
            curveTo(9.80454f, 11.8202f, 9.56238f, 11.8737f, 9.31728f, 11.8736f)
            curveTo(9.07218f, 11.8735f, 8.83004f, 11.82f, 8.60778f, 11.7167f)
            curveTo(8.38551f, 11.6134f, 8.18847f, 11.4628f, 8.03042f, 11.2755f)
            curveTo(8.05082f, 10.7523f, 8.36402f, 5.28926f, 8.36402f, 5.28926f)
            horizontalLineTo(10.605f)
            curveTo(10.6098f, 5.97206f, 10.6308f, 10.1091f, 10.605f, 11.2761f)
            horizontalLineTo(10.6044f)
            close()
            // Second strip, x 13.2 to 15.77, matching the next dip but shifted about 0.027 units
            // to the right.
            moveTo(15.7746f, 11.2761f)
            curveTo(15.6165f, 11.4634f, 15.4193f, 11.614f, 15.197f, 11.7173f)
            curveTo(14.9746f, 11.8205f, 14.7324f, 11.874f, 14.4872f, 11.874f)
            curveTo(14.242f, 11.8739f, 13.9998f, 11.8203f, 13.7775f, 11.7169f)
            curveTo(13.5551f, 11.6136f, 13.3581f, 11.4629f, 13.2f, 11.2755f)
            curveTo(13.2204f, 10.7523f, 13.2468f, 5.28926f, 13.2468f, 5.28926f)
            horizontalLineTo(15.4878f)
            curveTo(15.4932f, 5.97206f, 15.7614f, 10.0389f, 15.7746f, 11.2761f)
            close()
        }
    }
    .build()
}
