/*
 * Renders the skin store screen and wires its callbacks: back goes up one level, and choosing a
 * skin navigates to a new SkinDetailRouter for that id.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreen

class SkinStoreRoute(
    private val navigator: MyukoNavigator
) {
    @Composable
    operator fun invoke() {
        SkinStoreScreen(
            onBack = { navigator.navigateUp() },
            onOpenSkinDetail = { skinId ->
                navigator.navigate(router = SkinDetailRouter(skinId = skinId))
            }
        )
    }
}
