/*
 * Builds a 14 dp icon painted with a brush that the caller supplies, and keeps the last result
 * with its brush in two file-private fields, reusing it only while calls pass a matching brush.
 * Its path sits inside a group that applies no rotation, scale or translation and carries a clip
 * square over the whole viewport; clearGroup closes that group before build. The path has two
 * contours: a small rounded triangle at the bottom centre and a frame open along its bottom edge.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

// Built on first access and reused while the brush stays the same.
private var _EquipmentSmall: ImageVector? = null
/**
 * This is a single slot, so two callers that use different brushes make every call rebuild.
 */
private var _EquipmentSmallFill: Brush? = null

/**
 * Returns the cached vector when it was built with an equal brush. The brush is built into the
 * path, so a call with a different fill builds a new vector and caches it.
 */
fun AppIcons.EquipmentSmall(fill: Brush): ImageVector {
    // The comparison is by ==, so whether a new brush with the same colours reuses the vector
    // depends on that brush class's equals.
    if (_EquipmentSmall != null && _EquipmentSmallFill == fill) {
        return _EquipmentSmall!!
    }
    // Assigned first, so the stored brush is the one used for the vector assigned next.
    _EquipmentSmallFill = fill
    _EquipmentSmall =
        ImageVector
            .Builder(
                name = "EquipmentSmall",
                defaultWidth = 14.dp,
                defaultHeight = 14.dp,
                viewportWidth = 14f,
                viewportHeight = 14f,
            ).addGroup(
                name = "",
                rotate = 0f,
                pivotX = 0f,
                pivotY = 0f,
                scaleX = 1f,
                scaleY = 1f,
                translationX = 0f,
                translationY = 0f,
                // Clips the content to the 14×14 viewport.
                clipPathData =
                    PathBuilder().apply {
                        // The square is drawn with relative steps: right 14, down 14 and left 14,
                        // then close returns to the origin.
                        moveTo(0f, 0f)
                        horizontalLineToRelative(14f)
                        verticalLineToRelative(14f)
                        horizontalLineToRelative(-14f)
                        close()
                    }.nodes,
            ).addPath(
                pathData =
                    PathBuilder().apply {
                        // Triangle contour: the apex curves round (7, 9.779), and straight sides
                        // run down to the base on y 14, between x 4.908 and x 9.092, with rounded
                        // base corners.
                        moveTo(6.588f, 9.953f)
                        curveTo(6.697f, 9.841f, 6.845f, 9.779f, 7.0f, 9.779f)
                        curveTo(7.155f, 9.779f, 7.303f, 9.841f, 7.412f, 9.953f)
                        lineTo(9.504f, 12.983f)
                        curveTo(9.586f, 13.066f, 9.641f, 13.172f, 9.664f, 13.288f)
                        curveTo(9.686f, 13.404f, 9.675f, 13.523f, 9.631f, 13.632f)
                        curveTo(9.587f, 13.741f, 9.512f, 13.834f, 9.416f, 13.9f)
                        curveTo(9.32f, 13.965f, 9.207f, 14.0f, 9.092f, 14.0f)
                        horizontalLineTo(4.908f)
                        curveTo(4.793f, 14.0f, 4.68f, 13.965f, 4.584f, 13.9f)
                        curveTo(4.488f, 13.834f, 4.413f, 13.741f, 4.369f, 13.632f)
                        curveTo(4.325f, 13.523f, 4.314f, 13.404f, 4.336f, 13.288f)
                        curveTo(4.359f, 13.172f, 4.414f, 13.066f, 4.496f, 12.983f)
                        lineTo(6.588f, 9.953f)
                        close()
                        // Frame contour, with outer and inner edges traced in one pass. The outer
                        // edge spans x 0 to 14 and y 0 to 11.319, and the inner edge is inset to x
                        // 1.167–12.833 and y 1.191–10.128, which gives a band about 1.17 wide.
                        moveTo(12.25f, 0.0f)
                        curveTo(13.169f, 0.0f, 13.943f, 0.677f, 13.997f, 1.563f)
                        // Short straight steps like this one link the corner curves to the
                        // straight edges.
                        lineTo(14.0f, 1.662f)
                        verticalLineTo(9.658f)
                        curveTo(14.0f, 10.557f, 13.259f, 11.267f, 12.351f, 11.316f)
                        lineTo(12.25f, 11.319f)
                        // Along the bottom the band stops at x 10.5 here and at x 3.5 on the left,
                        // each end with a rounded cap, so the bottom stays open above the
                        // triangle.
                        horizontalLineTo(10.5f)
                        curveTo(10.351f, 11.319f, 10.208f, 11.261f, 10.1f, 11.157f)
                        curveTo(9.992f, 11.052f, 9.927f, 10.91f, 9.918f, 10.758f)
                        curveTo(9.91f, 10.607f, 9.958f, 10.458f, 10.053f, 10.341f)
                        curveTo(10.149f, 10.225f, 10.284f, 10.15f, 10.432f, 10.132f)
                        lineTo(10.5f, 10.128f)
                        horizontalLineTo(12.25f)
                        curveTo(12.56f, 10.128f, 12.795f, 9.935f, 12.829f, 9.713f)
                        lineTo(12.833f, 9.658f)
                        verticalLineTo(1.662f)
                        curveTo(12.833f, 1.436f, 12.622f, 1.227f, 12.326f, 1.196f)
                        lineTo(12.25f, 1.191f)
                        horizontalLineTo(1.75f)
                        curveTo(1.44f, 1.191f, 1.205f, 1.385f, 1.171f, 1.606f)
                        lineTo(1.167f, 1.662f)
                        verticalLineTo(9.658f)
                        curveTo(1.167f, 9.883f, 1.378f, 10.093f, 1.674f, 10.123f)
                        lineTo(1.75f, 10.128f)
                        horizontalLineTo(3.5f)
                        curveTo(3.649f, 10.128f, 3.792f, 10.186f, 3.9f, 10.29f)
                        curveTo(4.008f, 10.394f, 4.073f, 10.537f, 4.082f, 10.689f)
                        curveTo(4.09f, 10.84f, 4.042f, 10.989f, 3.947f, 11.106f)
                        curveTo(3.851f, 11.222f, 3.716f, 11.297f, 3.568f, 11.315f)
                        lineTo(3.5f, 11.319f)
                        horizontalLineTo(1.75f)
                        curveTo(0.831f, 11.319f, 0.057f, 10.642f, 0.003f, 9.757f)
                        lineTo(0.0f, 9.658f)
                        verticalLineTo(1.662f)
                        curveTo(0.0f, 0.763f, 0.741f, 0.052f, 1.648f, 0.003f)
                        lineTo(1.75f, 0.0f)
                        horizontalLineTo(12.25f)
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
            ).clearGroup()
            .build()
    // This line runs only after a rebuild, so it returns the vector made for the brush just passed
    // in.
    return _EquipmentSmall!!
}
