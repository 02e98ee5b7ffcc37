/*
 * Builds the task tab icon on a 21 by 21 viewport: a half-transparent primary disc drawn first,
 * then a secondary gift box painted over it. The box is one filled path made of an outer
 * silhouette and inner sub-paths that cut holes, so its outlines are solid bands rather than
 * strokes, and the disc shows through the holes that lie over it.
 */
package com.yy.myuko.shared.presentation.res.icon.dynamic.main

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.DefaultStrokeLineCap
import androidx.compose.ui.graphics.vector.DefaultStrokeLineJoin
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import com.yy.myuko.shared.presentation.res.icon.AppIcons

/** 任务 Tab 图标：礼物盒 + 圆 */
public fun AppIcons.Task(primary: Color, secondary: Color): ImageVector = ImageVector.Builder(
    name = "Task", defaultWidth = 21.dp, defaultHeight = 21.dp, viewportWidth = 21f, viewportHeight = 21f,
).apply {
    // 半透明圆
    path(fill = SolidColor(primary), fillAlpha = 0.5f, stroke = null, strokeAlpha = 0.5f, strokeLineWidth = 0f,
        strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin, pathFillType = DefaultFillType) {
        // Four cubic curves approximate a circle of radius 5 around (13.5, 15.5); each control
        // point sits 2.761 from its anchor, about 0.552 times the radius.
        moveTo(18.5f, 15.5f)
        curveTo(18.5f, 18.261f, 16.261f, 20.5f, 13.5f, 20.5f)
        curveTo(10.739f, 20.5f, 8.5f, 18.261f, 8.5f, 15.5f)
        curveTo(8.5f, 12.739f, 10.739f, 10.5f, 13.5f, 10.5f)
        curveTo(16.261f, 10.5f, 18.5f, 12.739f, 18.5f, 15.5f)
        close()
    }
    // 礼物盒轮廓
    path(fill = SolidColor(secondary), fillAlpha = 1f,
        stroke = null, strokeAlpha = 1f, strokeLineWidth = 0f,
        strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
        pathFillType = DefaultFillType) {
        // Starting at the top of the left bow loop, the silhouette runs clockwise on screen, over
        // the knot at (10.5, 1.306), down the right side and back along the bottom.
        moveTo(8.024f, 0f)
        curveTo(9.052f, 0f, 9.959f, 0.517f, 10.5f, 1.306f)
        curveTo(11.041f, 0.517f, 11.948f, 0f, 12.976f, 0f)
        horizontalLineTo(13.275f)
        lineTo(13.43f, 0.004f)
        curveTo(15.015f, 0.084f, 16.275f, 1.395f, 16.275f, 3f)
        verticalLineTo(3.315f)
        curveTo(16.275f, 4.06f, 16.002f, 4.738f, 15.554f, 5.263f)
        horizontalLineTo(19f)
        curveTo(20.105f, 5.263f, 21f, 6.158f, 21f, 7.263f)
        verticalLineTo(9.578f)
        curveTo(21f, 10.614f, 20.213f, 11.466f, 19.204f, 11.568f)
        lineTo(19.174f, 11.569f)
        verticalLineTo(18f)
        curveTo(19.174f, 19.546f, 17.92f, 20.8f, 16.374f, 20.8f)
        horizontalLineTo(4.624f)
        curveTo(3.078f, 20.8f, 1.824f, 19.546f, 1.824f, 18f)
        verticalLineTo(11.569f)
        lineTo(1.796f, 11.568f)
        curveTo(0.787f, 11.466f, 0f, 10.614f, 0f, 9.578f)
        verticalLineTo(7.263f)
        curveTo(0f, 6.158f, 0.895f, 5.263f, 2f, 5.263f)
        horizontalLineTo(5.446f)
        curveTo(4.998f, 4.738f, 4.725f, 4.06f, 4.725f, 3.315f)
        verticalLineTo(3f)
        curveTo(4.725f, 1.395f, 5.985f, 0.084f, 7.57f, 0.004f)
        lineTo(7.725f, 0f)
        horizontalLineTo(8.024f)
        close()
        // 盒体左半
        moveTo(3.424f, 18f)
        curveTo(3.424f, 18.663f, 3.961f, 19.2f, 4.624f, 19.2f)
        // The box halves end at x 9.699 and start again at 11.299, which leaves a center band 1.6
        // wide; the walls at x 1.824 and 3.424 are also 1.6 apart.
        horizontalLineTo(9.699f)
        verticalLineTo(11.578f)
        horizontalLineTo(3.424f)
        verticalLineTo(18f)
        close()
        // 盒体右半
        moveTo(11.299f, 19.2f)
        horizontalLineTo(16.374f)
        curveTo(17.037f, 19.2f, 17.574f, 18.663f, 17.574f, 18f)
        verticalLineTo(11.578f)
        horizontalLineTo(11.299f)
        verticalLineTo(19.2f)
        close()
        // 盒盖
        moveTo(2f, 6.862f)
        curveTo(1.779f, 6.862f, 1.6f, 7.042f, 1.6f, 7.263f)
        verticalLineTo(9.578f)
        curveTo(1.6f, 9.799f, 1.779f, 9.979f, 2f, 9.979f)
        horizontalLineTo(9.699f)
        verticalLineTo(6.862f)
        horizontalLineTo(2f)
        close()
        moveTo(11.299f, 9.979f)
        horizontalLineTo(19f)
        curveTo(19.221f, 9.979f, 19.4f, 9.799f, 19.4f, 9.578f)
        verticalLineTo(7.263f)
        curveTo(19.4f, 7.042f, 19.221f, 6.862f, 19f, 6.862f)
        horizontalLineTo(11.299f)
        verticalLineTo(9.979f)
        close()
        // 顶部结
        moveTo(12.976f, 1.6f)
        curveTo(12.202f, 1.6f, 11.575f, 2.227f, 11.575f, 3f)
        verticalLineTo(4.716f)
        horizontalLineTo(13.275f)
        curveTo(14.049f, 4.716f, 14.676f, 4.089f, 14.676f, 3.315f)
        verticalLineTo(3f)
        curveTo(14.676f, 2.227f, 14.049f, 1.6f, 13.275f, 1.6f)
        horizontalLineTo(12.976f)
        close()
        moveTo(7.725f, 1.6f)
        curveTo(6.951f, 1.6f, 6.324f, 2.227f, 6.324f, 3f)
        verticalLineTo(3.315f)
        curveTo(6.324f, 4.089f, 6.951f, 4.716f, 7.725f, 4.716f)
        horizontalLineTo(9.425f)
        verticalLineTo(3f)
        curveTo(9.425f, 2.227f, 8.798f, 1.6f, 8.024f, 1.6f)
        horizontalLineTo(7.725f)
        close()
    }
}.build()
