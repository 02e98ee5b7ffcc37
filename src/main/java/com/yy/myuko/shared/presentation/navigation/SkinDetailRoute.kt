/*
 * Renders the skin detail screen for the skin id held by the router and sends its back action to
 * navigateUp on the navigator.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.presentation.screen.skinstore.detail.SkinDetailScreen

class SkinDetailRoute(
    private val router: SkinDetailRouter,
    private val navigator: MyukoNavigator
) {
    @Composable
    operator fun invoke() {
        SkinDetailScreen(
            skinId = router.skinId,
            onBack = { navigator.navigateUp() }
        )
    }
}
