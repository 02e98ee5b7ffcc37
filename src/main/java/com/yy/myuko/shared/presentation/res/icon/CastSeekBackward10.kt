/*
 * Draws a 24 by 24 dp icon of an open circular arrow whose head points left at the top. Inside it
 * sit a one-shaped bar and an oval ring. Everything is a single near-black path at 66% fill alpha.
 * The vector is built on the first read of AppIcons.castSeekBackward10 and stored in a
 * file-private field, and later reads return that instance. Viewport and default size match, so
 * one unit is one dp.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

private var cachedCastSeekBackward10: ImageVector? = null

val AppIcons.castSeekBackward10: ImageVector
    get() {
        // After the first build, reads return the stored vector without rebuilding. The non-null
        // assertion holds because this field is only ever assigned a built value.
        if (cachedCastSeekBackward10 != null) return cachedCastSeekBackward10!!
        cachedCastSeekBackward10 = ImageVector.Builder(
            name = "CastSeekBackward10",
            defaultWidth = 24.0.dp,
            defaultHeight = 24.0.dp,
            viewportWidth = 24.0f,
            viewportHeight = 24.0f,
        ).apply {
            path(fill = SolidColor(Color(0xFF121212)), fillAlpha = 0.66f) {
                // Arrow subpath: a shaft at x 14.25 leads into an outer arc around a centre near
                // (12, 12.89) with a radius of about 10.6 (its bottom is at y 23.49). The arc runs
                // round the right, bottom and left sides to a rounded end near (7.3, 4.5). An
                // inner arc of radius about 8.8 (bottom at 21.69) then returns, giving a band 1.8
                // units thick with its gap at the upper left.
                moveTo(13.084f, 0.5786f)
                curveTo(13.5823f, 0.2449f, 14.2515f, 0.6014f, 14.2515f, 1.2012f)
                verticalLineTo(2.5239f)
                curveTo(19.0279f, 3.5558f, 22.6069f, 7.8039f, 22.6069f, 12.8892f)
                curveTo(22.6068f, 18.7464f, 17.8588f, 23.4946f, 12.0015f, 23.4946f)
                curveTo(6.1441f, 23.4946f, 1.3962f, 18.7464f, 1.396f, 12.8892f)
                curveTo(1.396f, 8.9627f, 3.5299f, 5.5356f, 6.6973f, 3.7031f)
                curveTo(7.1275f, 3.4543f, 7.6788f, 3.601f, 7.9277f, 4.0313f)
                curveTo(8.1762f, 4.4613f, 8.0293f, 5.0113f, 7.5996f, 5.2603f)
                curveTo(4.9652f, 6.7842f, 3.1949f, 9.631f, 3.1948f, 12.8892f)
                curveTo(3.195f, 17.7523f, 7.1381f, 21.6943f, 12.0015f, 21.6943f)
                curveTo(16.8647f, 21.6943f, 20.8065f, 17.7523f, 20.8066f, 12.8892f)
                curveTo(20.8066f, 8.8036f, 18.0247f, 5.3671f, 14.2515f, 4.3726f)
                verticalLineTo(5.915f)
                curveTo(14.2514f, 6.5147f, 13.5823f, 6.8713f, 13.084f, 6.5376f)
                // Arrowhead: the edge runs from the shaft to a rounded tip near x 9.2, y 3.56 that
                // points left, then back to the start.
                lineTo(9.5654f, 4.1807f)
                curveTo(9.1219f, 3.8836f, 9.1219f, 3.2326f, 9.5654f, 2.9356f)
                lineTo(13.084f, 0.5786f)
                close()
                // One-shaped bar, 1.8 units wide (x 8.30 to 10.10) to match the ring band, running
                // from y 8.7 to 17.54. A short arm reaches down-left to about (6.2, 11.8).
                moveTo(8.6733f, 8.9224f)
                curveTo(8.9473f, 8.7263f, 9.3081f, 8.6985f, 9.6079f, 8.8521f)
                curveTo(9.9078f, 9.0062f, 10.0971f, 9.3161f, 10.0972f, 9.6533f)
                verticalLineTo(16.6392f)
                curveTo(10.0972f, 17.1359f, 9.6943f, 17.5395f, 9.1978f, 17.54f)
                curveTo(8.7007f, 17.54f, 8.2969f, 17.1362f, 8.2969f, 16.6392f)
                verticalLineTo(11.4067f)
                lineTo(7.4751f, 11.9971f)
                curveTo(7.0715f, 12.2864f, 6.5096f, 12.1938f, 6.2197f, 11.7905f)
                curveTo(5.9299f, 11.3867f, 6.0224f, 10.8235f, 6.4263f, 10.5337f)
                lineTo(8.6733f, 8.9224f)
                close()
                // Outer edge of the oval, x 11.67 to 17.96 and y 8.75 to 17.54, drawn clockwise.
                moveTo(14.8125f, 8.7539f)
                curveTo(15.8422f, 8.7544f, 16.6509f, 9.4015f, 17.1577f, 10.1895f)
                curveTo(17.6707f, 10.9872f, 17.959f, 12.0359f, 17.959f, 13.147f)
                curveTo(17.9589f, 14.2577f, 17.6705f, 15.3054f, 17.1577f, 16.103f)
                curveTo(16.6509f, 16.891f, 15.8423f, 17.5396f, 14.8125f, 17.54f)
                curveTo(13.7824f, 17.54f, 12.9728f, 16.8912f, 12.4658f, 16.103f)
                curveTo(11.953f, 15.3054f, 11.6661f, 14.2577f, 11.666f, 13.147f)
                curveTo(11.666f, 12.0359f, 11.9528f, 10.9872f, 12.4658f, 10.1895f)
                curveTo(12.9728f, 9.4014f, 13.7824f, 8.7539f, 14.8125f, 8.7539f)
                close()
                // The oval's hole, x 13.46 to 16.16 and y 10.55 to 15.74, is drawn
                // counter-clockwise. The default non-zero fill rule therefore leaves it empty, and
                // the oval becomes a 1.8-unit ring.
                moveTo(14.8125f, 10.5527f)
                curveTo(14.602f, 10.5527f, 14.2866f, 10.6879f, 13.9805f, 11.1636f)
                curveTo(13.6805f, 11.63f, 13.4649f, 12.329f, 13.4648f, 13.147f)
                curveTo(13.4649f, 13.9649f, 13.6805f, 14.664f, 13.9805f, 15.1304f)
                curveTo(14.2865f, 15.6058f, 14.602f, 15.7397f, 14.8125f, 15.7397f)
                curveTo(15.0231f, 15.7393f, 15.3389f, 15.6055f, 15.6445f, 15.1304f)
                curveTo(15.9444f, 14.664f, 16.1586f, 13.9646f, 16.1587f, 13.147f)
                curveTo(16.1587f, 12.3294f, 15.9443f, 11.63f, 15.6445f, 11.1636f)
                curveTo(15.3389f, 10.6883f, 15.0231f, 10.5532f, 14.8125f, 10.5527f)
                close()
            }
        }.build()
        return cachedCastSeekBackward10!!
    }
