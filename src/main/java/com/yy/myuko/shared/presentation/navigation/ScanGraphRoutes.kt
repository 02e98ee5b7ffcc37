/*
 * Binds the scanner and PC-login confirm destinations. The scanner sends a login code on to the
 * confirm page through NavigateToScanLoginConfirm. The confirm page rebuilds the PC's login info
 * from the router's flat fields.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.shared.domain.pcscan.model.PcScanLoginInfo
import com.yy.myuko.shared.presentation.screen.scan.ScanLoginConfirmScreen
import com.yy.myuko.shared.presentation.screen.scan.ScanScreen

/** QR scanner; a PC login code opens its confirm page. */
@Composable
fun AnimatedContentScope.ScanScreenPage(onNavigateBack: () -> Unit) {
    RouteScope {
        currentRoute<ScanRouter>()
        val navigator = LocalNavigator.current
        // toLogin pushes AuthRouter.login, and back is left to the caller.
        ScanScreen(
            onBack = onNavigateBack,
            toLogin = { navigator.navigate(AuthRouter.login) },
            toLoginConfirm = NavigateToScanLoginConfirm.Implementation(navigator),
        )
    }
}

/** Confirms the PC login of [ScanLoginConfirmRouter.scanCode]; done, it returns to the me tab. */
@Composable
fun AnimatedContentScope.ScanLoginConfirmRoute(onNavigateBack: () -> Unit) {
    RouteScope {
        val route = currentRoute<ScanLoginConfirmRouter>()
        val navigator = LocalNavigator.current
        // The four nullable router fields go into PcScanLoginInfo unchanged. Back returns to the
        // scanner through the caller, while finishing goes to the me tab through
        // navigateToMainPage.
        ScanLoginConfirmScreen(
            scanCode = route.scanCode,
            info = PcScanLoginInfo(
                pcDeviceName = route.pcDeviceName,
                platform = route.platform,
                ipRegion = route.ipRegion,
                createdAt = route.createdAt,
            ),
            onBackToScan = onNavigateBack,
            onExitToMe = { navigateToMainPage(navigator, MainRouter.me) },
        )
    }
}
