/*
 * Defines a 16 by 16 dp fixed-color icon of two rounded vertical bars. The icon is built on the
 * first read of the getter and cached in a file-private variable for later reads.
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

public val AppIcons.Pause1: ImageVector
    get() {
        // When a cached vector exists, the getter returns it directly; otherwise it builds the
        // vector below and stores it before returning.
        if (_Pause1 != null) {
            return _Pause1!!
        }
        _Pause1 = Builder(name = "Pause1", defaultWidth = 16.0.dp, defaultHeight = 16.0.dp,
                viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            path(fill = SolidColor(Color(0xFF1A1A1A)), stroke = null, strokeLineWidth = 0.0f, strokeLineCap =
                    Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f, pathFillType = NonZero) {
                // The left bar spans x 2.0005 to 5.4458 and y 1 to 15. Its top and bottom are
                // rounded by cubic curves with a half-width of about 1.72.
                moveTo(3.7232f, 1.0f)
                curveTo(4.6746f, 1.0f, 5.4458f, 1.7835f, 5.4458f, 2.75f)
                verticalLineTo(13.25f)
                curveTo(5.4456f, 14.2163f, 4.6745f, 15.0f, 3.7232f, 15.0f)
                curveTo(2.772f, 14.9998f, 2.0007f, 14.2162f, 2.0005f, 13.25f)
                verticalLineTo(2.75f)
                curveTo(2.0005f, 1.7837f, 2.7718f, 1.0002f, 3.7232f, 1.0f)
                close()
                // The right bar mirrors the left about x = 8, since 2.0005 + 13.9995 = 16 and
                // 5.4458 + 10.5542 = 16, so the pair stays centered in the viewport.
                moveTo(12.2769f, 1.0f)
                curveTo(13.2284f, 1.0f, 13.9995f, 1.7835f, 13.9995f, 2.75f)
                verticalLineTo(13.25f)
                curveTo(13.9993f, 14.2163f, 13.2282f, 15.0f, 12.2769f, 15.0f)
                curveTo(11.3257f, 14.9998f, 10.5544f, 14.2162f, 10.5542f, 13.25f)
                verticalLineTo(2.75f)
                curveTo(10.5542f, 1.7837f, 11.3255f, 1.0002f, 12.2769f, 1.0f)
                close()
            }
        }
            .build()
        return _Pause1!!
    }

/**
 * This variable starts as null and is assigned by the getter on first read.
 */
private var _Pause1: ImageVector? = null
