/*
 * Renders the calendar destination: given the enclosing AnimatedContentScope and the back-stack
 * entry, it provides that scope to descendants, decodes the entry as CalendarRouter, lets the
 * route run its own effect, then shows CalendarScreen. Each screen callback becomes a navigator
 * call, so the screen reaches navigation only through these lambdas.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreen

internal class CalendarRouteContent(
    private val navigator: MyukoNavigator,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            val router = entry.toRoute<CalendarRouter>()
            // Routes that carry their own composable side effect run it before the screen
            (router as? RouteComposeEffect)?.applyEffectIn()
            // The selected year travels as the CalendarYearRouter argument, while MessagesRouter
            // is passed as an object with no arguments.
            CalendarScreen(
                onOpenYear = { year -> navigator.to(CalendarYearRouter(year = year)) },
                onBackClick = { navigator.pop() },
                onOpenCollection = { navigator.to(MessagesRouter) },
            )
        }
    }
}
