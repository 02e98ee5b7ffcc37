/*
 * Supplies the four transition lambdas that NavTransitionProvider requires. Each lambda runs in
 * the transition scope and asks resolveTransitionKind which kind applies to its operation and to
 * the routes on both sides. It then maps Default to the matching NavigationMotionScheme
 * transition, Fade to a 200 ms fade and None to no animation.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.navigation.NavBackStackEntry
import com.yy.myuko.core.ui.foundation.animate.NavigationMotionScheme
import com.yy.myuko.core.ui.navigation.NavTransitionProvider

// Picks the default motion, a short fade or no transition depending on the routes involved.
class AppNavTransitionProvider(
    private val navMotionScheme: NavigationMotionScheme
) : NavTransitionProvider {
    /**
     * Returns a lambda rather than a transition, so the kind is resolved afresh for every
     * navigation from that animation's initial and target entries.
     */
    override fun enterTransition(): AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
        when (resolveTransitionKind(this, AppNavTransitionOperation.Enter)) {
            AppNavTransitionKind.Default -> navMotionScheme.enterTransition
            // tween(200) is 200 milliseconds, and all four lambdas use this same fade duration.
            AppNavTransitionKind.Fade -> fadeIn(animationSpec = tween(200))
            AppNavTransitionKind.None -> EnterTransition.None
        }
    }

    override fun exitTransition(): AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
        when (resolveTransitionKind(this, AppNavTransitionOperation.Exit)) {
            AppNavTransitionKind.Default -> navMotionScheme.exitTransition
            AppNavTransitionKind.Fade -> fadeOut(animationSpec = tween(200))
            AppNavTransitionKind.None -> ExitTransition.None
        }
    }

    /**
     * Pop transitions run on back navigation, and here Default takes the scheme's pop variants
     * instead of the forward ones.
     */
    override fun popEnterTransition(): AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition = {
        when (resolveTransitionKind(this, AppNavTransitionOperation.PopEnter)) {
            AppNavTransitionKind.Default -> navMotionScheme.popEnterTransition
            AppNavTransitionKind.Fade -> fadeIn(animationSpec = tween(200))
            AppNavTransitionKind.None -> EnterTransition.None
        }
    }

    override fun popExitTransition(): AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition = {
        when (resolveTransitionKind(this, AppNavTransitionOperation.PopExit)) {
            AppNavTransitionKind.Default -> navMotionScheme.popExitTransition
            AppNavTransitionKind.Fade -> fadeOut(animationSpec = tween(200))
            AppNavTransitionKind.None -> ExitTransition.None
        }
    }
}
