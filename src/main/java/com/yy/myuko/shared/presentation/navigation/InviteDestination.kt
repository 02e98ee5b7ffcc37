/*
 * Shows the invite screen for a back-stack entry. The scope is published to descendants, the
 * invite route is decoded and its optional effect applied, and then the screen receives a
 * navigator-bound back action.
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
import com.yy.myuko.shared.presentation.screen.welfare.invite.InviteScreen

/**
 * Compose entry for [InviteRouter].
 */
class InviteDestination(
    private val navigator: MyukoNavigator,
) : @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        CompositionLocalProvider(LocalAnimatedVisibilityScope provides scope) {
            // toRoute decodes InviteRouter from the entry's arguments. The effect call happens
            // only when the route implements RouteComposeEffect.
            val router = entry.toRoute<InviteRouter>()
            (router as? RouteComposeEffect)?.applyEffectInReplaceGroup()

            // Remembered per navigator, so the screen receives a stable callback across
            // recompositions.
            val onBack = remember(navigator) { InviteBackAction(navigator) }
            InviteScreen(onBack = onBack)
        }
    }
}
