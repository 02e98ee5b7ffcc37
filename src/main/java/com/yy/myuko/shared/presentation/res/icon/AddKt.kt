/*
 * Supplies a lazily built plus-sign vector icon as an AppIcons extension. The first read builds
 * the ImageVector and stores it in a file-private variable, and later reads return that same
 * instance.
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

val AppIcons.add: ImageVector
    get() {
        val imageVector1 = _add
        // On a cache hit the path is not rebuilt.
        if (imageVector1 != null) return imageVector1

        // A 16 dp default size over a 16-unit viewport means one path unit maps to one dp at
        // default size.
        _add = ImageVector.Builder(name = "Add", defaultWidth = 16.dp, defaultHeight =
                16.dp, viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            // The path is filled and unstroked; the color is fully opaque because its alpha byte
            // is FF.
            path(fill = SolidColor(Color(0xFF1A1A1A)), fillAlpha = 1.0f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = DefaultFillType) {
                // A single outline of a plus: the arms reach 0.4 and 15.6 on each axis with
                // rounded ends, and each bar is about 1.2 units thick (7.4 to 8.6).
                moveTo(8.0313f, 0.4004f)
                curveTo(8.3624f, 0.4011f, 8.6303f, 0.6698f, 8.6299f, 1.001f)
                lineTo(8.6211f, 7.4004f)
                horizontalLineTo(15.0f)
                curveTo(15.3314f, 7.4004f, 15.5996f, 7.6686f, 15.5996f, 8.0f)
                curveTo(15.5996f, 8.3314f, 15.3314f, 8.5996f, 15.0f, 8.5996f)
                horizontalLineTo(8.6201f)
                lineTo(8.6113f, 15.001f)
                curveTo(8.6108f, 15.3323f, 8.3421f, 15.6001f, 8.0108f, 15.5996f)
                curveTo(7.6795f, 15.5991f, 7.4117f, 15.3303f, 7.4121f, 14.999f)
                lineTo(7.4199f, 8.5996f)
                horizontalLineTo(1.0f)
                curveTo(0.6686f, 8.5996f, 0.4004f, 8.3314f, 0.4004f, 8.0f)
                curveTo(0.4004f, 7.6686f, 0.6686f, 7.4004f, 1.0f, 7.4004f)
                horizontalLineTo(7.4219f)
                lineTo(7.4297f, 0.999f)
                curveTo(7.4302f, 0.6678f, 7.7f, 0.4f, 8.0313f, 0.4004f)
                close()
            }
        }.build()

        // _add was assigned just above, so the value is non-null here.
        return _add!!
    }

@Suppress(names = ["ObjectPropertyName"]) private var _add: ImageVector? = null
