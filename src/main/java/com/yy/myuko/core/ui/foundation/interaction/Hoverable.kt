/*
 * Turns pointer hover into two plain callbacks. The modifier owns its own interaction source,
 * passes it to the foundation hoverable modifier, and collects its interactions in an effect that
 * calls onHover on Enter and onUnhover on Exit.
 */
package com.yy.myuko.core.ui.foundation.interaction

import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.HoverInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * hover modifier
 *
 * @param onHover called when the pointer starts hovering
 * @param onUnhover called when the pointer stops hovering
 * @return hoverable Modifier
 */
fun Modifier.hoverable(
    onHover: () -> Unit,
    onUnhover: () -> Unit
): Modifier = composed {
    val interactionSource = remember { MutableInteractionSource() }
    // rememberUpdatedState lets the long-running collector call the latest lambdas without
    // restarting the effect when callers pass new ones.
    val currentOnHover by rememberUpdatedState(onHover)
    val currentOnUnhover by rememberUpdatedState(onUnhover)
    // Keyed on a constant, so the collector starts once and is cancelled only when this modifier
    // leaves composition.
    LaunchedEffect(true) {
        interactionSource.interactions.onEach {
            when (it) {
                is HoverInteraction.Enter -> currentOnHover()
                is HoverInteraction.Exit -> currentOnUnhover()
            }
        }.launchIn(this)
    }
    hoverable(interactionSource)
}
