/*
 * Builds a white, fill-only vector icon in an 18.2861-unit viewport, drawn at 18.29.dp, on first
 * access and returns the cached instance on every later call. One path holds two subpaths: a full
 * circle and a narrow closed outline inside it. The outline runs the opposite way, so the default
 * nonzero fill rule leaves it transparent.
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

public val AppIcons.TaskWatch: ImageVector
    get() {
        // Only the getter writes this field and it never resets it to null, so the !! below holds.
        if (_TaskWatch != null) {
            return _TaskWatch!!
        }
        _TaskWatch = ImageVector.Builder(
            name = "TaskWatch",
            defaultWidth = 18.29.dp,
            defaultHeight = 18.29.dp,
            viewportWidth = 18.2861f,
            viewportHeight = 18.2861f,
        ).apply {
            // No stroke is drawn, and the NonZero default fill type is what turns the second
            // subpath into a hole.
            path(
                fill = SolidColor(Color.White),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // This is a circle centred at (9.1426, 9.1426) with radius 9.1426, built from
                // eight 45° cubic arcs that start at the top point. Each control handle is 2.4249
                // long (11.5675 − 9.1426), which equals 9.1426 × 4/3·tan(11.25°) ≈ 9.1426 ×
                // 0.2652, the usual cubic fit for a circular arc.
                moveTo(9.1426f, 0.0f)
                curveTo(11.5675f, 0.0f, 13.8938f, 0.9631f, 15.6084f, 2.6777f)
                curveTo(17.3229f, 4.3923f, 18.286f, 6.7179f, 18.2861f, 9.1426f)
                curveTo(18.2861f, 11.5675f, 17.323f, 13.8938f, 15.6084f, 15.6084f)
                curveTo(13.8938f, 17.323f, 11.5675f, 18.2861f, 9.1426f, 18.2861f)
                curveTo(6.7179f, 18.286f, 4.3923f, 17.3229f, 2.6777f, 15.6084f)
                curveTo(0.9631f, 13.8938f, 0.0f, 11.5675f, 0.0f, 9.1426f)
                curveTo(0.0001f, 6.7179f, 0.9632f, 4.3923f, 2.6777f, 2.6777f)
                curveTo(4.3923f, 0.9632f, 6.7179f, 0.0001f, 9.1426f, 0.0f)
                close()
                // The second subpath starts at a rounded top and goes down x 8.2861 to y 9.1426.
                // It then runs diagonally to near (12, 12.29), around a rounded end, back to (10,
                // 8.7305) and up x 10.0. Its shoelace sum is negative where the circle's is
                // positive, so the winding cancels to 0 here.
                moveTo(9.1426f, 2.5713f)
                // These short curves approximate a half circle of radius about 0.857, half of 10.0
                // − 8.2861, capping the top of the bar.
                curveTo(9.0863f, 2.5713f, 9.0301f, 2.5763f, 8.9746f, 2.5869f)
                curveTo(8.9198f, 2.5983f, 8.8662f, 2.6144f, 8.8145f, 2.6357f)
                curveTo(8.7627f, 2.6578f, 8.7132f, 2.6844f, 8.666f, 2.7148f)
                curveTo(8.6196f, 2.7461f, 8.5767f, 2.7819f, 8.5371f, 2.8223f)
                curveTo(8.4968f, 2.8619f, 8.4611f, 2.9047f, 8.4307f, 2.9512f)
                curveTo(8.3987f, 2.9983f, 8.3719f, 3.0479f, 8.3506f, 3.0996f)
                curveTo(8.3293f, 3.1513f, 8.3132f, 3.2053f, 8.3018f, 3.2607f)
                curveTo(8.2911f, 3.3155f, 8.2862f, 3.3714f, 8.2861f, 3.4277f)
                verticalLineTo(9.1426f)
                curveTo(8.2862f, 9.2065f, 8.2932f, 9.2699f, 8.3076f, 9.333f)
                curveTo(8.3213f, 9.3954f, 8.342f, 9.4558f, 8.3701f, 9.5137f)
                curveTo(8.3983f, 9.5715f, 8.4321f, 9.6254f, 8.4717f, 9.6748f)
                curveTo(8.5121f, 9.7259f, 8.5581f, 9.7721f, 8.6084f, 9.8125f)
                // This edge and the return edge from (12.5352, 10.7588) to (10.0, 8.7305) both
                // have slope 0.8 (2.2852 / 2.8564 and 2.0283 / 2.5352), so the slanted bar keeps a
                // constant width.
                lineTo(11.4648f, 12.0977f)
                // The far end is rounded about (12.0, 11.4277) with radius about 0.857 (12.2852 −
                // 11.4277), matching the top cap.
                curveTo(11.541f, 12.1578f, 11.6254f, 12.2045f, 11.7168f, 12.2373f)
                curveTo(11.8082f, 12.2693f, 11.9026f, 12.2852f, 12.0f, 12.2852f)
                curveTo(12.0563f, 12.2852f, 12.1124f, 12.2802f, 12.168f, 12.2695f)
                curveTo(12.2228f, 12.2581f, 12.2763f, 12.2411f, 12.3281f, 12.2197f)
                curveTo(12.3798f, 12.1977f, 12.4294f, 12.172f, 12.4766f, 12.1416f)
                curveTo(12.5229f, 12.1104f, 12.5659f, 12.0744f, 12.6055f, 12.0342f)
                curveTo(12.6459f, 11.9946f, 12.6814f, 11.9508f, 12.7119f, 11.9043f)
                curveTo(12.7439f, 11.8571f, 12.7707f, 11.8076f, 12.792f, 11.7559f)
                curveTo(12.8133f, 11.7041f, 12.8294f, 11.6503f, 12.8408f, 11.5947f)
                curveTo(12.8515f, 11.5399f, 12.8574f, 11.4841f, 12.8574f, 11.4277f)
                curveTo(12.8574f, 11.3639f, 12.8504f, 11.3004f, 12.8359f, 11.2373f)
                curveTo(12.8222f, 11.1748f, 12.8007f, 11.1145f, 12.7725f, 11.0566f)
                curveTo(12.7443f, 10.9988f, 12.7105f, 10.945f, 12.6709f, 10.8955f)
                curveTo(12.6306f, 10.8446f, 12.5853f, 10.7991f, 12.5352f, 10.7588f)
                lineTo(10.0f, 8.7305f)
                verticalLineTo(3.4277f)
                curveTo(10.0f, 3.3714f, 9.995f, 3.3153f, 9.9844f, 3.2598f)
                curveTo(9.973f, 3.205f, 9.9559f, 3.1514f, 9.9346f, 3.0996f)
                curveTo(9.9125f, 3.048f, 9.8868f, 2.9983f, 9.8565f, 2.9512f)
                curveTo(9.8253f, 2.9048f, 9.7893f, 2.8618f, 9.749f, 2.8223f)
                curveTo(9.7094f, 2.7819f, 9.6656f, 2.7463f, 9.6191f, 2.7158f)
                curveTo(9.572f, 2.6839f, 9.5224f, 2.657f, 9.4707f, 2.6357f)
                curveTo(9.419f, 2.6145f, 9.3651f, 2.5983f, 9.3096f, 2.5869f)
                curveTo(9.2548f, 2.5763f, 9.1989f, 2.5713f, 9.1426f, 2.5713f)
                close()
            }
        }.build()
        return _TaskWatch!!
    }

/**
 * The cache is null until the first read, and only the getter above writes it.
 */
private var _TaskWatch: ImageVector? = null
