/*
 * Shows the card-redeem screen for a back-stack entry. The animated scope is published first, then
 * the route is decoded and its optional effect applied, and the screen receives a back action tied
 * to the navigator.
 */
package com.yy.myuko.shared.presentation.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute

import support.applyEffectInReplaceGroup
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.navigation.MyukoNavigator
import com.yy.myuko.core.ui.navigation.RouteComposeEffect
import com.yy.myuko.shared.presentation.screen.cardredeem.CardRedeemScreen

class CardRedeemDestination(
    private val navigator: MyukoNavigator,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            // The route is decoded from the entry's arguments. If it does not implement
            // RouteComposeEffect, the cast yields null and no effect runs.
            val router = entry.toRoute<CardRedeemRouter>()
            (router as? RouteComposeEffect)?.applyEffectInReplaceGroup()

            // Rebuilt only when the navigator changes, otherwise reused across recompositions.
            val onBack = remember(navigator) { CardRedeemBackAction(navigator) }
            CardRedeemScreen(onBack = onBack)
        }
    }
}
