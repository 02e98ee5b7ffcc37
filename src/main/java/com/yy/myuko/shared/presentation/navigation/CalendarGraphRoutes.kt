/*
 * Puts the release calendar into the nav graph. Episode taps go to the caller's onToEpisode, and
 * back pops one entry.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreen

/** Release calendar as a page of its own; "to main" returns to the home tab. */
@Composable
fun AnimatedContentScope.CalendarScreenPage(
    onToEpisode: (videoId: String) -> Unit,
    onNavigate: (pageUrl: String, jumpType: String, jumpId: String) -> Unit,
    onOpenSearch: (tag: String?) -> Unit,
) {
    RouteScope {
        currentRoute<CalendarRouter>()
        val navigator = LocalNavigator.current
        // toMain writes home as the requested tab, then pops everything above MainRouter while
        // keeping MainRouter, so the calendar page is removed.
        CalendarScreen(
            toEpisodePlay = onToEpisode,
            onBack = { navigator.popBackStack() },
            toMain = { navigateToMainPage(navigator, MainRouter.home) },
        )
    }
}
