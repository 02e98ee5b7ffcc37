package com.yy.myuko.core.ui.navigation

import androidx.compose.runtime.Composable

/**
 * A route that runs its own composable side effect when its destination is shown.
 */
interface RouteComposeEffect {
    @Composable
    fun ComposeEffect()

    /** Same as [ComposeEffect]. */
    @Composable
    fun Effect() = ComposeEffect()

    /** Same as [ComposeEffect]. */
    @Composable
    fun applyEffect() = ComposeEffect()

    /** Same as [ComposeEffect]. */
    @Composable
    fun applyEffectIn() = ComposeEffect()
}
