/*
 * Lazily builds a 16 by 16 vector image and returns it through an extension property on AppIcons,
 * caching it in the private _Sound field. One path with opaque near-black NonZero fill holds four
 * closed contours. The first is an outer shape: a box on the left joined to a taller body whose
 * right edge is x 8.6. Its inner contour is wound the opposite way, which hollows that shape into
 * a 1.2-unit outline. Two separate arcs lie to the right of x 10.3, so they never overlap the body
 * or each other.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val AppIcons.Sound: ImageVector
    get() {
        // A mutable top-level property cannot be smart-cast after the check, hence the !!. After
        // the first call, this returns the cached image and the builder does not run again.
        if (_Sound != null) return _Sound!!
        _Sound = ImageVector.Builder(
            name = "Sound", defaultWidth = 16.dp, defaultHeight = 16.dp,
            viewportWidth = 16f, viewportHeight = 16f
        ).apply {
            path(
                fill = SolidColor(Color(0xFF1A1A1A)),
                fillAlpha = 1f, stroke = null, strokeAlpha = 1f,
                strokeLineWidth = 0f, strokeLineCap = StrokeCap.Butt, strokeLineJoin = StrokeJoin.Miter,
                strokeLineMiter = 4f, pathFillType = PathFillType.NonZero
            ) {
                // The outer contour starts at the top of the body's right edge and goes down it,
                // then sweeps left along the bottom. It comes back along the top, so on screen it
                // runs clockwise.
                moveTo(8f, 0.9004f)
                curveTo(8.3314f, 0.9004f, 8.5996f, 1.1686f, 8.5996f, 1.5f)
                verticalLineTo(14.5f)
                curveTo(8.5996f, 14.8314f, 8.3314f, 15.0996f, 8f, 15.0996f)
                curveTo(6.5118f, 15.0996f, 5.2929f, 14.1079f, 4.5049f, 13.252f)
                curveTo(4.0983f, 12.8103f, 3.7754f, 12.3715f, 3.5547f, 12.044f)
                curveTo(3.4922f, 11.9512f, 3.4399f, 11.8654f, 3.3936f, 11.792f)
                // This is the box's lower-right corner. The box spans x 0.4 to 1.7 plus the
                // horizontal run, and y 4.15 to 11.79.
                horizontalLineTo(1.7002f)
                curveTo(0.9647f, 11.792f, 0.4004f, 11.1822f, 0.4004f, 10.4697f)
                verticalLineTo(5.4766f)
                curveTo(0.4004f, 4.7641f, 0.9647f, 4.1543f, 1.7002f, 4.1543f)
                horizontalLineTo(3.3965f)
                curveTo(3.4429f, 4.0821f, 3.4952f, 3.9974f, 3.5576f, 3.9063f)
                curveTo(3.7786f, 3.5838f, 4.1011f, 3.1514f, 4.5078f, 2.7168f)
                curveTo(5.2974f, 1.8732f, 6.5158f, 0.9004f, 8f, 0.9004f)
                close()
                // The outer arc's ends have round caps around (12.0, 2.0) and (11.9, 14.0). It
                // bows out to x 15.6 at y about 7.97, and its inner edge returns at x 14.4, so the
                // band is 1.2 units wide.
                moveTo(11.5928f, 1.6543f)
                curveTo(11.784f, 1.3836f, 12.159f, 1.3186f, 12.4297f, 1.5098f)
                curveTo(14.3502f, 2.8663f, 15.5995f, 5.267f, 15.5996f, 7.9707f)
                curveTo(15.5996f, 10.717f, 14.3104f, 13.1518f, 12.3379f, 14.4961f)
                curveTo(12.0641f, 14.6826f, 11.6905f, 14.6117f, 11.5039f, 14.3379f)
                curveTo(11.3174f, 14.0641f, 11.3883f, 13.6905f, 11.6621f, 13.5039f)
                curveTo(13.2829f, 12.3993f, 14.4004f, 10.3497f, 14.4004f, 7.9707f)
                curveTo(14.4003f, 5.6292f, 13.3175f, 3.6064f, 11.7373f, 2.4902f)
                curveTo(11.4668f, 2.2992f, 11.402f, 1.9249f, 11.5928f, 1.6543f)
                close()
                // This contour runs down the left and back up the right at x 7.4, which is
                // counter-clockwise on screen, the opposite of the outer contour. Under NonZero,
                // the area inside therefore nets to zero and is left unfilled, 1.2 units in from
                // the outer edge (8.6 − 7.4).
                moveTo(7.4004f, 2.1826f)
                curveTo(6.6581f, 2.3811f, 5.9632f, 2.918f, 5.3838f, 3.5371f)
                curveTo(5.0294f, 3.9158f, 4.7438f, 4.2975f, 4.5469f, 4.585f)
                curveTo(4.449f, 4.7279f, 4.3741f, 4.8464f, 4.3242f, 4.9277f)
                curveTo(4.2993f, 4.9684f, 4.2805f, 5.0001f, 4.2686f, 5.0205f)
                curveTo(4.2628f, 5.0304f, 4.2584f, 5.0375f, 4.2559f, 5.042f)
                curveTo(4.2546f, 5.0443f, 4.2534f, 5.0461f, 4.2529f, 5.0469f)
                // The tiny curves before this line hold a nearly straight edge as it turns into
                // the short horizontal at y 5.35. This line and the matching one at y 10.6 join
                // the box's inner corners to the slanted edges.
                lineTo(4.209f, 5.1143f)
                curveTo(4.0966f, 5.2638f, 3.9196f, 5.3535f, 3.7295f, 5.3535f)
                horizontalLineTo(1.7002f)
                curveTo(1.6625f, 5.3535f, 1.5996f, 5.3913f, 1.5996f, 5.4766f)
                verticalLineTo(10.4697f)
                curveTo(1.5996f, 10.555f, 1.6625f, 10.5918f, 1.7002f, 10.5918f)
                horizontalLineTo(3.7295f)
                lineTo(3.8106f, 10.5977f)
                curveTo(3.997f, 10.6231f, 4.1626f, 10.7348f, 4.2549f, 10.9024f)
                curveTo(4.2553f, 10.9031f, 4.2565f, 10.905f, 4.2578f, 10.9072f)
                curveTo(4.2604f, 10.9118f, 4.2646f, 10.9194f, 4.2705f, 10.9297f)
                curveTo(4.2825f, 10.9505f, 4.3012f, 10.983f, 4.3262f, 11.0244f)
                curveTo(4.3762f, 11.1073f, 4.4518f, 11.2275f, 4.5498f, 11.3731f)
                curveTo(4.747f, 11.6658f, 5.0329f, 12.0541f, 5.3877f, 12.4395f)
                curveTo(5.9678f, 13.0695f, 6.6611f, 13.6137f, 7.4004f, 13.8154f)
                verticalLineTo(2.1826f)
                close()
                // The smaller arc bulges out to x 12.6 at y 8, and its inner edge comes back at x
                // 11.4. Its rounded ends sit near (10.6, 4.5) and (10.6, 11.5), inside the span of
                // the larger arc.
                moveTo(10.6143f, 4.541f)
                curveTo(10.868f, 4.328f, 11.2459f, 4.3606f, 11.459f, 4.6143f)
                curveTo(11.6417f, 4.8318f, 11.8055f, 5.0722f, 11.9473f, 5.3311f)
                curveTo(12.3623f, 6.0887f, 12.5996f, 7.013f, 12.5996f, 8.0f)
                curveTo(12.5996f, 8.9784f, 12.3662f, 9.8946f, 11.958f, 10.6485f)
                curveTo(11.8137f, 10.9148f, 11.6464f, 11.1626f, 11.459f, 11.3858f)
                curveTo(11.2459f, 11.6394f, 10.868f, 11.6721f, 10.6143f, 11.459f)
                curveTo(10.3606f, 11.2459f, 10.328f, 10.868f, 10.541f, 10.6143f)
                curveTo(10.6731f, 10.4569f, 10.7952f, 10.2768f, 10.9033f, 10.0772f)
                curveTo(11.2108f, 9.5093f, 11.4004f, 8.791f, 11.4004f, 8.0f)
                curveTo(11.4004f, 7.2019f, 11.2068f, 6.4783f, 10.8945f, 5.9082f)
                curveTo(10.7884f, 5.7144f, 10.6698f, 5.5392f, 10.541f, 5.3858f)
                curveTo(10.328f, 5.1321f, 10.3606f, 4.7542f, 10.6143f, 4.541f)
                close()
            }
        }.build()
        return _Sound!!
    }

/**
 * Null until AppIcons.Sound is first read, and then holds the image that every later read returns.
 */
@Suppress("ObjectPropertyName")
private var _Sound: ImageVector? = null
