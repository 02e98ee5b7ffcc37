/*
 * Records the email suffix index the user picked, with no guard or range check on the index.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class ChangeEmailSuffixIndexReducer {
    suspend operator fun invoke(
        state: ChangeableState<AuthUiState>,
        action: AuthAction.ChangeEmailSuffixIndex,
    ): ChangedState<AuthUiState> {
        return state.mutate(AuthStateReducer(action, 7))
    }

    companion object {
        /**
         * Clearing fieldErrors removes any shown field error, such as the suffix error set on
         * submit, as soon as another suffix is chosen.
         */
        fun applyEmailSuffixIndex(
            action: AuthAction.ChangeEmailSuffixIndex,
            state: AuthUiState,
        ): AuthUiState = state.copy(
            registerEmailSuffixIndex = action.index,
            fieldErrors = null,
        )
    }
}
