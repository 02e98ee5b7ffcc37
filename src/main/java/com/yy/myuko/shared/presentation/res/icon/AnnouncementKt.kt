/*
 * Supplies a lazily built announcement vector icon on AppIcons, cached in a file-private variable
 * after the first read. Its single path holds two subpaths, and the even-odd fill turns the second
 * into a hole in the first.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val AppIcons.announcement: ImageVector
    get() {
        val imageVector1 = _announcement
        // Later reads return the cached instance without rebuilding it.
        if (imageVector1 != null) return imageVector1

        _announcement = ImageVector.Builder(name = "Announcement", defaultWidth =
                16.dp, defaultHeight = 16.dp, viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            // Under the even-odd rule, regions enclosed by an even number of outlines stay
            // unpainted, so a subpath nested inside another becomes a hole.
            path(fill = SolidColor(Color(0xFF1A1A1A)), fillAlpha = 1.0f, stroke = null,
                    strokeAlpha = 1.0f, strokeLineWidth = 0.0f, strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin, strokeLineMiter = 4.0f,
                    pathFillType = PathFillType.EvenOdd) {
                // The outer outline starts at the upper right, runs down to about (16, 12.5), then
                // along the bottom to a tab.
                moveTo(13.6037f, 0.9697f)
                lineTo(15.9837f, 12.5411f)
                curveTo(16.0252f, 12.7111f, 15.9867f, 12.8883f, 15.8767f, 13.0337f)
                curveTo(15.7667f, 13.1791f, 15.5943f, 13.2806f, 15.3975f, 13.316f)
                curveTo(15.3525f, 13.3203f, 15.3071f, 13.3203f, 15.2622f, 13.316f)
                curveTo(14.9223f, 13.3129f, 14.6278f, 13.1118f, 14.5457f, 12.8268f)
                // The tab spans x 4.06 to 11.34 and hangs down to y 16 with rounded lower corners.
                horizontalLineTo(11.3389f)
                verticalLineTo(15.1039f)
                curveTo(11.3402f, 15.3404f, 11.2328f, 15.5677f, 11.0401f, 15.7357f)
                curveTo(10.8475f, 15.9038f, 10.5855f, 15.9989f, 10.3117f, 16.0f)
                horizontalLineTo(5.0857f)
                curveTo(4.812f, 15.9989f, 4.55f, 15.9038f, 4.3573f, 15.7357f)
                curveTo(4.1647f, 15.5677f, 4.0572f, 15.3404f, 4.0586f, 15.1039f)
                verticalLineTo(12.8268f)
                horizontalLineTo(1.5533f)
                // The left edge runs from y 11.49 up to 5.5, then a line rises to (12.03, 0.79)
                // near the top right.
                curveTo(0.6996f, 12.8221f, 0.0082f, 12.2267f, 0.0f, 11.4892f)
                verticalLineTo(5.5022f)
                curveTo(0.0017f, 4.946f, 0.4003f, 4.4484f, 1.0021f, 4.2511f)
                lineTo(12.0254f, 0.7879f)
                verticalLineTo(0.6926f)
                curveTo(11.9955f, 0.361f, 12.2586f, 0.0629f, 12.6366f, 0.0f)
                horizontalLineTo(12.7719f)
                curveTo(13.1354f, 0.0015f, 13.4455f, 0.2275f, 13.5085f, 0.5368f)
                curveTo(13.5386f, 0.6623f, 13.5736f, 0.8139f, 13.6037f, 0.9697f)
                close()
                // The second subpath is a rounded bar at x 2.96 to 4.46 and y 7.08 to 10.6. It
                // lies inside the outer outline, whose top edge there is near y 3.4, so it becomes
                // a hole.
                moveTo(3.7076f, 10.5974f)
                curveTo(4.1227f, 10.5974f, 4.4592f, 10.3067f, 4.4592f, 9.9481f)
                verticalLineTo(7.6451f)
                curveTo(4.4592f, 7.4131f, 4.316f, 7.1987f, 4.0834f, 7.0827f)
                curveTo(3.8509f, 6.9667f, 3.5644f, 6.9667f, 3.3319f, 7.0827f)
                curveTo(3.0993f, 7.1987f, 2.956f, 7.4131f, 2.956f, 7.6451f)
                verticalLineTo(9.9481f)
                curveTo(2.956f, 10.3067f, 3.2925f, 10.5974f, 3.7076f, 10.5974f)
                close()
            }
        }.build()

        // _announcement was assigned just above, so it is non-null on this path.
        return _announcement!!
    }

@Suppress(names = ["ObjectPropertyName"]) private var _announcement: ImageVector? = null
