package com.yy.myuko.core.ui.foundation.animate

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Has no usable default, so reading it without an enclosing provider throws; every reader must sit
 * inside one. Fails fast rather than returning a placeholder scope.
 */
val LocalAnimatedVisibilityScope: ProvidableCompositionLocal<AnimatedVisibilityScope> =
    staticCompositionLocalOf { throw IllegalStateException("AnimatedVisibilityScope is not provided") }
