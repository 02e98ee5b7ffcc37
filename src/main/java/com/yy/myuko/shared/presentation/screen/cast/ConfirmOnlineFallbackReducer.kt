/*
 * Confirming the online fallback hands the current state and its stored prompt to the spec's
 * castOnlineFallback, whose result becomes the new state.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class ConfirmOnlineFallbackReducer(
    private val spec: CastStateMachineSpec,
) {
    suspend operator fun invoke(
        state: ChangeableState<CastState>,
        action: CastAction.ConfirmOnlineFallback,
    ): ChangedState<CastState> {
        // With no stored prompt, for example after DismissOnlineFallback has cleared it, the
        // action is ignored.
        val prompt = state.snapshot.onlineFallbackPrompt ?: return state.noChange()
        return spec.castOnlineFallback(state, prompt)
    }
}
