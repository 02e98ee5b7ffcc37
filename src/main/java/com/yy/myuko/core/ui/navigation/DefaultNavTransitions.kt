/*
 * Defines slide animations for navigation destinations, each a 200 ms linear tween. Forward
 * navigation moves content toward the start edge, with the outgoing screen moving only 30% of its
 * slide distance. Popping reverses the direction toward the end edge. The two private pop lambdas
 * are reachable only inside this object.
 */
package com.yy.myuko.core.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.navigation.NavBackStackEntry

/**
 * Holds the transition lambdas as receiver-typed values so they can be passed directly where a
 * navigation host expects AnimatedContentTransitionScope builders.
 */
object DefaultNavTransitions {
    /**
     * The animated entry transition for navigation.
     */
    val enterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition) =
            {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.Start,
                    tween(200, easing = LinearEasing)
                )
            }
    
    /**
     * The animated exit transition for navigation.
     */
    val exitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition) =
            {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.Start,
                    tween(200, easing = LinearEasing),
                    targetOffset = { (it * 0.3f).toInt() }
                )
            }
    
    /**
     * The screen revealed by a pop starts 30% of the full offset away and slides toward the end;
     * for a 1080 px offset, (1080 * 0.3f).toInt() gives a 324 px start.
     */
    private val popEnterTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition) =
            {
                slideIntoContainer(
                    AnimatedContentTransitionScope.SlideDirection.End,
                    tween(200, easing = LinearEasing),
                    initialOffset = { (it * 0.3f).toInt() }
                )
            }
    
    /**
     * The leaving screen on a pop slides the full distance toward the end, with no offset
     * override.
     */
    private val popExitTransition: (AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition) =
            {
                slideOutOfContainer(
                    AnimatedContentTransitionScope.SlideDirection.End,
                    tween(200, easing = LinearEasing)
                )
            }
}
