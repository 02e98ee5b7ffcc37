/*
 * Compose effects watch RenderModeStore and raise player tips. Extension helpers build those tips.
 * Each effect remembers the last value it saw and shows a tip only when a later value is strictly
 * greater, so the first value seen after composition only sets the baseline. The prompt's action
 * asks the store to switch to DIRECT mode.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.yy.myuko.feature.videoplayer.player.RenderMode
import com.yy.myuko.feature.videoplayer.player.RenderModeStore

@Composable
fun RenderModePromptTipEffect(tips: PlayerTipController) {
    val requestId by RenderModeStore.promptRequests.collectAsStateWithLifecycle()
    val shownRequestId = remember { mutableStateOf<Long?>(null) }
    // Reruns on each new request id; the prompt reuses the failed-switch comparison.
    LaunchedEffect(requestId) {
        if (shouldShowRenderModeSwitchFailedTip(shownRequestId.value, requestId)) {
            tips.showRenderModePromptForGl()
        }
        // Stored even when null, so after a null the next id only resets the baseline and shows
        // nothing.
        shownRequestId.value = requestId
    }
}

@Composable
fun RenderModeSwitchFailedTipEffect(tips: PlayerTipController) {
    val renderState by RenderModeStore.state.collectAsStateWithLifecycle()
    val failedSwitches = renderState?.failedSwitches
    val shownFailedSwitch = remember { mutableStateOf<Long?>(null) }
    LaunchedEffect(failedSwitches) {
        // Example: seen 2, now 3 shows the tip; seen null, now 1 does not.
        if (shouldShowRenderModeSwitchFailedTip(shownFailedSwitch.value, failedSwitches)) {
            tips.showRenderModeSwitchFailed()
        }
        // A null count keeps the old baseline, so a later higher count still shows.
        if (failedSwitches != null) {
            shownFailedSwitch.value = failedSwitches
        }
    }
}

fun PlayerTipController.showRenderModePrompt(
    onSwitch: () -> Unit,
    onClose: () -> Unit,
) {
    // Stays up for 8000 ms with an action button; the caller's callbacks are passed straight
    // through.
    show(
        text = "画面不流畅？",
        durationMillis = 8000L,
        actionLabel = "切换到流畅模式",
        onAction = onSwitch,
        onDismiss = onClose,
    )
}

fun PlayerTipController.showRenderModePromptForGl(
    onClose: () -> Unit = {},
) {
    showRenderModePrompt(
        onSwitch = { RenderModeStore.setUserMode(RenderMode.DIRECT, "prompt") },
        onClose = onClose,
    )
}

fun PlayerTipController.showRenderModeSwitchFailed() {
    // Uses the default 5000 ms top placement.
    show("切换失败，已保持原模式")
}

// Only a value above an already observed one counts as new.
fun shouldShowRenderModeSwitchFailedTip(
    shownFailedSwitch: Long?,
    failedSwitches: Long?,
): Boolean =
    shownFailedSwitch != null && failedSwitches != null && failedSwitches > shownFailedSwitch
