/*
 * Binds three task destinations: the task centre, wired to the navigator read from LocalNavigator,
 * and the hub and invite pages, which only hand back to the caller's onNavigateBack.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.shared.presentation.screen.welfare.WelfareScreen
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubScreen
import com.yy.myuko.shared.presentation.screen.welfare.invite.InviteScreen

/** Task / welfare centre as a page of its own. */
@Composable
fun AnimatedContentScope.WelfareScreenPage(
    onRecommendClick: (videoId: String) -> Unit,
    onMemberCenter: () -> Unit,
    onCheckIn: () -> Unit,
    onBlindBox: () -> Unit,
    onLotteryEntry: () -> Unit,
    onAppDownload: () -> Unit,
) {
    RouteScope {
        currentRoute<WelfareRouter>()
        val navigator = LocalNavigator.current
        // Back and close both pop one entry. Registration pushes AuthRouter.register, home goes to
        // the main page's home tab, and membership is the caller's onMemberCenter.
        WelfareScreen(
            onBack = { navigator.popBackStack() },
            toGoldCoinDetail = { navigator.navigate(GoldCoinDetailRouter.INSTANCE) },
            onClose = { navigator.popBackStack() },
            toRegister = { navigator.navigate(AuthRouter.register) },
            toHome = { navigateToMainPage(navigator, MainRouter.home) },
            onMembership = onMemberCenter,
        )
    }
}

/** Check-in, blind box, lottery and app-download tasks. */
@Composable
fun AnimatedContentScope.WelfareHubRoute(onNavigateBack: () -> Unit) {
    RouteScope {
        currentRoute<WelfareHubRouter>()
        // As in InviteRoute below, the router is decoded only for its composable effect.
        WelfareHubScreen(onBack = onNavigateBack)
    }
}

/** Invite friends. */
@Composable
fun AnimatedContentScope.InviteRoute(onNavigateBack: () -> Unit) {
    RouteScope {
        currentRoute<InviteRouter>()
        InviteScreen(onBack = onNavigateBack)
    }
}
