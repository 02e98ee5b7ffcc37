package com.yy.myuko.core.ui.foundation.animate

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing

/** Material 3 standard easing. */
val standardEasing: Easing = CubicBezierEasing(0.2f, 0f, 0f, 1f)

/** Material 3 emphasized easing (single-curve form). */
val EmphasizedEasing: Easing = CubicBezierEasing(0.2f, 0f, 0f, 1f)
