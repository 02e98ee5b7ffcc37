/*
 * Draws a short heart burst at each point stored in a DoubleTapLikeEffectState. The overlay draws
 * one AnimatedHeart per entry in state.hearts. Each heart runs its own 800 ms linear animation and
 * then removes itself from the state through removeHeart.
 */
package com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.component

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.playLike

private val HeartColor = Color(0xFFFF4757)

@Composable
fun rememberDoubleTapLikeEffectState(): DoubleTapLikeEffectState =
    remember { DoubleTapLikeEffectState() }

@Composable
fun DoubleTapLikeOverlay(
    state: DoubleTapLikeEffectState,
    modifier: Modifier = Modifier,
) {
    val density = LocalDensity.current
    Box(modifier = modifier.fillMaxSize()) {
        for (heart in state.hearts) {
            // Keying by id lets the remaining hearts keep their Animatable progress when the
            // oldest is dropped, so they do not restart.
            key(heart.id) {
                AnimatedHeart(
                    heart = heart,
                    density = density.density,
                    onFinished = { state.removeHeart(heart.id) },
                )
            }
        }
    }
}

@Composable
private fun AnimatedHeart(
    heart: HeartData,
    density: Float,
    onFinished: () -> Unit,
) {
    val progress = remember { Animatable(0f) }
    val totalDurationMs = 800
    // Keyed on the id, so the effect runs once per heart. When the animation finishes, onFinished
    // takes the heart out of the list.
    LaunchedEffect(heart.id) {
        progress.animateTo(1f, tween(durationMillis = totalDurationMs, easing = LinearEasing))
        onFinished()
    }

    val t = progress.value
    // The pop-in fills the first 19% of the time, about 152 ms. For example, t = 0.095 gives a
    // scale of 0.6, and t = 0.22 gives 1.2 - 0.5 × 0.2 = 1.1.
    val scale = when {
        t < 0.19f -> t / 0.19f * 1.2f        // pop in: 0 → 1.2
        t < 0.25f -> 1.2f - (t - 0.19f) / 0.06f * 0.2f  // settle: 1.2 → 1.0
        else -> 1f
    }
    // After t = 0.25 the heart fades linearly and rises up to 80 dp, converted to pixels. At t =
    // 0.625, alpha is 0.5 and flyY is -40 dp.
    val alpha = if (t < 0.25f) 1f else 1f - (t - 0.25f) / 0.75f
    val flyY = if (t < 0.25f) 0f else -((t - 0.25f) / 0.75f) * (80.dp.value * density)

    val iconSize = 20.dp
    Icon(
        imageVector = AppIcons.playLike,
        contentDescription = null,
        modifier = Modifier
            .offset(
                x = with(Density(density)) { heart.x.toDp() } - iconSize,
                y = with(Density(density)) { (heart.y + flyY).toDp() } - iconSize,
            )
            .size(iconSize * 2)
            .scale(scale)
            .alpha(alpha)
            .rotate(heart.rotation),
        tint = HeartColor,
    )
}
