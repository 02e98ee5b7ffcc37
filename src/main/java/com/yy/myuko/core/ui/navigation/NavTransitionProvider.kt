/*
 * Lets a caller supply NavHost transitions by overriding only what it needs: by default nothing
 * animates, the pop transitions reuse the forward ones, and no size transform is given.
 */
package com.yy.myuko.core.ui.navigation

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.SizeTransform
import androidx.navigation.NavBackStackEntry

/**
 * Supplies the transitions that [MyukoNavHost] hands to the NavHost.
 */
interface NavTransitionProvider {
    fun enterTransition(): AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
        { EnterTransition.None }

    fun exitTransition(): AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
        { ExitTransition.None }

    /**
     * Calls enterTransition() itself, so overriding only that one also changes the pop enter
     * transition.
     */
    fun popEnterTransition(): AnimatedContentTransitionScope<NavBackStackEntry>.() -> EnterTransition =
        enterTransition()

    fun popExitTransition(): AnimatedContentTransitionScope<NavBackStackEntry>.() -> ExitTransition =
        exitTransition()

    /**
     * Returns null itself, not a lambda that yields null, when no size transform is wanted.
     */
    fun sizeTransform(): (AnimatedContentTransitionScope<NavBackStackEntry>.() -> SizeTransform?)? = null

    companion object {
        /** No animation at all. */
        val none: NavTransitionProvider = object : NavTransitionProvider {}
    }
}
