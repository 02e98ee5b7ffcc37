/*
 * Binds the membership-centre destination. Back pops the navigator read from LocalNavigator, and
 * the exchange action goes to the task page through navigateToTaskFromSecondaryPage.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterScreen

/** Membership centre; the exchange sheet's task-centre link opens the task page. */
@Composable
fun AnimatedContentScope.MemberCenterScreenPage(
    onKeepWatching: () -> Unit,
    onContinueWatching: () -> Unit,
    onViewAll: () -> Unit,
    onPackageClick: () -> Unit,
    onOpenPayment: () -> Unit,
    onJumpUrl: () -> Unit,
) {
    RouteScope {
        // The result is unused; the call is made only for the router's composable effect, if the
        // router has one.
        currentRoute<MemberCenterRouter>()
        val navigator = LocalNavigator.current
        MemberCenterScreen(
            onBack = { navigator.popBackStack() },
            onExchange = { navigateToTaskFromSecondaryPage(navigator) },
        )
    }
}
