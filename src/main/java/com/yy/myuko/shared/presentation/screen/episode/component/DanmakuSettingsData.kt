/*
 * Holds fixed five-step slider tables for the danmaku display area, opacity, font size and speed,
 * each pairing a numeric value with a label. findClosestStepIndex turns a stored config value into
 * a slider position. The with* extensions turn a chosen position back into a copied DanmakuConfig
 * that carries that step's value.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.ui.unit.sp
import com.yy.myuko.feature.danmaku.config.DanmakuConfig
import kotlin.math.abs

val DanmakuDisplayAreaSteps = listOf(
    DanmakuSliderStep(0.2f, "20%"),
    DanmakuSliderStep(0.4f, "40%"),
    DanmakuSliderStep(0.6f, "60%"),
    DanmakuSliderStep(0.8f, "80%"),
    DanmakuSliderStep(1f, "100%"),
)

val DanmakuOpacitySteps = listOf(
    DanmakuSliderStep(0.2f, "20%"),
    DanmakuSliderStep(0.4f, "40%"),
    DanmakuSliderStep(0.6f, "60%"),
    DanmakuSliderStep(0.8f, "80%"),
    DanmakuSliderStep(1f, "100%"),
)

val DanmakuFontSizeSteps = listOf(
    DanmakuSliderStep(12f, "极小"),
    DanmakuSliderStep(14f, "较小"),
    DanmakuSliderStep(18f, "适中"),
    DanmakuSliderStep(22f, "较大"),
    DanmakuSliderStep(26f, "极大"),
)

val DanmakuSpeedSteps = listOf(
    DanmakuSliderStep(30f, "极慢"),
    DanmakuSliderStep(50f, "较慢"),
    DanmakuSliderStep(88f, "适中"),
    DanmakuSliderStep(130f, "较快"),
    DanmakuSliderStep(180f, "极快"),
)

fun List<DanmakuSliderStep>.findClosestStepIndex(value: Float): Int {
    // Picks the step with the smallest absolute distance to value. For example, speed 100 is 12
    // from 88 and 30 from 130, so it gives index 2. On a tie the earlier index wins, and an empty
    // list gives 0.
    return indices.minByOrNull { index -> abs(this[index].value - value) } ?: 0
}

/**
 * index must be in 0..4; any other value makes the list lookup throw.
 */
fun DanmakuConfig.withDisplayArea(index: Int): DanmakuConfig {
    return copy(displayArea = DanmakuDisplayAreaSteps[index].value)
}

fun DanmakuConfig.withFontSize(index: Int): DanmakuConfig {
    // The step value is read as a font size in sp.
    return copy(style = style.copy(fontSize = DanmakuFontSizeSteps[index].value.sp))
}

fun DanmakuConfig.withOpacity(index: Int): DanmakuConfig {
    return copy(style = style.copy(alpha = DanmakuOpacitySteps[index].value))
}

fun DanmakuConfig.withSpeed(index: Int): DanmakuConfig {
    return copy(speedDpPerSecond = DanmakuSpeedSteps[index].value)
}
