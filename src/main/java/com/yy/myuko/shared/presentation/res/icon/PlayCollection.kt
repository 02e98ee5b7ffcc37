/*
 * Builds a 32x32 white five-pointed star with rounded tips. The ImageVector is cached in a private
 * variable, so the path is made only on the first read of AppIcons.PlayCollection and reused
 * afterwards.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType.Companion.NonZero
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap.Companion.Butt
import androidx.compose.ui.graphics.StrokeJoin.Companion.Miter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.ImageVector.Builder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

public val AppIcons.PlayCollection: ImageVector
    get() {
        if (_PlayCollection != null) {
            return _PlayCollection!!
        }
        _PlayCollection = Builder(name = "PlayCollection", defaultWidth = 32.0.dp,
                defaultHeight = 32.0.dp, viewportWidth = 32.0f, viewportHeight = 32.0f).apply {
            // One closed contour alternates between tips and inner corners such as 21.458,9.768
            // and 24.75,20.436. A few control points fall outside the 0 to 32 viewport (x -0.226
            // and 32.227), but the curves themselves stay inside. The left tip's curve reaches its
            // lowest x, about 0.23, near t 0.3, and the right tip peaks near x 31.77.
            path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth = 0.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // M14.672,1.196
                moveTo(14.672f, 1.196f)
                // C15.294,0.270 16.701,0.267 17.327,1.191
                curveTo(15.294f, 0.270f, 16.701f, 0.267f, 17.327f, 1.191f)
                // L17.450,1.402
                lineTo(17.450f, 1.402f)
                // L21.458,9.768
                lineTo(21.458f, 9.768f)
                // L30.417,11.121
                lineTo(30.417f, 11.121f)
                // C31.701,11.315 32.227,12.855 31.323,13.773
                curveTo(31.701f, 11.315f, 32.227f, 12.855f, 31.323f, 13.773f)
                // L24.750,20.436
                lineTo(24.750f, 20.436f)
                // L26.307,29.665
                lineTo(26.307f, 29.665f)
                // C26.526,30.968 25.116,31.941 23.946,31.295
                curveTo(26.526f, 30.968f, 25.116f, 31.941f, 23.946f, 31.295f)
                // L15.998,26.907
                lineTo(15.998f, 26.907f)
                // L8.057,31.295
                lineTo(8.057f, 31.295f)
                // C6.886,31.941 5.475,30.965 5.696,29.661
                curveTo(6.886f, 31.941f, 5.475f, 30.965f, 5.696f, 29.661f)
                // L7.260,20.436
                lineTo(7.260f, 20.436f)
                // L0.680,13.775
                lineTo(0.680f, 13.775f)
                // C-0.226,12.857 0.301,11.315 1.586,11.121
                curveTo(-0.226f, 12.857f, 0.301f, 11.315f, 1.586f, 11.121f)
                // L10.596,9.768
                lineTo(10.596f, 9.768f)
                // L14.551,1.410
                lineTo(14.551f, 1.410f)
                // L14.672,1.196
                lineTo(14.672f, 1.196f)
                // The last lineTo already ends at the start point 14.672,1.196, so close() adds no
                // visible edge. The star is one contour with no holes.
                close()
            }
        }
            .build()
        return _PlayCollection!!
    }

/**
 * Stays null until the getter first runs; it is the only place the built star is kept.
 */
private var _PlayCollection: ImageVector? = null
