/*
 * Renders the message-center destination in the same way as the other route contents: the
 * animation scope is provided to the subtree, the entry is decoded as MsgRouter for its optional
 * effect, and MsgCenterScreen is shown with callbacks wired to the navigator.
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
import com.yy.myuko.shared.presentation.screen.msg.MsgCenterScreen

internal class MsgRouteContent(
    private val navigator: MyukoNavigator,
) {
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            val router = entry.toRoute<MsgRouter>()
            // Routes that carry their own composable side effect run it before the screen
            (router as? RouteComposeEffect)?.applyEffectIn()
            // The encryptId the screen reports is passed through unchanged as the CollectionPage
            // argument, and back pops the current entry through the navigator.
            MsgCenterScreen(
                onBackClick = { navigator.pop() },
                onOpenCollectionPage = { encryptId -> navigator.to(CollectionPage(encryptId = encryptId)) },
            )
        }
    }
}
