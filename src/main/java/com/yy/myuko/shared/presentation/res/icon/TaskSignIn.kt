/*
 * Builds a white, fill-only vector icon on first access and caches it in a file-private field, so
 * every later read returns the same instance without rebuilding. One path holds three subpaths.
 * The first covers nearly the whole 18.2857-unit viewport. The other two wind the opposite way, so
 * the default nonzero fill rule cuts them out as transparent holes.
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

public val AppIcons.TaskSignIn: ImageVector
    get() {
        // Nothing in this file sets the cache back to null, so once it is non-null it stays
        // non-null and the !! below holds.
        if (_TaskSignIn != null) {
            return _TaskSignIn!!
        }
        // The viewport is 18.2857 units and the default size is 18.29.dp, so one path unit is
        // about 1.0002 dp. The coordinates below scale to whatever size the icon is drawn at.
        _TaskSignIn = ImageVector.Builder(
            name = "TaskSignIn",
            defaultWidth = 18.29.dp,
            defaultHeight = 18.29.dp,
            viewportWidth = 18.2857f,
            viewportHeight = 18.2857f,
        ).apply {
            // With stroke null and width 0, only the fill paints, so cap, join and miter have no
            // visible effect. DefaultFillType is NonZero, which the holes below depend on.
            path(
                fill = SolidColor(Color.White),
                stroke = null,
                strokeLineWidth = 0.0f,
                strokeLineCap = DefaultStrokeLineCap,
                strokeLineJoin = DefaultStrokeLineJoin,
                strokeLineMiter = 4.0f,
                pathFillType = DefaultFillType,
            ) {
                // The outer subpath starts at the top right and runs left along y 1.5238. It
                // climbs over two rounded tabs that reach y≈0 at x 12.19–13.71 and x 4.57–6.10. It
                // then goes down x 0, right along y 18.2857 and up x 18.2857. Its shoelace sum is
                // negative.
                moveTo(16.5778f, 1.5238f)
                horizontalLineTo(13.7156f)
                // These curves span about 0.0013 units (13.7156 to 13.7143), so each renders as a
                // sharp corner, and the same pattern recurs at every tab edge.
                curveTo(13.7152f, 1.5238f, 13.7149f, 1.5237f, 13.7147f, 1.5234f)
                curveTo(13.7144f, 1.5232f, 13.7143f, 1.5229f, 13.7143f, 1.5225f)
                verticalLineTo(0.7619f)
                curveTo(13.714f, 0.3416f, 13.3733f, 0.0009f, 12.953f, 0.0006f)
                curveTo(12.5322f, 0.0003f, 12.1908f, 0.3411f, 12.1905f, 0.7619f)
                verticalLineTo(1.5225f)
                curveTo(12.1905f, 1.5229f, 12.1904f, 1.5232f, 12.1901f, 1.5234f)
                curveTo(12.1899f, 1.5237f, 12.1895f, 1.5238f, 12.1892f, 1.5238f)
                horizontalLineTo(6.0965f)
                curveTo(6.0962f, 1.5238f, 6.0959f, 1.5237f, 6.0956f, 1.5234f)
                curveTo(6.0954f, 1.5232f, 6.0953f, 1.5229f, 6.0953f, 1.5225f)
                verticalLineTo(0.7619f)
                curveTo(6.0953f, 0.3043f, 5.6919f, -0.059f, 5.2214f, 0.008f)
                curveTo(4.8427f, 0.0619f, 4.5714f, 0.4042f, 4.5714f, 0.7868f)
                verticalLineTo(1.5225f)
                curveTo(4.5714f, 1.5229f, 4.5713f, 1.5232f, 4.5711f, 1.5234f)
                curveTo(4.5708f, 1.5237f, 4.5705f, 1.5238f, 4.5702f, 1.5238f)
                horizontalLineTo(1.708f)
                curveTo(0.8657f, 1.5238f, 0.0f, 2.3895f, 0.0f, 3.2318f)
                verticalLineTo(16.5777f)
                curveTo(0.0f, 17.42f, 0.8657f, 18.2857f, 1.708f, 18.2857f)
                horizontalLineTo(16.5778f)
                curveTo(17.42f, 18.2857f, 18.2857f, 17.42f, 18.2857f, 16.5778f)
                verticalLineTo(3.2318f)
                curveTo(18.2857f, 2.3895f, 17.4201f, 1.5238f, 16.5778f, 1.5238f)
                close()
                // The second subpath is a V-shaped outline. It runs from (13.184, 10.4061) down to
                // about (7.80, 14.72), up to (5.12, 12.04), into the notch at (8.3345, 13.0989)
                // and up to (12.11, 9.33). Its shoelace sum over those corners is about +28,
                // opposite to the outer path, so the winding cancels to 0 and it shows as a hole.
                moveTo(13.184f, 10.4061f)
                lineTo(8.8739f, 14.7162f)
                curveTo(8.5781f, 15.0137f, 8.0972f, 15.0151f, 7.7997f, 14.7193f)
                lineTo(7.7966f, 14.7162f)
                lineTo(5.1201f, 12.0397f)
                curveTo(4.8496f, 11.7692f, 4.7994f, 11.3354f, 5.029f, 11.0296f)
                curveTo(5.3143f, 10.6495f, 5.8563f, 10.6213f, 6.1798f, 10.9448f)
                lineTo(8.3336f, 13.0985f)
                curveTo(8.3337f, 13.0986f, 8.3338f, 13.0987f, 8.334f, 13.0988f)
                curveTo(8.3341f, 13.0989f, 8.3343f, 13.0989f, 8.3345f, 13.0989f)
                curveTo(8.3346f, 13.0989f, 8.3348f, 13.0989f, 8.335f, 13.0988f)
                curveTo(8.3351f, 13.0987f, 8.3353f, 13.0986f, 8.3354f, 13.0985f)
                lineTo(12.1059f, 9.328f)
                curveTo(12.4035f, 9.0305f, 12.8859f, 9.0306f, 13.1834f, 9.3282f)
                lineTo(13.1845f, 9.3292f)
                curveTo(13.4815f, 9.6268f, 13.4813f, 10.1088f, 13.184f, 10.4061f)
                close()
                // The third subpath is a band over y 3.0476–6.0952 and x 1.5238–16.7619. It is
                // traced bottom edge leftward first, the reverse rotation of the outer path, so it
                // too is cut out. Reversing its point order would paint it solid white.
                moveTo(16.7619f, 6.0912f)
                curveTo(16.7619f, 6.0934f, 16.7601f, 6.0952f, 16.7579f, 6.0952f)
                horizontalLineTo(1.5279f)
                curveTo(1.5268f, 6.0952f, 1.5258f, 6.0948f, 1.525f, 6.094f)
                curveTo(1.5242f, 6.0933f, 1.5238f, 6.0922f, 1.5238f, 6.0912f)
                verticalLineTo(3.0517f)
                curveTo(1.5238f, 3.0494f, 1.5256f, 3.0476f, 1.5279f, 3.0476f)
                horizontalLineTo(4.5674f)
                curveTo(4.5696f, 3.0476f, 4.5714f, 3.0494f, 4.5714f, 3.0517f)
                verticalLineTo(3.8095f)
                // The band's top edge dips to y≈4.57 and returns, so fill juts down into the hole
                // below the tab at x 4.57–6.10, and again at x 12.19–13.71.
                curveTo(4.5714f, 4.2459f, 4.9383f, 4.5966f, 5.3804f, 4.57f)
                curveTo(5.7876f, 4.5455f, 6.0953f, 4.1876f, 6.0953f, 3.7797f)
                verticalLineTo(3.0517f)
                curveTo(6.0953f, 3.0494f, 6.0971f, 3.0476f, 6.0993f, 3.0476f)
                horizontalLineTo(12.1864f)
                curveTo(12.1887f, 3.0476f, 12.1905f, 3.0494f, 12.1905f, 3.0517f)
                verticalLineTo(3.8095f)
                curveTo(12.1908f, 4.2299f, 12.5315f, 4.5705f, 12.9518f, 4.5709f)
                curveTo(13.3726f, 4.5712f, 13.714f, 4.2303f, 13.7143f, 3.8095f)
                verticalLineTo(3.0517f)
                curveTo(13.7143f, 3.0494f, 13.7161f, 3.0476f, 13.7184f, 3.0476f)
                horizontalLineTo(16.7579f)
                curveTo(16.7601f, 3.0476f, 16.7619f, 3.0494f, 16.7619f, 3.0517f)
                verticalLineTo(6.0912f)
                close()
            }
        }.build()
        return _TaskSignIn!!
    }

/**
 * The cache is null until the first read. Because it is private, only the getter above reads or
 * writes it.
 */
private var _TaskSignIn: ImageVector? = null
