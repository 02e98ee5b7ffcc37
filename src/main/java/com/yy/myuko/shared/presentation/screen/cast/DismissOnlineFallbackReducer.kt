/*
 * Dismissing the online fallback clears the stored prompt, so a later ConfirmOnlineFallback finds
 * null and does nothing.
 */
package com.yy.myuko.shared.presentation.screen.cast

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class DismissOnlineFallbackReducer {
    companion object {
        /**
         * On the companion, this reset applies to a plain CastState without needing a reducer
         * instance.
         */
        fun resetState(state: CastState): CastState {
            return state.copy(
                onlineFallbackPrompt = null,
            )
        }
    }

    suspend operator fun invoke(
        state: ChangeableState<CastState>,
        action: CastAction.DismissOnlineFallback,
    ): ChangedState<CastState> {
        return state.mutate(::resetState)
    }
}
