package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.shared.presentation.screen.membercenter.MemberCenterScreen

/** Membership centre; exchanging a code opens card redeem. */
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
        currentRoute<MemberCenterRouter>()
        val navigator = LocalNavigator.current
        MemberCenterScreen(
            onBack = { navigator.popBackStack() },
            onExchange = { navigator.navigate(CardRedeemRouter.INSTANCE) },
        )
    }
}
