/*
 * Builds a 16×16 white icon of an open ring with a needle pointing from the centre towards the
 * upper right. It is built lazily and cached. The first read of the property runs the builder and
 * stores the result in the file-private field, and every later read returns that same instance.
 * The builder opens a clip group covering the whole viewport and adds one filled path inside it.
 * `clearGroup()` then closes that group before `build()` is called.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.unit.dp

/**
 * Cache for the built icon; it is null until the first read of `AppIcons.PlaySpeed`, and only that
 * getter assigns it.
 */
private var _PlaySpeed: ImageVector? = null

// 播放速度图标
val AppIcons.PlaySpeed: ImageVector
    get() {
        // Fast path: once the icon has been built, it is returned without rebuilding the path
        // data.
        if (_PlaySpeed != null) return _PlaySpeed!!
        
        // Default size and viewport are both 16, so one path unit maps to one dp at default size.
        _PlaySpeed = ImageVector.Builder(
            name = "PlaySpeed",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f
        ).addGroup(
            clipPathData = PathBuilder().apply {
                // Clip rectangle from (0,0) to (16,16), which is exactly the viewport, so anything
                // the path draws outside the viewport is cut off.
                moveTo(0f, 0f)
                horizontalLineToRelative(16f)
                verticalLineToRelative(16f)
                horizontalLineToRelative(-16f)
                close()
            }.nodes
        ).addPath(
            pathData = PathBuilder().apply {
                // First contour: a ring around (8,8) with an outer radius of 7.6 (0.4 to 15.6) and
                // an inner radius of 6.4 (1.6 to 14.4). It has an opening at the upper right,
                // between the rounded ends near (11.5,1.9) and (14.2,4.1).
                moveTo(8f, 0.4f)
                curveTo(9.387f, 0.4f, 10.689f, 0.772f, 11.81f, 1.422f)
                curveTo(12.096f, 1.588f, 12.193f, 1.956f, 12.027f, 2.242f)
                curveTo(11.861f, 2.529f, 11.494f, 2.626f, 11.207f, 2.46f)
                curveTo(10.265f, 1.913f, 9.17f, 1.6f, 8f, 1.6f)
                curveTo(4.465f, 1.6f, 1.6f, 4.465f, 1.6f, 8f)
                curveTo(1.6f, 11.535f, 4.465f, 14.4f, 8f, 14.4f)
                curveTo(11.535f, 14.4f, 14.4f, 11.535f, 14.4f, 8f)
                curveTo(14.4f, 6.838f, 14.091f, 5.751f, 13.551f, 4.813f)
                curveTo(13.386f, 4.525f, 13.484f, 4.159f, 13.771f, 3.993f)
                curveTo(14.059f, 3.828f, 14.425f, 3.927f, 14.591f, 4.214f)
                curveTo(15.233f, 5.329f, 15.6f, 6.623f, 15.6f, 8f)
                curveTo(15.6f, 12.197f, 12.197f, 15.6f, 8f, 15.6f)
                curveTo(3.803f, 15.6f, 0.4f, 12.197f, 0.4f, 8f)
                curveTo(0.4f, 3.803f, 3.803f, 0.4f, 8f, 0.4f)
                close()
                // Second contour: the needle outline, with its tip near (10.57,4.66) and its round
                // hub around (8,7.9). The tiny horizontal and vertical steps near the tip close
                // the outline back onto its start point.
                moveTo(10.572f, 4.657f)
                curveTo(10.792f, 4.575f, 11.041f, 4.629f, 11.207f, 4.795f)
                curveTo(11.373f, 4.961f, 11.427f, 5.21f, 11.345f, 5.43f)
                horizontalLineTo(11.344f)
                verticalLineTo(5.432f)
                curveTo(11.343f, 5.433f, 11.342f, 5.436f, 11.341f, 5.439f)
                curveTo(11.339f, 5.446f, 11.335f, 5.455f, 11.33f, 5.467f)
                curveTo(11.321f, 5.491f, 11.308f, 5.526f, 11.291f, 5.57f)
                curveTo(11.257f, 5.659f, 11.208f, 5.787f, 11.148f, 5.941f)
                curveTo(11.026f, 6.25f, 10.859f, 6.668f, 10.674f, 7.104f)
                curveTo(10.489f, 7.539f, 10.284f, 7.999f, 10.088f, 8.39f)
                curveTo(9.99f, 8.584f, 9.89f, 8.769f, 9.794f, 8.927f)
                curveTo(9.703f, 9.076f, 9.595f, 9.235f, 9.475f, 9.355f)
                curveTo(8.694f, 10.137f, 7.427f, 10.137f, 6.646f, 9.355f)
                curveTo(5.865f, 8.575f, 5.865f, 7.308f, 6.646f, 6.527f)
                curveTo(6.766f, 6.407f, 6.925f, 6.299f, 7.074f, 6.208f)
                curveTo(7.232f, 6.112f, 7.416f, 6.012f, 7.611f, 5.914f)
                curveTo(8.002f, 5.718f, 8.462f, 5.512f, 8.897f, 5.327f)
                curveTo(9.334f, 5.142f, 9.752f, 4.974f, 10.061f, 4.854f)
                curveTo(10.215f, 4.793f, 10.343f, 4.744f, 10.432f, 4.71f)
                curveTo(10.476f, 4.693f, 10.51f, 4.68f, 10.534f, 4.671f)
                curveTo(10.546f, 4.666f, 10.556f, 4.663f, 10.563f, 4.66f)
                curveTo(10.565f, 4.659f, 10.568f, 4.659f, 10.569f, 4.658f)
                horizontalLineTo(10.571f)
                verticalLineTo(4.657f)
                horizontalLineTo(10.572f)
                close()
                // Third contour lies inside the needle outline around the hub. Whether it shows as
                // a cut-out under the builder's default fill type depends on its winding relative
                // to the second contour.
                moveTo(9.366f, 6.433f)
                curveTo(8.942f, 6.613f, 8.507f, 6.806f, 8.15f, 6.985f)
                curveTo(7.972f, 7.075f, 7.819f, 7.158f, 7.699f, 7.231f)
                curveTo(7.571f, 7.31f, 7.511f, 7.358f, 7.494f, 7.375f)
                curveTo(7.182f, 7.687f, 7.182f, 8.194f, 7.494f, 8.507f)
                curveTo(7.807f, 8.819f, 8.314f, 8.819f, 8.626f, 8.507f)
                curveTo(8.643f, 8.49f, 8.691f, 8.43f, 8.77f, 8.302f)
                curveTo(8.843f, 8.182f, 8.926f, 8.029f, 9.016f, 7.851f)
                curveTo(9.195f, 7.494f, 9.389f, 7.06f, 9.569f, 6.636f)
                curveTo(9.619f, 6.518f, 9.665f, 6.401f, 9.712f, 6.288f)
                curveTo(9.599f, 6.335f, 9.483f, 6.383f, 9.366f, 6.433f)
                close()
            }.nodes,
            fill = SolidColor(Color.White)
        ).clearGroup().build()
        
        // Non-null is certain here because the field was assigned just above.
        return _PlaySpeed!!
    }
