/*
 * Builds the home tab icon on a 21 by 21 viewport that matches its dp size, so one path unit is
 * one dp. A half-transparent primary disc is painted first, then a ring and a rounded play
 * triangle are stroked over it in the secondary color. Each call builds a new ImageVector from the
 * two colors given.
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

/**
 * 首页 Tab 图标：播放按钮 + 圆。
 */
public fun AppIcons.Home(primary: Color, secondary: Color): ImageVector =
    ImageVector.Builder(
        name = "Home",
        defaultWidth = 21.0.dp, defaultHeight = 21.0.dp,
        viewportWidth = 21F, viewportHeight = 21F,
    ).apply {
        path(
            fill = SolidColor(primary), fillAlpha = 0.5F,
            stroke = null, strokeAlpha = 0.5F,
            strokeLineWidth = 0.0F,
            strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
            pathFillType = DefaultFillType,
        ) {
            // The disc is centered at (13.5, 14.5) with radius 5: the relative move steps 5 left
            // to (8.5, 14.5), and two half arcs of 10 units go across and back, because one arc
            // that ends where it starts would draw nothing.
            moveTo(13.5F, 14.5F)
            moveToRelative(-5.0F, 0.0F)
            arcToRelative(
                5.0F, 5.0F, 0.0F,
                true, true,
                10.0F, 0.0F,
            )
            arcToRelative(
                5.0F, 5.0F, 0.0F,
                true, true,
                -10.0F, 0.0F,
            )
        }
        path(
            fill = null, fillAlpha = 1.0F,
            stroke = SolidColor(secondary), strokeAlpha = 1.0F,
            strokeLineWidth = 1.6F,
            strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
            pathFillType = DefaultFillType,
        ) {
            // Radius 9.7 plus half the 1.6 stroke gives 10.5, so the ring around (10.5, 10.5) just
            // touches all four viewport edges.
            moveTo(10.5F, 10.5F)
            moveToRelative(-9.7F, 0.0F)
            arcToRelative(
                9.7F, 9.7F, 0.0F,
                true, true,
                19.4F, 0.0F,
            )
            arcToRelative(
                9.7F, 9.7F, 0.0F,
                true, true,
                -19.4F, 0.0F,
            )
        }
        path(
            fill = null, fillAlpha = 1.0F,
            stroke = SolidColor(secondary), strokeAlpha = 1.0F,
            strokeLineWidth = 1.6F,
            strokeLineCap = DefaultStrokeLineCap, strokeLineJoin = DefaultStrokeLineJoin,
            pathFillType = DefaultFillType,
        ) {
            // The curves through x 14.725 round the triangle's right tip, and its flat left side
            // runs along x 7.888.
            moveTo(13.925F, 9.461F)
            curveTo(14.725F, 9.923F, 14.725F, 11.077F, 13.925F, 11.539F)
            lineTo(9.688F, 13.986F)
            curveTo(8.888F, 14.447F, 7.888F, 13.87F, 7.888F, 12.946F)
            verticalLineTo(8.054F)
            curveTo(7.888F, 7.13F, 8.888F, 6.552F, 9.688F, 7.014F)
            lineTo(13.925F, 9.461F)
            close()
        }
    }.build()
