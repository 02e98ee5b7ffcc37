package com.yy.myuko.shared.presentation.screen.episode.component

/** One stop of a danmaku settings slider: the config value it sets and the label shown for it. */
data class DanmakuSliderStep(
    val value: Float,
    val label: String,
)

// The step lists and the nearest-step lookup under the names the settings panels use.
val danmakuDisplayAreaSteps: List<DanmakuSliderStep> get() = DanmakuDisplayAreaSteps
val danmakuOpacitySteps: List<DanmakuSliderStep> get() = DanmakuOpacitySteps
val danmakuFontSizeSteps: List<DanmakuSliderStep> get() = DanmakuFontSizeSteps
val danmakuSpeedSteps: List<DanmakuSliderStep> get() = DanmakuSpeedSteps

fun findClosestStepIndex(steps: List<DanmakuSliderStep>, value: Float): Int = steps.findClosestStepIndex(value)
