package com.yy.myuko.core.ui.foundation.animate

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Screen transitions: forward slides in from the end, a pop slides back toward the end.
 */
@Immutable
class NavigationMotionScheme(
    val enterTransition: EnterTransition =
        slideInHorizontally(tween(300, easing = EmphasizedEasing)) { it } + fadeIn(tween(150)),
    val exitTransition: ExitTransition =
        slideOutHorizontally(tween(300, easing = EmphasizedEasing)) { -it / 4 },
    val popEnterTransition: EnterTransition =
        slideInHorizontally(tween(300, easing = EmphasizedEasing)) { -it / 4 },
    val popExitTransition: ExitTransition =
        slideOutHorizontally(tween(300, easing = EmphasizedEasing)) { it } + fadeOut(tween(150, delayMillis = 150)),
)

/**
 * No default scheme exists, so a scheme must be provided above any reader or the lookup throws
 * IllegalStateException.
 */
val LocalNavigationMotionScheme: ProvidableCompositionLocal<NavigationMotionScheme> =
    staticCompositionLocalOf { throw IllegalStateException("No LocalNavigationMotionScheme provided") }
