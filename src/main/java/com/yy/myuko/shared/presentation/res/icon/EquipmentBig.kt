/*
 * Builds a 48 dp icon whose single path is painted with a brush that the caller supplies, which is
 * why it is a function and not a property. The last vector and the brush it was built with sit in
 * two file-private fields, and a call reuses that vector only while both fields are set and the
 * brushes match. The path has four contours: a rounded triangle at the bottom, a frame open along
 * its bottom edge, and two nested arcs above the triangle.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

// Built on first access and reused afterwards while the brush stays the same.
private var _EquipmentBig: ImageVector? = null
/**
 * Only one brush is remembered, so calls that alternate between brushes A and B rebuild the vector
 * every time.
 */
private var _EquipmentBigFill: Brush? = null

/**
 * Returns the cached vector, rebuilding it when the fill brush differs from the one it was built
 * with. fillAlpha 0.92 is applied on top of the brush's own alpha.
 */
fun AppIcons.EquipmentBig(fill: Brush): ImageVector {
    // The match uses ==, so a newly created brush hits the cache only if its class compares by
    // value in equals. A null check alone would not do, because the brush is built into the path.
    if (_EquipmentBig != null && _EquipmentBigFill == fill) {
        return _EquipmentBig!!
    }
    // Stored before building, so this field names the brush of the vector that is assigned just
    // below.
    _EquipmentBigFill = fill
    _EquipmentBig =
        ImageVector
            .Builder(
                name = "EquipmentBig",
                defaultWidth = 48.dp,
                defaultHeight = 48.dp,
                viewportWidth = 48f,
                viewportHeight = 48f,
            ).addPath(
                pathData =
                    PathBuilder().apply {
                        // Rounded triangle whose top lies near (24, 31.4), between (21.656,
                        // 32.924) and (26.344, 32.924), with its base on y 44.994 from x 15.12 to
                        // 32.88.
                        moveTo(21.656f, 32.924f)
                        curveTo(22.857f, 31.423f, 25.143f, 31.423f, 26.344f, 32.924f)
                        lineTo(34.052f, 42.557f)
                        curveTo(34.837f, 43.539f, 34.137f, 44.993f, 32.88f, 44.994f)
                        horizontalLineTo(15.12f)
                        curveTo(13.863f, 44.993f, 13.163f, 43.539f, 13.948f, 42.557f)
                        lineTo(21.656f, 32.924f)
                        close()
                        // One contour traces both edges of the frame. The outer edge spans x 1.201
                        // to 46.799 and y 4.195 to 37.793 with a radius of about 4.8, and the
                        // inner edge runs 3.598 inside it. Along the bottom the band stops at x
                        // 34.5 and x 13.5 with half-round caps, which leaves a gap over the
                        // triangle.
                        moveTo(42.0f, 4.195f)
                        curveTo(44.651f, 4.195f, 46.799f, 6.343f, 46.799f, 8.994f)
                        verticalLineTo(32.994f)
                        curveTo(46.799f, 35.645f, 44.651f, 37.793f, 42.0f, 37.793f)
                        horizontalLineTo(34.5f)
                        curveTo(33.506f, 37.793f, 32.701f, 36.988f, 32.701f, 35.994f)
                        curveTo(32.701f, 35.0f, 33.506f, 34.195f, 34.5f, 34.195f)
                        horizontalLineTo(42.0f)
                        curveTo(42.663f, 34.195f, 43.201f, 33.657f, 43.201f, 32.994f)
                        verticalLineTo(8.994f)
                        curveTo(43.201f, 8.331f, 42.663f, 7.793f, 42.0f, 7.793f)
                        horizontalLineTo(6.0f)
                        curveTo(5.337f, 7.793f, 4.799f, 8.331f, 4.799f, 8.994f)
                        verticalLineTo(32.994f)
                        curveTo(4.799f, 33.657f, 5.337f, 34.195f, 6.0f, 34.195f)
                        horizontalLineTo(13.5f)
                        curveTo(14.494f, 34.195f, 15.299f, 35.0f, 15.299f, 35.994f)
                        curveTo(15.299f, 36.988f, 14.494f, 37.793f, 13.5f, 37.793f)
                        horizontalLineTo(6.0f)
                        curveTo(3.349f, 37.793f, 1.201f, 35.645f, 1.201f, 32.994f)
                        verticalLineTo(8.994f)
                        curveTo(1.201f, 6.343f, 3.349f, 4.195f, 6.0f, 4.195f)
                        horizontalLineTo(42.0f)
                        close()
                        // Smaller arc: a band 3.598 thick whose top centre is at y 23.695, ending
                        // in round caps near x 17 and x 31.
                        moveTo(24.0f, 23.695f)
                        curveTo(27.113f, 23.695f, 29.937f, 25.16f, 31.497f, 27.495f)
                        curveTo(32.049f, 28.322f, 31.826f, 29.439f, 30.999f, 29.991f)
                        curveTo(30.172f, 30.543f, 29.055f, 30.32f, 28.503f, 29.493f)
                        curveTo(27.667f, 28.242f, 26.015f, 27.293f, 24.0f, 27.293f)
                        curveTo(21.985f, 27.293f, 20.333f, 28.242f, 19.497f, 29.493f)
                        curveTo(18.945f, 30.32f, 17.828f, 30.543f, 17.001f, 29.991f)
                        curveTo(16.174f, 29.439f, 15.951f, 28.322f, 16.503f, 27.495f)
                        curveTo(18.063f, 25.16f, 20.887f, 23.695f, 24.0f, 23.695f)
                        close()
                        // Larger arc above it, equally thick, with its top at y 16.195 and round
                        // caps near x 11 and x 37.
                        moveTo(24.0f, 16.195f)
                        curveTo(29.496f, 16.195f, 34.376f, 18.835f, 37.438f, 22.91f)
                        curveTo(38.036f, 23.705f, 37.876f, 24.836f, 37.081f, 25.433f)
                        curveTo(36.287f, 26.029f, 35.159f, 25.869f, 34.562f, 25.075f)
                        curveTo(32.15f, 21.866f, 28.317f, 19.793f, 24.0f, 19.793f)
                        curveTo(19.683f, 19.793f, 15.85f, 21.866f, 13.439f, 25.075f)
                        curveTo(12.841f, 25.869f, 11.713f, 26.029f, 10.919f, 25.433f)
                        curveTo(10.124f, 24.836f, 9.964f, 23.705f, 10.561f, 22.91f)
                        curveTo(13.624f, 18.835f, 18.504f, 16.195f, 24.0f, 16.195f)
                        close()
                    }.nodes,
                pathFillType = DefaultFillType,
                name = "",
                fill = fill,
                fillAlpha = 0.92f,
                stroke = null,
                strokeAlpha = 1f,
                strokeLineWidth = 0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4f,
            ).build()
    // Reached only after a rebuild, so this is the vector built with the current brush.
    return _EquipmentBig!!
}
