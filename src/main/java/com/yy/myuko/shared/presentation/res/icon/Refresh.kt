/*
 * Builds the refresh glyph as a 16×16 dp vector image on first use and hands back the same
 * instance on every later read. The getter is the only writer of the private nullable field at the
 * end of the file: it returns the stored value when present, otherwise runs ImageVector.Builder
 * once, stores the result and returns it. The shape is one filled contour: a ring centred on (8,
 * 8) that is open on its right side, with an L-shaped arrowhead at the top right.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.DefaultStrokeLineMiter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val AppIcons.Refresh: ImageVector
    get() {
        // Cached path: once the field is set, every read returns here, so the path data below is
        // only built on a read that finds the field null.
        if (_Refresh != null) return _Refresh!!
        // The viewport matches the dp size, so one path unit maps to one dp; the single path has a
        // solid fill and takes library defaults for alpha, stroke cap, join, miter and fill type.
        _Refresh = ImageVector.Builder("Refresh",
                16.dp, 16.dp,
                viewportWidth = 16f, viewportHeight = 16f).apply { path(
                    fill = SolidColor(Color(0xFF1A1A1A)),
                    fillAlpha = DefaultAlpha,
                    strokeAlpha = DefaultAlpha,
                    strokeLineCap = DefaultStrokeLineCap,
                    strokeLineJoin = DefaultStrokeLineJoin,
                    strokeLineMiter = DefaultStrokeLineMiter,
                    pathFillType = DefaultFillType
                )
                {
                    // Starts at the top of the outer edge, radius 7.5996 from the centre (8 −
                    // 0.4004), and runs clockwise along that edge toward the arrowhead.
                    moveTo(8f, 0.4004f)
                    curveTo(10.0985f, 0.4004f, 11.9994f, 1.2513f, 13.374f, 2.626f)
                    curveTo(13.6432f, 2.8952f, 14.0334f, 3.3162f, 14.4004f, 3.7178f)
                    // Rises to the top of the arrowhead's vertical bar; the next two curves round
                    // its cap about (15, 1.7783) with radius about 0.6.
                    verticalLineTo(1.7783f)
                    curveTo(14.4004f, 1.447f, 14.6686f, 1.1787f, 15.0f, 1.1787f)
                    curveTo(15.3314f, 1.1787f, 15.5996f, 1.447f, 15.5996f, 1.7783f)
                    verticalLineTo(5.2783f)
                    curveTo(15.5996f, 5.2836f, 15.5978f, 5.2888f, 15.5977f, 5.294f)
                    curveTo(15.5971f, 5.3143f, 15.5944f, 5.3343f, 15.5918f, 5.3545f)
                    curveTo(15.5892f, 5.375f, 15.5867f, 5.3952f, 15.582f, 5.415f)
                    curveTo(15.578f, 5.4323f, 15.572f, 5.4489f, 15.5664f, 5.4658f)
                    curveTo(15.5602f, 5.4847f, 15.5549f, 5.5035f, 15.5469f, 5.5215f)
                    curveTo(15.5383f, 5.5408f, 15.5273f, 5.5587f, 15.5166f, 5.5772f)
                    curveTo(15.5075f, 5.5928f, 15.4987f, 5.6083f, 15.4883f, 5.6231f)
                    curveTo(15.4774f, 5.6385f, 15.4647f, 5.6525f, 15.4522f, 5.667f)
                    curveTo(15.4389f, 5.6825f, 15.4259f, 5.6979f, 15.4111f, 5.7119f)
                    curveTo(15.4065f, 5.7163f, 15.4033f, 5.7223f, 15.3984f, 5.7266f)
                    curveTo(15.3877f, 5.7361f, 15.3745f, 5.7424f, 15.3633f, 5.751f)
                    curveTo(15.3483f, 5.7626f, 15.3335f, 5.7741f, 15.3174f, 5.7842f)
                    curveTo(15.3005f, 5.7948f, 15.2832f, 5.8038f, 15.2656f, 5.8125f)
                    curveTo(15.248f, 5.8213f, 15.2305f, 5.8299f, 15.2119f, 5.8369f)
                    curveTo(15.1948f, 5.8434f, 15.1776f, 5.8487f, 15.1602f, 5.8535f)
                    curveTo(15.1381f, 5.8597f, 15.1158f, 5.8646f, 15.0928f, 5.8682f)
                    curveTo(15.0772f, 5.8706f, 15.0616f, 5.8719f, 15.0459f, 5.8731f)
                    curveTo(15.0307f, 5.8742f, 15.0155f, 5.8779f, 15.0f, 5.8779f)
                    // Bottom edge of the arrowhead's horizontal bar, which ends in a rounded cap
                    // at x 11.5 and comes back along y 4.6787, so the bar is 1.2 units thick.
                    horizontalLineTo(11.5f)
                    curveTo(11.1686f, 5.8779f, 10.9004f, 5.6097f, 10.9004f, 5.2783f)
                    curveTo(10.9004f, 4.947f, 11.1686f, 4.6787f, 11.5f, 4.6787f)
                    horizontalLineTo(13.6533f)
                    curveTo(13.2496f, 4.2352f, 12.8079f, 3.7571f, 12.5254f, 3.4746f)
                    curveTo(11.3666f, 2.3158f, 9.7675f, 1.5996f, 8.0f, 1.5996f)
                    // Inner edge of the ring, radius 6.4004; the control offset 3.5346 is about
                    // 0.5523 × 6.4004, the usual factor for drawing a quarter circle with one
                    // cubic curve.
                    curveTo(4.4654f, 1.5996f, 1.5996f, 4.4654f, 1.5996f, 8.0f)
                    curveTo(1.5996f, 11.5346f, 4.4654f, 14.4004f, 8.0f, 14.4004f)
                    curveTo(9.7675f, 14.4004f, 11.3666f, 13.6842f, 12.5254f, 12.5254f)
                    // Rounded cap that ends the ring at the lower right, turning from the inner
                    // edge back onto the outer edge.
                    curveTo(12.7597f, 12.2911f, 13.1397f, 12.2911f, 13.374f, 12.5254f)
                    curveTo(13.6084f, 12.7597f, 13.6083f, 13.1397f, 13.374f, 13.374f)
                    curveTo(11.9994f, 14.7487f, 10.0985f, 15.5996f, 8.0f, 15.5996f)
                    curveTo(3.8027f, 15.5996f, 0.4004f, 12.1974f, 0.4004f, 8.0f)
                    curveTo(0.4004f, 3.8027f, 3.8027f, 0.4004f, 8f, 0.4004f)
                    close()
                } }.build()
        return _Refresh!!
    }

/**
 * Holds the built image; null means it has not been built yet, which the getter tests on each
 * read.
 */
private var _Refresh: ImageVector? = null
