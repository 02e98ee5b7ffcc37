/*
 * Draws an indeterminate spinner: a 270° arc whose start angle turns one full circle per second,
 * optionally over a full-circle track. The second overload only renames the arc color parameter
 * and always leaves the track transparent.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** 不定进度的环形加载指示器：一段 270° 的弧持续旋转，[trackColor] 画整圈底环。 */
@Composable
fun RingProgressIndicator(
    modifier: Modifier = Modifier.size(24.dp),
    color: Color = LocalContentColor.current,
    strokeWidth: Dp = 2.dp,
    trackColor: Color = Color.Transparent,
) {
    // Linear easing keeps the speed constant, and restarting from 360° lands on the same angle as
    // 0°, so the loop shows no jump.
    val rotation = rememberInfiniteTransition(label = "RingProgressIndicator").animateFloat(
        initialValue = 0f,
        targetValue = 360f,
        animationSpec = infiniteRepeatable(tween(1000, easing = LinearEasing), RepeatMode.Restart),
        label = "RingRotation",
    )
    Canvas(modifier) {
        val stroke = Stroke(width = strokeWidth.toPx(), cap = StrokeCap.Round)
        // The arc is inset by half the stroke so the stroke's outer edge stays inside the canvas:
        // a 24 px canvas with a 2 px stroke draws the arc in a 22 px box at (1, 1).
        val inset = stroke.width / 2
        val arcSize = androidx.compose.ui.geometry.Size(size.width - stroke.width, size.height - stroke.width)
        val topLeft = androidx.compose.ui.geometry.Offset(inset, inset)
        // A transparent track is skipped rather than drawn invisibly.
        if (trackColor != Color.Transparent) {
            drawArc(trackColor, 0f, 360f, false, topLeft, arcSize, style = stroke)
        }
        drawArc(color, rotation.value, 270f, false, topLeft, arcSize, style = stroke)
    }
}

/** [indicatorColor] 为弧的颜色，同 [color]。 */
@Composable
fun RingProgressIndicator(
    modifier: Modifier = Modifier.size(24.dp),
    indicatorColor: Color,
    strokeWidth: Dp = 2.dp,
) = RingProgressIndicator(modifier = modifier, color = indicatorColor, strokeWidth = strokeWidth)
