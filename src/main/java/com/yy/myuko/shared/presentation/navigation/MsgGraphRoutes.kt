/*
 * Binds the message-centre destination. Back pops the navigator read from LocalNavigator, and a
 * message's collection link passes its card id to the caller's onSkinDetailClick.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.navigation.LocalNavigator
import com.yy.myuko.shared.presentation.screen.msg.MsgCenterScreen

/** Message centre; a message's linked item (a skin card) opens through [onSkinDetailClick]. */
@Composable
fun AnimatedContentScope.MsgScreenPage(onSkinDetailClick: (cardId: String) -> Unit) {
    RouteScope {
        currentRoute<MsgRouter>()
        val navigator = LocalNavigator.current
        MsgCenterScreen(
            onBackClick = { navigator.popBackStack() },
            onOpenCollectionPage = onSkinDetailClick,
        )
    }
}
