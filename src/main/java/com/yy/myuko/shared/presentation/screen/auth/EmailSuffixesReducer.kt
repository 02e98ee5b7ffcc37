/*
 * Loads email suffixes through the view model and stores them only when the call succeeds with a
 * non-empty list. A failure or an empty list leaves the state unchanged.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class EmailSuffixesReducer(private val viewModel: AuthViewModel) {
    suspend operator fun invoke(state: ChangeableState<AuthUiState>): ChangedState<AuthUiState> {
        return viewModel.getEmailSuffixesUseCase().getOrNull()
            ?.takeIf { it.isNotEmpty() }
            ?.let { emailSuffixes ->
                state.mutate(AuthStateReducer(emailSuffixes, 4))
            } ?: state.noChange()
    }

    companion object {
        /**
         * Clamps the existing suffix index into the new list's range, so an index of 5 with three
         * suffixes becomes 2. The non-empty check in invoke matters here, because an empty list
         * gives lastIndex -1 and coerceIn rejects a range of 0 to -1.
         */
        fun applyEmailSuffixes(
            emailSuffixes: List<String>,
            state: AuthUiState,
        ): AuthUiState = state.copy(
            registerEmailSuffixIndex = state.registerEmailSuffixIndex.coerceIn(0, emailSuffixes.lastIndex),
            emailSuffixes = emailSuffixes,
        )
    }
}
