/*
 * Covers the player while it is locked: a full-size invisible click target brings the controls
 * back, optionally with a forward long-press fast skip, and the gesture indicator appears only
 * when both skip and indicator states are supplied. While the controls are visible, an effect
 * hides them again after a delay.
 */
package com.yy.myuko.feature.videoplayer.ui.gesture

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.yy.myuko.feature.videoplayer.ui.ControllerVisibility
import kotlinx.coroutines.delay
import kotlin.time.Duration.Companion.seconds

@Composable
fun LockedScreenGestureHost(
    controllerVisibility: () -> ControllerVisibility,
    setFullVisible: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
    fastSkipState: PlayerFastSkipState? = null,
    indicatorState: GestureIndicatorState? = null,
) {
    Box(
        modifier = Modifier.fillMaxSize(),
    ) {
        // Without a skip state this stays the empty Modifier, so only the click gesture remains.
        val fastSkipGestureModifier =
            fastSkipState?.let { state ->
                Modifier.longPressFastSkip(
                    skipState = state,
                    direction = SkipDirection.FORWARD,
                )
            } ?: Modifier

        Box(
            modifier = modifier
                .then(fastSkipGestureModifier)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {
                        setFullVisible(true)
                    },
                ).fillMaxSize(),
        )

        if (fastSkipState != null && indicatorState != null) {
            PlayerGestureIndicatorHost(
                state = indicatorState,
            )
        }
    }

    // Hide the controls again three seconds after they became visible.
    if (controllerVisibility() == ControllerVisibility.Visible) {
        // The constant key starts the timer once each time this branch enters composition; if
        // visibility changes first, leaving the branch cancels it, and returning restarts the full
        // wait.
        LaunchedEffect(true) {
            delay(3.seconds)
            setFullVisible(false)
        }
    }
}
