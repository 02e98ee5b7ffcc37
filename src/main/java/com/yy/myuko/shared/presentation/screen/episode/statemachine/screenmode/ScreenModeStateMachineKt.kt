/*
 * Runs a fresh ScreenModeStateMachine as a child of the episode state machine whenever the
 * enclosing state is entered. It translates four episode actions into child actions and copies
 * each mode the child produces back into EpisodeState.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.screenmode

import com.freeletics.flowredux2.BaseBuilder
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState
import com.yy.myuko.shared.presentation.screen.episode.statemachine.pip.clearAutoEnterOutsideSupportedModes

/** Starts the screenMode SM when the state is entered. */
fun <Action : Any> BaseBuilder<in EpisodeState, EpisodeState, Action>.startScreenModeStateMachine(
    onEffect: (ScreenModeEffect) -> Unit,
) {
    // Takes three lambdas: the child factory, the action bridge (returning null keeps unrelated
    // episode actions away from the child), and the write-back that receives each child state.
    onEnterStartStateMachine(
        {
            // The child starts from the screenMode stored in the parent at the moment of entry, so
            // it continues from that mode rather than a fixed default.
            ScreenModeStateMachine(
                onEffect = onEffect,
                initialState = snapshot.screenMode,
            )
        },
        // Bridges an incoming EpisodeAction to a ScreenModeAction; null for unrelated actions.
        { action ->
            when (action) {
                is EpisodeAction.ChangeViewportRatio -> ScreenModeAction.ChangeViewportRatio(action.isWide)
                is EpisodeAction.SetFullscreen -> ScreenModeAction.SetFullscreen(
                    action.isWide,
                    action.isFull,
                )

                is EpisodeAction.PressBack -> ScreenModeAction.PressBack.INSTANCE
                is EpisodeAction.ReapplyScreenMode -> ScreenModeAction.ReapplyScreenMode.INSTANCE
                else -> null
            }
        },
    ) { mode ->
        // Write-back: copies child mode into parent EpisodeState (Active or Idle branch).
        mutate {
            // Active and Idle are handled alike; pip is recomputed from the new mode on every
            // write-back so it stays in step with screenMode.
            when (this) {
                is EpisodeState.Active ->
                    copy(
                        screenMode = mode,
                        pip = pip.clearAutoEnterOutsideSupportedModes(mode),
                    )
                is EpisodeState.Idle ->
                    copy(
                        screenMode = mode,
                        pip = pip.clearAutoEnterOutsideSupportedModes(mode),
                    )
            }
        }
    }
}
