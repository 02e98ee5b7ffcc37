/*
 * Blurs the modified content on Android 12 (API S) and later. On older versions it draws an
 * inverseOnSurface background instead, and a zero-alpha layer hides the content behind it.
 */
package com.yy.myuko.core.ui.foundation.effect

import android.os.Build

import androidx.compose.foundation.background
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp

@Composable
internal fun Modifier.blurEffect(
    radius: Dp,
    edgeTreatment: BlurredEdgeTreatment,
): Modifier = then(
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        // Only this branch uses radius and edgeTreatment; the fallback ignores both.
        Modifier.blur(radius = radius, edgeTreatment = edgeTreatment)
    } else {
        // 低版本不支持 blur：绘制背景色，并隐藏其后的内容。
        Modifier
            .background(MaterialTheme.colorScheme.inverseOnSurface)
            .graphicsLayer(alpha = 0f)
    },
)
