/*
 * Draws the 24 by 24 dp counterpart of the backward seek icon: an open circular arrow whose head
 * points right at the top, around a one-shaped bar and an oval ring, filled near-black at 66%
 * alpha. The vector is built on the first read of AppIcons.castSeekForward10 and cached in a
 * file-private field. Later reads get that instance unchanged, and one viewport unit equals one
 * dp.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

private var cachedCastSeekForward10: ImageVector? = null

val AppIcons.castSeekForward10: ImageVector
    get() {
        // Once the field is set, reads skip the builder. The assertion relies on the field only
        // ever receiving a built vector.
        if (cachedCastSeekForward10 != null) return cachedCastSeekForward10!!
        cachedCastSeekForward10 = ImageVector.Builder(
            name = "CastSeekForward10",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
        ).apply {
            path(fill = SolidColor(Color(0xFF121212)), fillAlpha = 0.66f) {
                // The shaft sits at x 9.75, close to the backward icon's 14.25 mirrored about x
                // 12. From there the edge runs out to a head whose rounded tip, near x 14.8 and y
                // 3.56, points right, then back down the shaft to y 4.37.
                moveTo(9.7515f, 1.2012f)
                curveTo(9.7515f, 0.6015f, 10.4207f, 0.2449f, 10.9189f, 0.5786f)
                lineTo(14.4375f, 2.9356f)
                curveTo(14.8808f, 3.2326f, 14.8807f, 3.8836f, 14.4375f, 4.1807f)
                lineTo(10.9189f, 6.5376f)
                curveTo(10.4206f, 6.8713f, 9.7515f, 6.5148f, 9.7515f, 5.915f)
                verticalLineTo(4.374f)
                // Inner arc of radius about 8.8 around a centre near (12, 12.89), sweeping the
                // left, bottom and right sides to (16.4, 5.26). A rounded cap there joins the
                // outer arc of radius about 10.6, which runs back the other way to the shaft, so
                // the ring's gap is at the upper right.
                curveTo(5.9783f, 5.3685f, 3.1964f, 8.8037f, 3.1963f, 12.8892f)
                curveTo(3.1964f, 17.7523f, 7.1382f, 21.6943f, 12.0015f, 21.6943f)
                curveTo(16.8646f, 21.6941f, 20.808f, 17.7522f, 20.8081f, 12.8892f)
                curveTo(20.808f, 9.6311f, 19.0376f, 6.7842f, 16.4033f, 5.2603f)
                curveTo(15.9736f, 5.0113f, 15.8267f, 4.4613f, 16.0752f, 4.0313f)
                curveTo(16.3242f, 3.6013f, 16.8755f, 3.4543f, 17.3057f, 3.7031f)
                curveTo(20.4729f, 5.5356f, 22.6068f, 8.9628f, 22.6069f, 12.8892f)
                curveTo(22.6068f, 18.7463f, 17.8587f, 23.4944f, 12.0015f, 23.4946f)
                curveTo(6.1441f, 23.4946f, 1.3962f, 18.7464f, 1.396f, 12.8892f)
                curveTo(1.3961f, 7.8039f, 4.9749f, 3.5557f, 9.7515f, 2.5239f)
                verticalLineTo(1.2012f)
                close()
                // The bar and oval match the backward icon's coordinates to within 0.0001, so the
                // digits are not mirrored and stay in the same place.
                moveTo(8.6733f, 8.9224f)
                curveTo(8.9472f, 8.7263f, 9.3081f, 8.6985f, 9.6079f, 8.8521f)
                curveTo(9.9078f, 9.0062f, 10.0971f, 9.3161f, 10.0972f, 9.6533f)
                // Bar width is 10.10 minus 8.30, or 1.8, the same as the ring band.
                verticalLineTo(16.6392f)
                curveTo(10.0972f, 17.1359f, 9.6943f, 17.5395f, 9.1978f, 17.54f)
                curveTo(8.7007f, 17.54f, 8.2969f, 17.1362f, 8.2969f, 16.6392f)
                verticalLineTo(11.4067f)
                lineTo(7.4751f, 11.9971f)
                curveTo(7.0714f, 12.2865f, 6.5095f, 12.1939f, 6.2197f, 11.7905f)
                curveTo(5.9299f, 11.3867f, 6.0224f, 10.8235f, 6.4263f, 10.5337f)
                lineTo(8.6733f, 8.9224f)
                close()
                // Outer oval, x 11.67 to 17.96 and y 8.75 to 17.54, drawn clockwise from its top
                // point.
                moveTo(14.8125f, 8.7539f)
                curveTo(15.8422f, 8.7544f, 16.6509f, 9.4015f, 17.1577f, 10.1895f)
                curveTo(17.6708f, 10.9872f, 17.9589f, 12.036f, 17.959f, 13.147f)
                curveTo(17.9589f, 14.2576f, 17.6705f, 15.3054f, 17.1577f, 16.103f)
                curveTo(16.6509f, 16.891f, 15.8423f, 17.5396f, 14.8125f, 17.54f)
                curveTo(13.7823f, 17.54f, 12.9728f, 16.8912f, 12.4658f, 16.103f)
                curveTo(11.953f, 15.3054f, 11.6661f, 14.2577f, 11.666f, 13.147f)
                curveTo(11.6661f, 12.036f, 11.9528f, 10.9872f, 12.4658f, 10.1895f)
                curveTo(12.9728f, 9.4014f, 13.7825f, 8.7539f, 14.8125f, 8.7539f)
                close()
                // This inner oval is wound counter-clockwise, opposite to the outer one, so under
                // the non-zero rule it stays unfilled and leaves a ring 1.8 units wide.
                moveTo(14.8125f, 10.5527f)
                curveTo(14.602f, 10.5527f, 14.2865f, 10.688f, 13.9805f, 11.1636f)
                curveTo(13.6805f, 11.63f, 13.4649f, 12.3291f, 13.4648f, 13.147f)
                curveTo(13.4649f, 13.9649f, 13.6805f, 14.664f, 13.9805f, 15.1304f)
                curveTo(14.2865f, 15.6059f, 14.602f, 15.7397f, 14.8125f, 15.7397f)
                curveTo(15.0231f, 15.7393f, 15.3389f, 15.6055f, 15.6445f, 15.1304f)
                curveTo(15.9443f, 14.664f, 16.1586f, 13.9645f, 16.1587f, 13.147f)
                curveTo(16.1586f, 12.3294f, 15.9443f, 11.63f, 15.6445f, 11.1636f)
                curveTo(15.3389f, 10.6883f, 15.0231f, 10.5532f, 14.8125f, 10.5527f)
                close()
            }
        }.build()
        return cachedCastSeekForward10!!
    }
