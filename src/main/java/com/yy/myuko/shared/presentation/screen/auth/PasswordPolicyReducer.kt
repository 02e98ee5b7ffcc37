/*
 * Runs the view model's password policy use case, called with true, and passes its result to
 * state.mutate on every invocation, with no guard. applyPasswordPolicy replaces only
 * passwordPolicy in the state.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.auth.model.PasswordPolicy

internal class PasswordPolicyReducer(private val viewModel: AuthViewModel) {
    suspend operator fun invoke(state: ChangeableState<AuthUiState>): ChangedState<AuthUiState> {
        return state.mutate(
            AuthStateReducer(viewModel.getPasswordPolicyUseCase(true), 3)
        )
    }

    companion object {
        fun applyPasswordPolicy(
            passwordPolicy: PasswordPolicy,
            state: AuthUiState,
        ): AuthUiState = state.copy(passwordPolicy = passwordPolicy)
    }
}
