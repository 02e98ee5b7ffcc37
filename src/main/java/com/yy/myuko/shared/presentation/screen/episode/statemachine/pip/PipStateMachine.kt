/*
 * A FlowRedux state machine that holds picture-in-picture state for an episode screen: it copies
 * the controller's PiP mode into state and turns actions into controller calls and effects. Every
 * handler runs inside the one PipState state. The controller's mode and close-request flows are
 * collected for as long as that state is active. Entering PiP is handed to the host through an
 * EnterPip effect, while leaving PiP always goes through closePipWithoutScreenModeRestore.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.pip

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.feature.videoplayer.ui.pip.PipController

class PipStateMachine(
    private val pipController: PipController,
    private val onEffect: (PipEffect) -> Unit,
    private val initialState: PipState
) : FlowReduxStateMachineFactory<PipState, PipAction>() {
    init {
        spec {
            initializeWith {
                initialState
            }

            inState<PipState> {
                // On start, the controller's auto-enter setting is synced to the initial state's
                // isEnabled and aspectRatio.
                onEnterEffect { state ->
                    pipController.setAutoEnterEnabled(state.autoEnterEnabled, state.autoEnterAspectRatio)
                }

                collectWhileInState(pipController.isInPipMode) { isInPipMode ->
                    mutate { copy(isInPictureInPictureMode = isInPipMode) }
                }

                // A close request from the controller takes the same path as ExitPip, so a request
                // that arrives while not in PiP changes nothing.
                collectWhileInState(pipController.closeRequests) {
                    closePipWithoutScreenModeRestore(this)
                }

                on<PipAction.EnterPip>(ExecutionPolicy.CancelPrevious) { action ->
                    if (!pipController.isPipSupported()) {
                        // On devices without PiP support the action is dropped: no effect is sent
                        // and the auto-enter setting is left alone.
                        return@on noChange()
                    }

                    // Auto-enter is switched off only on the controller before the explicit
                    // request; the state's isEnabled keeps its old value here.
                    pipController.setAutoEnterEnabled(false, null)
                    onEffect(
                        PipEffect.EnterPip(
                            danmakuEnabled = action.danmakuEnabled,
                            sourceRect = action.sourceRect,
                            aspectRatio = action.aspectRatio
                        )
                    )

                    // The state is not changed here; isInPictureInPictureMode only turns true once
                    // the controller's isInPipMode flow reports it.
                    noChange()
                }

                on<PipAction.ExitPip>(ExecutionPolicy.CancelPrevious) {
                    closePipWithoutScreenModeRestore(this)
                }

                on<PipAction.SetAutoEnterPip>(ExecutionPolicy.CancelPrevious) { action ->
                    pipController.setAutoEnterEnabled(
                        enabled = action.enabled,
                        aspectRatio = action.aspectRatio
                    )

                    mutate {
                        copy(
                            autoEnterEnabled = action.enabled,
                            autoEnterPreferred = action.preferred,
                            autoEnterAspectRatio = action.aspectRatio,
                            // The snapshot is only kept while auto-enter is on or PiP is showing.
                            screenModeToRestoreOnExit = if (action.enabled || isInPictureInPictureMode) {
                                // Example: enabled=false while PiP is showing keeps the snapshot;
                                // enabled=false outside PiP clears it to null.
                                screenModeToRestoreOnExit
                            } else {
                                null
                            }
                        )
                    }
                }

                on<PipAction.ClearAutoEnterPip>(ExecutionPolicy.CancelPrevious) {
                    pipController.setAutoEnterEnabled(
                        enabled = false,
                        aspectRatio = null
                    )

                    mutate {
                        copy(
                            autoEnterEnabled = false,
                            autoEnterAspectRatio = null,
                            screenModeToRestoreOnExit = null
                        )
                    }
                }
            }
        }
    }

    /**
     * Only acts while in PiP, and otherwise returns noChange. The danmaku value saved before PiP
     * is sent back as an effect before the state changes. Both snapshots are then cleared and
     * exitPip is called. Because screenModeToRestoreOnExit is null by now, the parent merge keeps
     * its current screen mode.
     */
    private fun closePipWithoutScreenModeRestore(state: ChangeableState<PipState>): ChangedState<PipState> {
        return if (state.snapshot.isInPictureInPictureMode) {
            state.snapshot.danmakuEnabledBeforePip?.let { onEffect(PipEffect.SetDanmakuEnabled(it)) }
            state.mutate {
                copy(
                    isInPictureInPictureMode = false,
                    danmakuEnabledBeforePip = null,
                    screenModeToRestoreOnExit = null
                )
            }
                .also { pipController.exitPip() }
        } else {
            state.noChange()
        }
    }
}
