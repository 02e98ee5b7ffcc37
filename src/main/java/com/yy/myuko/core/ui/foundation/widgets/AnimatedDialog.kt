/*
 * Shows dialog content that animates in and out, and keeps the Dialog window until the exit
 * animation ends. A remembered transition state follows the visible flag and is shared with
 * AnimatedVisibility. A snapshot flow watches that state and calls the enter or exit callback
 * whenever a transition settles.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScope
import com.yy.myuko.core.ui.foundation.animate.LocalSharedTransitionScope

import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter

@Composable
fun AnimatedDialog(
    visible: Boolean,
    onDismissRequest: () -> Unit,
    properties: DialogProperties = DialogProperties(),
    enter: EnterTransition = AnimatedDialogDefaults.enter,
    exit: ExitTransition = AnimatedDialogDefaults.exit,
    onEnterAnimationFinished: (() -> Unit)? = null,
    onExitAnimationFinished: (() -> Unit)? = null,
    content: @Composable () -> Unit
) {
    // Starts hidden, so a dialog first composed with visible true still plays its enter animation.
    val state = remember { MutableTransitionState(false) }
    LaunchedEffect(visible) {
        state.targetState = visible
    }

    // Keyed on Unit so one collector outlives changes to visible.
    LaunchedEffect(Unit) {
        snapshotFlow {
            Pair(state.isIdle, state.currentState)
        }.filter {
            // Only idle states pass, so each settled transition emits once; hidden to shown yields
            // (true, true), which fires the enter callback.
            it.first
        }.drop(1).collect {
            // Skip the initial idle state; report only finished transitions
            if (it.second) {
                onEnterAnimationFinished?.invoke()
            } else {
                onExitAnimationFinished?.invoke()
            }
        }
    }

    // Once hidden and idle, the Dialog leaves composition; while exiting it stays so the exit
    // animation can play.
    if (!state.currentState && state.isIdle) return

    Dialog(
        onDismissRequest = onDismissRequest,
        properties = properties,
    ) {
        AnimatedVisibility(
            visibleState = state,
            enter = enter,
            exit = exit
        ) {
            // Inside the dialog window, content gets this visibility scope but no
            // shared-transition scope.
            CompositionLocalProvider(
                LocalSharedTransitionScope provides null,
                LocalAnimatedVisibilityScope provides this
            ) {
                content()
            }
        }
    }

}
