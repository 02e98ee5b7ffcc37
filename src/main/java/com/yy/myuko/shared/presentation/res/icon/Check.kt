/*
 * Builds, on first access, a 16 by 16 dp icon of a circular ring with a filled check mark inside,
 * and stores it in a file-private field for later reads of the property. All three contours sit in
 * one NonZero path, so the direction each is drawn in decides what gets filled.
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

val AppIcons.Check: ImageVector
    get() {
        if (_Check != null) return _Check!!

        _Check = Builder(name = "Check", defaultWidth = 16.0.dp, defaultHeight = 16.0.dp,
            viewportWidth = 16.0f, viewportHeight = 16.0f).apply {
            path(fill = SolidColor(Color(0xFF1A1A1A)), stroke = null, strokeLineWidth = 1.0f,
                    strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter = 4.0f,
                    pathFillType = NonZero) {
                // Outer circle of radius 7.5996 centered at (8, 8), made of eight cubic segments,
                // two per quarter, traced clockwise on screen from the top.
                moveTo(8.0f, 0.4004f)
                curveTo(10.0985f, 0.4004f, 11.9994f, 1.2513f, 13.374f, 2.626f)
                curveTo(14.7487f, 4.0007f, 15.5996f, 5.9015f, 15.5996f, 8.0f)
                curveTo(15.5996f, 10.0985f, 14.7487f, 11.9994f, 13.374f, 13.374f)
                curveTo(11.9994f, 14.7487f, 10.0985f, 15.5996f, 8.0f, 15.5996f)
                curveTo(5.9015f, 15.5996f, 4.0007f, 14.7487f, 2.626f, 13.374f)
                curveTo(1.2513f, 11.9994f, 0.4004f, 10.0985f, 0.4004f, 8.0f)
                curveTo(0.4004f, 5.9015f, 1.2513f, 4.0007f, 2.626f, 2.626f)
                curveTo(4.0007f, 1.2513f, 5.9015f, 0.4004f, 8.0f, 0.4004f)
                close()
                // Inner circle of radius 6.4004, traced the opposite way, so the winding counts
                // cancel inside it. A ring 1.1992 units wide stays filled and the disc within it
                // stays empty.
                moveTo(8.0f, 1.5996f)
                curveTo(6.2326f, 1.5996f, 4.6335f, 2.3158f, 3.4746f, 3.4746f)
                curveTo(2.3158f, 4.6335f, 1.5996f, 6.2326f, 1.5996f, 8.0f)
                curveTo(1.5996f, 9.7675f, 2.3158f, 11.3666f, 3.4746f, 12.5254f)
                curveTo(4.6335f, 13.6842f, 6.2326f, 14.4004f, 8.0f, 14.4004f)
                curveTo(9.7675f, 14.4004f, 11.3666f, 13.6842f, 12.5254f, 12.5254f)
                curveTo(13.6842f, 11.3666f, 14.4004f, 9.7675f, 14.4004f, 8.0f)
                curveTo(14.4004f, 6.2326f, 13.6842f, 4.6335f, 12.5254f, 3.4746f)
                curveTo(11.3666f, 2.3158f, 9.7675f, 1.5996f, 8.0f, 1.5996f)
                close()
                // Check mark outline, traced in the same turning direction as the outer circle, so
                // its winding is nonzero inside the empty disc and it fills. The rounded right tip
                // is centered near (11.5, 5.9) and the inner corner sits at (7.2998, 9.251).
                moveTo(11.0762f, 5.4766f)
                curveTo(11.3105f, 5.2423f, 11.6905f, 5.2423f, 11.9248f, 5.4766f)
                curveTo(12.1584f, 5.7108f, 12.1585f, 6.0901f, 11.9248f, 6.3242f)
                lineTo(7.7246f, 10.5244f)
                curveTo(7.4904f, 10.7584f, 7.1102f, 10.7584f, 6.876f, 10.5244f)
                lineTo(4.7764f, 8.4248f)
                curveTo(4.5421f, 8.1906f, 4.5423f, 7.8105f, 4.7764f, 7.5762f)
                curveTo(5.0106f, 7.3421f, 5.3898f, 7.3421f, 5.624f, 7.5762f)
                lineTo(7.2998f, 9.251f)
                lineTo(11.0762f, 5.4766f)
                close()
            }
        }
        .build()

        return _Check!!
    }

private var _Check: ImageVector? = null
