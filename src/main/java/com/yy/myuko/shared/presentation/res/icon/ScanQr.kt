/*
 * Builds a QR-scanner icon as a 20×20 dp vector image, cached in the private nullable field below:
 * the getter returns it when set and otherwise builds and stores it. The single path is
 * stroke-only and draws four corner brackets and a horizontal line across the middle.
 */
package com.yy.myuko.shared.presentation.res.icon

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.vector.DefaultFillType
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

val AppIcons.ScanQr: ImageVector
    get() {
        if (_ScanQr != null) return _ScanQr!!
        // No fill and a round-capped stroke 1.4 units wide; with half-width 0.7, the scan line's
        // caps reach x 1.8 and 18.2, still inside the viewport.
        _ScanQr = ImageVector.Builder("ScanQr",
                20.dp, 20.dp,
                viewportWidth = 20f, viewportHeight =
                20f).apply { path(fill = null, fillAlpha = DefaultAlpha,
                stroke = SolidColor(Color(0xFF1A1A1A)), strokeLineWidth = 1.4f, strokeLineCap =
                StrokeCap.Round, strokeLineJoin = StrokeJoin.Round, pathFillType =
                DefaultFillType) {
            // Each bracket is its own subpath begun by moveTo, so strokes are not joined between
            // corners; a 1.5-radius quarter arc links two 2-unit legs, for example (3.5, 7) up to
            // (3.5, 5), arc to (5, 3.5), then across to (7, 3.5).
            moveTo(3.5f, 7f)
            verticalLineTo(5f)
            arcTo(1.5f, 1.5f, 0f, isMoreThanHalf = false, isPositiveArc = true, 5f, 3.5f)
            horizontalLineTo(7f)
            moveTo(13f, 3.5f)
            horizontalLineTo(15f)
            arcTo(1.5f, 1.5f, 0f, isMoreThanHalf = false, isPositiveArc = true, 16.5f, 5f)
            verticalLineTo(7f)
            moveTo(16.5f, 13f)
            verticalLineTo(15f)
            arcTo(1.5f, 1.5f, 0f, isMoreThanHalf = false, isPositiveArc = true, 15f, 16.5f)
            horizontalLineTo(13f)
            moveTo(7f, 16.5f)
            horizontalLineTo(5f)
            arcTo(1.5f, 1.5f, 0f, isMoreThanHalf = false, isPositiveArc = true, 3.5f, 15f)
            verticalLineTo(13f)
            moveTo(2.5f, 10f)
            horizontalLineTo(17.5f)
        } }.build()
        return _ScanQr!!
    }

private var _ScanQr: ImageVector? = null
