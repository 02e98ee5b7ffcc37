/*
 * Builds a fixed-colour 16×16 icon on the first read of AppIcons.Clock and caches it in a
 * file-private field, so later reads return the same ImageVector. It is one filled path with four
 * contours: a round body with two feet, a cut-out inside it, and two separate pieces near the top
 * corners. The path call passes only the fill. The other settings stay at the Compose defaults,
 * the same no-stroke, NonZero values that Circle and Clear pass explicitly, so contour direction
 * decides what gets filled.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * Set when the getter finds it null; after that the getter returns it unchanged.
 */
private var _Clock: ImageVector? = null

val AppIcons.Clock: ImageVector
    get() {
        if (_Clock != null) return _Clock!!

        _Clock = ImageVector.Builder(
            name = "Clock",
            defaultWidth = 16.dp,
            defaultHeight = 16.dp,
            viewportWidth = 16f,
            viewportHeight = 16f
        ).apply {
            path(fill = SolidColor(Color(0xFFFFBE00))) {
                // Body contour, clockwise on screen. It sweeps down the right side to (12.687,
                // 12.575), runs a leg down to about y 15.75 and back, and crosses the bottom to
                // (4.782, 13.57). It then runs a matching left leg and climbs the left side back
                // to the start.
                moveTo(8.603f, 0.836f)
                curveTo(9.730f, 0.928f, 10.817f, 1.299f, 11.764f, 1.917f)
                curveTo(12.711f, 2.534f, 13.489f, 3.379f, 14.028f, 4.373f)
                curveTo(14.566f, 5.367f, 14.847f, 6.479f, 14.847f, 7.609f)
                curveTo(14.848f, 8.541f, 14.656f, 9.463f, 14.284f, 10.317f)
                curveTo(13.913f, 11.171f, 13.369f, 11.940f, 12.687f, 12.575f)
                lineTo(14.206f, 14.429f)
                curveTo(14.274f, 14.510f, 14.324f, 14.605f, 14.355f, 14.707f)
                curveTo(14.385f, 14.808f, 14.396f, 14.915f, 14.386f, 15.020f)
                curveTo(14.376f, 15.126f, 14.345f, 15.228f, 14.295f, 15.322f)
                curveTo(14.245f, 15.416f, 14.177f, 15.499f, 14.095f, 15.566f)
                curveTo(14.013f, 15.634f, 13.918f, 15.684f, 13.817f, 15.715f)
                curveTo(13.715f, 15.745f, 13.609f, 15.756f, 13.503f, 15.746f)
                curveTo(13.397f, 15.736f, 13.294f, 15.705f, 13.200f, 15.655f)
                curveTo(13.107f, 15.605f, 13.024f, 15.537f, 12.956f, 15.455f)
                lineTo(11.380f, 13.535f)
                curveTo(10.374f, 14.1f, 9.24f, 14.4f, 8.086f, 14.406f)
                curveTo(6.932f, 14.412f, 5.795f, 14.124f, 4.782f, 13.570f)
                lineTo(3.236f, 15.452f)
                curveTo(3.100f, 15.618f, 2.903f, 15.723f, 2.690f, 15.744f)
                curveTo(2.477f, 15.765f, 2.263f, 15.700f, 2.098f, 15.564f)
                curveTo(1.933f, 15.429f, 1.828f, 15.233f, 1.807f, 15.020f)
                curveTo(1.786f, 14.807f, 1.850f, 14.594f, 1.985f, 14.429f)
                lineTo(3.467f, 12.623f)
                curveTo(2.632f, 11.861f, 2.0f, 10.902f, 1.629f, 9.835f)
                curveTo(1.258f, 8.767f, 1.16f, 7.623f, 1.343f, 6.508f)
                curveTo(1.526f, 5.392f, 1.984f, 4.341f, 2.677f, 3.447f)
                curveTo(3.369f, 2.553f, 4.274f, 1.846f, 5.309f, 1.390f)
                curveTo(6.343f, 0.935f, 7.476f, 0.744f, 8.603f, 0.836f)
                close()

                // This contour runs counter-clockwise (down the left edge first, back up the
                // right), so under NonZero it cancels the body and shows as an opening. The
                // opening is a vertical bar from about x 7.3 to 8.9, joined to a diagonal bar with
                // a rounded end near (10.5, 10).
                moveTo(8.119f, 3.667f)
                curveTo(7.905f, 3.667f, 7.700f, 3.752f, 7.548f, 3.903f)
                curveTo(7.397f, 4.054f, 7.311f, 4.259f, 7.311f, 4.473f)
                verticalLineTo(8.040f)
                curveTo(7.311f, 8.148f, 7.333f, 8.256f, 7.375f, 8.356f)
                curveTo(7.418f, 8.456f, 7.480f, 8.547f, 7.558f, 8.622f)
                lineTo(9.386f, 10.387f)
                curveTo(9.537f, 10.533f, 9.741f, 10.615f, 9.951f, 10.613f)
                horizontalLineTo(9.954f)
                curveTo(10.115f, 10.613f, 10.272f, 10.564f, 10.405f, 10.474f)
                curveTo(10.539f, 10.384f, 10.643f, 10.257f, 10.703f, 10.107f)
                curveTo(10.764f, 9.958f, 10.778f, 9.794f, 10.744f, 9.637f)
                curveTo(10.711f, 9.479f, 10.630f, 9.335f, 10.514f, 9.223f)
                lineTo(8.927f, 7.697f)
                verticalLineTo(4.473f)
                curveTo(8.927f, 4.26f, 8.842f, 4.054f, 8.691f, 3.903f)
                curveTo(8.539f, 3.752f, 8.333f, 3.667f, 8.119f, 3.667f)
                close()

                // Top-left piece, traced clockwise and lying outside the body, so it fills on its
                // own. Its inner edge curves from (4.288, 0.913) to (0.912, 4.765) beside the
                // body's upper-left edge.
                moveTo(2.302f, 0.263f)
                curveTo(2.973f, 0.196f, 3.644f, 0.395f, 4.168f, 0.819f)
                lineTo(4.288f, 0.913f)
                curveTo(2.756f, 1.775f, 1.565f, 3.134f, 0.912f, 4.765f)
                curveTo(0.396f, 4.332f, 0.072f, 3.712f, 0.011f, 3.041f)
                curveTo(-0.05f, 2.37f, 0.155f, 1.701f, 0.584f, 1.180f)
                curveTo(1.013f, 0.660f, 1.631f, 0.331f, 2.302f, 0.263f)
                close()

                // Matching top-right piece, also clockwise, spanning roughly x 11.8 to 16 and y
                // 0.29 to 4.73. Its inner edge runs from (15.172, 4.729) back to (11.782, 0.895).
                moveTo(13.615f, 0.294f)
                curveTo(14.240f, 0.336f, 14.827f, 0.607f, 15.266f, 1.053f)
                curveTo(15.506f, 1.297f, 15.696f, 1.588f, 15.821f, 1.907f)
                curveTo(15.947f, 2.226f, 16.008f, 2.568f, 15.999f, 2.911f)
                curveTo(15.990f, 3.254f, 15.913f, 3.592f, 15.771f, 3.904f)
                curveTo(15.629f, 4.216f, 15.425f, 4.497f, 15.172f, 4.729f)
                curveTo(14.512f, 3.103f, 13.316f, 1.750f, 11.782f, 0.895f)
                lineTo(11.876f, 0.822f)
                curveTo(12.372f, 0.44f, 12.991f, 0.251f, 13.615f, 0.294f)
                close()
            }
        }.build()

        return _Clock!!
    }
