/*
 * Builds a 20x20 white vector icon once and caches it in a private file-level variable, so the
 * path commands run only on the first read of AppIcons.PlayCast. The one path holds four closed
 * subpaths: a small caret below a frame, the frame itself with its bottom edge open in the middle,
 * a T-shaped stroke and a V-shaped stroke inside the frame.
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

/**
 * Extension property with a custom getter, so every read goes through the cache check below
 * instead of storing a value itself.
 */
public val AppIcons.PlayCast: ImageVector
    get() {
        // A non-null backing value means an earlier read already built the icon, so the paths are
        // not rebuilt and callers get the same ImageVector.
        if (_PlayCast != null) {
            // Kotlin won't smart-cast a mutable top-level var after a null check, so !! turns the
            // checked ImageVector? into the ImageVector the getter must return.
            return _PlayCast!!
        }
        // Viewport and default size match, so one path unit is one dp at 20dp; drawn at 40dp, the
        // caret tip at 10,15.626 lands near 20dp,31.25dp.
        _PlayCast = Builder(name = "PlayCast", defaultWidth = 20.0.dp, defaultHeight =
                20.0.dp, viewportWidth = 20.0f, viewportHeight = 20.0f).apply {
            // Opaque white fill (ARGB FFFFFFFF) with no stroke, so the stroke width, cap, join and
            // miter have no visible effect. The first subpath is a caret with its tip at 10,15.626
            // and its legs ending near y 19.4.
            path(fill = SolidColor(Color(0xFFFFFFFF)), stroke = null, strokeLineWidth =
                    0.0f, strokeLineCap = Butt, strokeLineJoin = Miter, strokeLineMiter =
                    4.0f, pathFillType = NonZero) {
                // M9.584,15.626
                moveTo(9.584f, 15.626f)
                // C9.836,15.458 10.164,15.458 10.416,15.626
                curveTo(9.836f, 15.458f, 10.164f, 15.458f, 10.416f, 15.626f)
                // L14.166,18.126
                lineTo(14.166f, 18.126f)
                // C14.511,18.356 14.604,18.822 14.374,19.166
                curveTo(14.511f, 18.356f, 14.604f, 18.822f, 14.374f, 19.166f)
                // C14.144,19.511 13.678,19.604 13.334,19.374
                curveTo(14.144f, 19.511f, 13.678f, 19.604f, 13.334f, 19.374f)
                // L10,17.151
                lineTo(10.0f, 17.151f)
                // L6.666,19.374
                lineTo(6.666f, 19.374f)
                // C6.322,19.604 5.856,19.511 5.626,19.166
                curveTo(6.322f, 19.604f, 5.856f, 19.511f, 5.626f, 19.166f)
                // C5.397,18.822 5.489,18.356 5.834,18.126
                curveTo(5.397f, 18.822f, 5.489f, 18.356f, 5.834f, 18.126f)
                // L9.584,15.626
                lineTo(9.584f, 15.626f)
                // The frame that follows is one contour traced outside then inside a band 1.5
                // units thick (x 0.5 to 2.0 on the left). Its bottom edge is left open between x
                // 4.75 and 15.25, and the caret, spanning about x 5.6 to 14.4, sits in that gap.
                close()
                // M17.875,0.5
                moveTo(17.875f, 0.5f)
                // C18.885,0.5 19.5,1.421 19.5,2.284
                curveTo(18.885f, 0.5f, 19.5f, 1.421f, 19.5f, 2.284f)
                // V16.25
                verticalLineTo(16.25f)
                // C19.5,16.664 19.164,17 18.75,17
                curveTo(19.5f, 16.664f, 19.164f, 17.0f, 18.75f, 17.0f)
                // H15.25
                horizontalLineTo(15.25f)
                // C14.836,17 14.5,16.664 14.5,16.25
                curveTo(14.836f, 17.0f, 14.5f, 16.664f, 14.5f, 16.25f)
                // C14.5,15.836 14.836,15.5 15.25,15.5
                curveTo(14.5f, 15.836f, 14.836f, 15.5f, 15.25f, 15.5f)
                // H18.0
                horizontalLineTo(18.0f)
                // V2.284
                verticalLineTo(2.284f)
                // C18.0,2.168 17.96,2.083 17.921,2.037
                curveTo(18.0f, 2.168f, 17.96f, 2.083f, 17.921f, 2.037f)
                // C17.903,2.016 17.888,2.006 17.881,2.002
                curveTo(17.903f, 2.016f, 17.888f, 2.006f, 17.881f, 2.002f)
                // C17.878,2.0 17.875,2.0 17.875,2.0
                curveTo(17.878f, 2.0f, 17.875f, 2.0f, 17.875f, 2.0f)
                // H2.125
                horizontalLineTo(2.125f)
                // C2.125,2.0 2.123,2.0 2.119,2.002
                curveTo(2.125f, 2.0f, 2.123f, 2.0f, 2.119f, 2.002f)
                // C2.112,2.006 2.097,2.016 2.079,2.037
                curveTo(2.112f, 2.006f, 2.097f, 2.016f, 2.079f, 2.037f)
                // C2.04,2.083 2.0,2.168 2.0,2.284
                curveTo(2.04f, 2.083f, 2.0f, 2.168f, 2.0f, 2.284f)
                // V15.5
                verticalLineTo(15.5f)
                // H4.75
                horizontalLineTo(4.75f)
                // C5.164,15.5 5.5,15.836 5.5,16.25
                curveTo(5.164f, 15.5f, 5.5f, 15.836f, 5.5f, 16.25f)
                // C5.5,16.664 5.164,17 4.75,17
                curveTo(5.5f, 16.664f, 5.164f, 17.0f, 4.75f, 17.0f)
                // H1.25
                horizontalLineTo(1.25f)
                // C0.836,17 0.5,16.664 0.5,16.25
                curveTo(0.836f, 17.0f, 0.5f, 16.664f, 0.5f, 16.25f)
                // V2.284
                verticalLineTo(2.284f)
                // C0.501,1.421 1.115,0.5 2.125,0.5
                curveTo(0.501f, 1.421f, 1.115f, 0.5f, 2.125f, 0.5f)
                // H17.875
                horizontalLineTo(17.875f)
                // The frame is a single outline rather than an outer shape with a hole, so its
                // empty middle doesn't depend on the fill rule. Next is the T: a bar from x 4.531
                // to 8.906 between y 6 and 7.5, and a stem about 1.5 wide reaching down to y 12.5.
                close()
                // M8.906,6.0
                moveTo(8.906f, 6.0f)
                // C9.32,6.0 9.656,6.336 9.656,6.75
                curveTo(9.32f, 6.0f, 9.656f, 6.336f, 9.656f, 6.75f)
                // C9.656,7.164 9.32,7.5 8.906,7.5
                curveTo(9.656f, 7.164f, 9.32f, 7.5f, 8.906f, 7.5f)
                // H7.468
                horizontalLineTo(7.468f)
                // V11.75
                verticalLineTo(11.75f)
                // C7.468,12.165 7.133,12.5 6.719,12.5
                curveTo(7.468f, 12.165f, 7.133f, 12.5f, 6.719f, 12.5f)
                // C6.305,12.5 5.969,12.165 5.969,11.75
                curveTo(6.305f, 12.5f, 5.969f, 12.165f, 5.969f, 11.75f)
                // V7.5
                verticalLineTo(7.5f)
                // H4.531
                horizontalLineTo(4.531f)
                // C4.117,7.5 3.782,7.164 3.782,6.75
                curveTo(4.117f, 7.5f, 3.782f, 7.164f, 3.782f, 6.75f)
                // C3.782,6.336 4.117,6.0 4.531,6.0
                curveTo(3.782f, 6.336f, 4.117f, 6.0f, 4.531f, 6.0f)
                // H8.906
                horizontalLineTo(8.906f)
                // The last subpath is a V whose arms start at 10.406,7.051 and 16.156,7.051 and
                // meet in a rounded point at 13.281,12.5. The inner notch at 13.281,9.879 gives
                // each arm its width.
                close()
                // M14.781,6.45
                moveTo(14.781f, 6.45f)
                // C14.948,6.071 15.39,5.897 15.769,6.063
                curveTo(14.948f, 6.071f, 15.39f, 5.897f, 15.769f, 6.063f)
                // C16.148,6.229 16.322,6.671 16.156,7.051
                curveTo(16.148f, 6.229f, 16.322f, 6.671f, 16.156f, 7.051f)
                // L13.969,12.051
                lineTo(13.969f, 12.051f)
                // C13.849,12.324 13.579,12.5 13.281,12.5
                curveTo(13.849f, 12.324f, 13.579f, 12.5f, 13.281f, 12.5f)
                // C12.983,12.5 12.713,12.324 12.594,12.051
                curveTo(12.983f, 12.5f, 12.713f, 12.324f, 12.594f, 12.051f)
                // L10.406,7.051
                lineTo(10.406f, 7.051f)
                // C10.241,6.671 10.414,6.229 10.793,6.063
                curveTo(10.241f, 6.671f, 10.414f, 6.229f, 10.793f, 6.063f)
                // C11.173,5.897 11.615,6.071 11.781,6.45
                curveTo(11.173f, 5.897f, 11.615f, 6.071f, 11.781f, 6.45f)
                // L13.281,9.879
                lineTo(13.281f, 9.879f)
                // L14.781,6.45
                lineTo(14.781f, 6.45f)
                // build() below turns the builder into an immutable ImageVector, which is stored
                // before the return.
                close()
            }
        }
            .build()
        // Reached only after the assignment above, so !! cannot fail here; it only satisfies the
        // compiler for the mutable var.
        return _PlayCast!!
    }

/**
 * Nothing else in this file writes this cache; it stays null until the getter first runs.
 */
private var _PlayCast: ImageVector? = null
