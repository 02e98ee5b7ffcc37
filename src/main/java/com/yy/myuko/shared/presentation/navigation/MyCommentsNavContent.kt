/*
 * Renders the my-comments screen for one back-stack entry, decoding its route first and giving the
 * screen a back callback built from the navigator.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import util.applyEffectInReplaceGroup
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.mycomment.MyCommentsScreen

class MyCommentsNavContent(
    private val entry: NavBackStackEntry,
    private val navigator: MyukoNavigator,
) {

    @Composable
    operator fun invoke() {
        // Decodes the entry's arguments into MyCommentsRouter; if the route also implements
        // RouteComposeEffect, it is passed to applyEffectInReplaceGroup during this composition.
        val page = entry.toRoute<MyCommentsRouter>().apply {
            (this as? RouteComposeEffect)?.let { applyEffectInReplaceGroup(it) }
        }
        // Keyed on navigator, so the callback from myCommentsBackCallback is reused across
        // recompositions and rebuilt only when a different navigator arrives.
        val onBack = remember(navigator) { myCommentsBackCallback(navigator) }

        MyCommentsScreen(
            onBack = onBack,
        )
    }
}
