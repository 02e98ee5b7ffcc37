/*
 * Defines a vector icon as an extension property on AppIcons, built on first access and cached in
 * a private file-level field. The getter checks the cache, and only when it is null builds one
 * ImageVector from a single filled path, stores it and returns it, so every later access gets the
 * same instance. The path holds an outer outline followed by two inner subpaths that cut holes in
 * it.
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

public val AppIcons.Like: ImageVector
    get() {
        // _Like is a mutable top-level var, so Kotlin cannot smart-cast it after this null check;
        // the !! is what yields a non-null value.
        if (_Like != null) {
            return _Like!!
        }
        // The builder maps the 15.1993 by 15.1992 viewport onto the default size, and every
        // coordinate below is in viewport units.
        _Like = Builder(name = "Like", defaultWidth = 15.0.dp, defaultHeight = 14.0.dp,
                viewportWidth = 15.1993f, viewportHeight = 15.1992f).apply {
            // Fill only: stroke is null and its width is 0, so every visible line is itself a
            // filled region. The colour is ARGB with alpha byte FF, so it is fully opaque.
            // DefaultFillType is NonZero, which decides how the inner subpaths behave.
            path(fill = SolidColor(Color(0xFF1A1A1A)), fillAlpha = 1.0f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                moveTo(6.8926f, 0.0f)
                curveTo(8.3829f, 0.0f, 9.5896f, 1.2089f, 9.5898f, 2.6992f)
                verticalLineTo(4.8994f)
                horizontalLineTo(13.1855f)
                curveTo(13.7694f, 4.8948f, 14.3259f, 5.1462f, 14.709f, 5.5869f)
                curveTo(15.0935f, 6.0297f, 15.2646f, 6.6194f, 15.1768f, 7.1992f)
                verticalLineTo(7.2002f)
                lineTo(14.2119f, 13.5f)
                curveTo(14.0627f, 14.483f, 13.2145f, 15.206f, 12.2207f, 15.1982f)
                verticalLineTo(15.1992f)
                horizontalLineTo(2.2285f)
                verticalLineTo(15.1982f)
                curveTo(1.1092f, 15.2127f, 0.1549f, 14.3896f, 0.0049f, 13.2793f)
                curveTo(0.0013f, 13.2528f, 0.0f, 13.226f, 0.0f, 13.1992f)
                verticalLineTo(8.2988f)
                curveTo(0.0f, 8.2721f, 0.0013f, 8.2453f, 0.0049f, 8.2188f)
                curveTo(0.1495f, 7.1484f, 1.0708f, 6.2081f, 2.2285f, 6.2227f)
                verticalLineTo(6.2217f)
                horizontalLineTo(3.7402f)
                lineTo(6.3438f, 0.3564f)
                curveTo(6.44f, 0.1396f, 6.6554f, 0.0f, 6.8926f, 0.0f)
                close()
                // This subpath runs down its left edge and then right along the bottom, the
                // opposite way to the outer outline, so under NonZero it cuts a hole instead of
                // adding fill.
                moveTo(4.6953f, 7.0273f)
                verticalLineTo(14.0f)
                horizontalLineTo(12.2275f)
                curveTo(12.6249f, 14.0043f, 12.9656f, 13.7141f, 13.0254f, 13.3193f)
                verticalLineTo(13.3184f)
                lineTo(13.9902f, 7.0186f)
                curveTo(14.0251f, 6.7866f, 13.9573f, 6.5508f, 13.8037f, 6.374f)
                curveTo(13.65f, 6.197f, 13.4262f, 6.097f, 13.1924f, 6.0996f)
                horizontalLineTo(8.9902f)
                curveTo(8.659f, 6.0996f, 8.3899f, 5.8312f, 8.3896f, 5.5f)
                verticalLineTo(2.6992f)
                curveTo(8.3895f, 1.9979f, 7.9091f, 1.4115f, 7.2607f, 1.2471f)
                lineTo(4.6953f, 7.0273f)
                close()
                // The second cut-out also winds the opposite way. The strip between x = 3.4951 and
                // x = 4.6953, about 1.2 units wide, stays filled and separates the two holes.
                moveTo(2.2178f, 7.4219f)
                curveTo(1.7505f, 7.4138f, 1.2857f, 7.8139f, 1.1992f, 8.3516f)
                verticalLineTo(13.1436f)
                curveTo(1.2791f, 13.6423f, 1.7121f, 14.0078f, 2.2178f, 13.999f)
                horizontalLineTo(3.4951f)
                verticalLineTo(7.4219f)
                horizontalLineTo(2.2178f)
                close()
            }
        }
        .build()
        // Returns the field just written. build() has already turned the builder's paths into the
        // ImageVector.
        return _Like!!
    }

/**
 * Cache for the getter. It is null until the first access and is never reset in this file.
 */
private var _Like: ImageVector? = null
