/*
 * Holds the episode player's screen mode as a FlowRedux state machine and turns its changes into
 * host callbacks. Each action either replaces the mode with the ScreenMode entry whose isWide and
 * isFull flags match, or only calls onEffect (ReapplyScreenMode, and PressBack outside full mode).
 * Every distinct mode value, including the initial one, runs applyScreenModeEffects. As a result,
 * the system-bar and orientation callbacks follow the state without each action having to emit
 * them.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.screenmode

import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.shared.presentation.screen.episode.ScreenMode

/**
 * Player chrome + window dispatch SM. Fresh instance per `startScreenModeStateMachine` call.
 *
 * <p>Lifecycle:
 * <ul>
 *   <li>Initialized with [initialState] from `EpisodeState.screenMode`.</li>
 *   <li>The `inState<ScreenMode>` block binds:
 *     <ul>
 *       <li>`ChangeViewportRatio` → instant set
 *       <li>`SetFullscreen` → instant set
 *       <li>`ReapplyScreenMode` → re-emits the system-bar / landscape side effects
 *       <li>`PressBack` → handled differently in full and non-full modes
 *       <li>`untilIdentityChanges { it }` — whenever the ScreenMode value changes, `onEnterEffect`
 *           re-fires and re-emits system-bar / landscape side effects.
 *     </ul>
 *   </li>
 * </ul>
 */
@OptIn(com.freeletics.flowredux2.ExperimentalFlowReduxApi::class)
class ScreenModeStateMachine(
    private val onEffect: (ScreenModeEffect) -> Unit,
    private val initialState: ScreenMode,
) : FlowReduxStateMachineFactory<ScreenMode, ScreenModeAction>() {

    init {
        spec {
            initializeWith { initialState }

            inState<ScreenMode> {
                // Keeps the current isFull and takes isWide from the action; first throws if no
                // entry matches, and CancelPrevious drops a still-running handler for the same
                // action type.
                on<ScreenModeAction.ChangeViewportRatio>(ExecutionPolicy.CancelPrevious) { action ->
                    override { ScreenMode.entries.first { it.isWide == action.isWide && it.isFull == isFull } }
                }
                on<ScreenModeAction.SetFullscreen>(ExecutionPolicy.CancelPrevious) { action ->
                    override { ScreenMode.entries.first { it.isWide == action.isWide && it.isFull == action.isFull } }
                }
                onActionEffect<ScreenModeAction.ReapplyScreenMode>(ExecutionPolicy.CancelPrevious) {
                    // Emits the effects for the current snapshot without changing state, because
                    // an unchanged value would not retrigger the enter effect below.
                    applyScreenModeEffects(snapshot)
                }

                // Whenever the ScreenMode value changes, `onEnterEffect` re-fires and re-emits
                // side effects (system bars + landscape orientation).
                untilIdentityChanges({ it }) {
                    onEnterEffect {
                        applyScreenModeEffects(snapshot)
                    }
                }

                // Back in a full mode leaves the full mode.
                condition({ it.isFull }) {
                    on<ScreenModeAction.PressBack>(ExecutionPolicy.CancelPrevious) {
                        // Keeps isWide and clears isFull; the new value then restarts the identity
                        // block above, which reapplies the system-bar and orientation effects.
                        override { ScreenMode.entries.first { it.isWide == isWide && !it.isFull } }
                    }
                }
                condition({ !it.isFull }) {
                    onActionEffect<ScreenModeAction.PressBack>(ExecutionPolicy.CancelPrevious) {
                        // The mode stays as it is; back outside a full mode leaves the page.
                        onEffect(ScreenModeEffect.NavigateBack.INSTANCE)
                    }
                }
            }
        }
    }

    /**
     * Emits the host-side system-bar / orientation effects for the given [mode].
     */
    private fun applyScreenModeEffects(mode: ScreenMode) {
        // Example: WideFull hides the bars and turns landscape on; every other mode shows the bars
        // and turns landscape off.
        onEffect(ScreenModeEffect.SetSystemBarsVisible(mode != ScreenMode.WideFull))
        onEffect(ScreenModeEffect.SetLandscapeMode(mode == ScreenMode.WideFull))
    }
}
