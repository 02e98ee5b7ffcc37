/*
 * Runs the PiP state machine as a child of the Active episode state. It forwards a few episode
 * actions to that child and folds the child's state back into the episode state. The merge
 * compares the child's PiP flag with the parent's last copy to find transitions. On entry it hides
 * danmaku and saves the screen mode; on exit it restores both. The auto-enter mapping gates the
 * preference and aspect ratio on the current screen mode.
 */
@file:JvmName("PipStateMachineKt")

package com.yy.myuko.shared.presentation.screen.episode.statemachine.pip

import com.freeletics.flowredux2.BaseBuilder
import com.yy.myuko.feature.videoplayer.ui.pip.PipController
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState

fun <Action : Any> BaseBuilder<EpisodeState.Active, EpisodeState, Action>.startPipStateMachineForActive(
    createPipController: () -> PipController,
    onPipEffect: (PipEffect) -> Unit
) {
    onEnterStartStateMachine(
        {
            // A new controller is made each time the child machine starts, and its support check
            // is written into the child's initial state.
            val pipController = createPipController()
            PipStateMachine(
                pipController = pipController,
                onEffect = onPipEffect,
                initialState = snapshot.pip.copy(
                    isPipSupported = pipController.isPipSupported()
                )
            )
        },
        { action ->
            when {
                action is EpisodeAction.EnterPip -> PipAction.EnterPip(
                    danmakuEnabled = action.danmakuEnabled,
                    sourceRect = action.sourceRect,
                    aspectRatio = action.aspectRatio
                )
                action is EpisodeAction.SetAutoEnterPip -> action.toPipAction()
                // Only a switch to inactive is forwarded, as a clear of auto-enter; active=true
                // maps to null like any other action.
                action is EpisodeAction.ChangeScreenActive && !action.active -> PipAction.ClearAutoEnterPip
                else -> null
            }
        }
    ) { childState ->
        mutate { mergePipChildState(childState) }
    }
}

fun EpisodeState.Active.mergePipChildState(childState: PipState): EpisodeState.Active {
    // Transitions are found by comparing against the parent's stored copy. For example, child true
    // and parent false counts as entered.
    val enteredPip =
        childState.isInPictureInPictureMode && !pip.isInPictureInPictureMode
    val exitedPip =
        !childState.isInPictureInPictureMode && pip.isInPictureInPictureMode

    // The screen mode to restore falls back from the child's value, to the parent's, to the
    // current screenMode. For example, null and null gives the current mode.
    return when {
        // Entering PiP hides danmaku and remembers what to restore on exit.
        enteredPip -> copy(
            danmaku = danmaku.copy(
                isEnabled = false
            ),
            pip = childState.copy(
                danmakuEnabledBeforePip = childState.danmakuEnabledBeforePip ?: danmaku.isEnabled,
                screenModeToRestoreOnExit = childState.screenModeToRestoreOnExit
                    ?: pip.screenModeToRestoreOnExit
                    ?: screenMode
            )
        )

        // Leaving PiP restores the remembered screen mode and danmaku setting.
        exitedPip -> copy(
            screenMode = childState.screenModeToRestoreOnExit
                ?: pip.screenModeToRestoreOnExit
                ?: screenMode,
            danmaku = danmaku.copy(
                isEnabled = pip.danmakuEnabledBeforePip ?: danmaku.isEnabled
            ),
            pip = childState.copy(
                screenModeToRestoreOnExit = null
            )
        )

        else -> {
            // While PiP stays on, values the child reports as null fall back to the parent's
            // remembered ones. Outside PiP, the child's state is taken as it is.
            val pipState = if (childState.isInPictureInPictureMode) {
                childState.copy(
                    danmakuEnabledBeforePip = childState.danmakuEnabledBeforePip
                        ?: pip.danmakuEnabledBeforePip,
                    screenModeToRestoreOnExit = childState.screenModeToRestoreOnExit
                        ?: pip.screenModeToRestoreOnExit
                )
            } else {
                childState
            }
            copy(
                pip = pipState.prepareAutoEnterScreenModeSnapshot(currentScreenMode = screenMode)
            )
        }
    }
}

/**
 * preferred is true only when enabled and the screen mode allows auto-enter. For example,
 * enabled=true in a disallowed mode gives preferred=false and a null aspectRatio, while enabled
 * stays true.
 */
fun EpisodeAction.SetAutoEnterPip.toPipAction(): PipAction.SetAutoEnterPip {
    val isInNormalScreenMode =
        enabled && screenMode.allowsAutoEnterPip

    return PipAction.SetAutoEnterPip(
        enabled = enabled,
        preferred = isInNormalScreenMode,
        aspectRatio = aspectRatio?.takeIf { isInNormalScreenMode }
    )
}
