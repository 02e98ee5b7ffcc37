/*
 * Puts the gold coin statement into the nav graph; back goes to the caller's onNavigateBack.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.shared.presentation.screen.coin.GoldCoinDetailScreen

/** Gold coin statement. */
@Composable
fun AnimatedContentScope.GoldCoinDetailRoute(onNavigateBack: () -> Unit) {
    RouteScope {
        currentRoute<GoldCoinDetailRouter>()
        GoldCoinDetailScreen(onBack = onNavigateBack)
    }
}
