/*
 * Stores a title configuration supplied by the caller, passing a null config through unchanged.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.auth.model.AuthTitleConfig
import com.yy.myuko.shared.domain.auth.model.AuthTitleDefaults

internal class TitleConfigReducer {
    suspend operator fun invoke(
        state: ChangeableState<AuthUiState>,
        config: AuthTitleConfig?,
    ): ChangedState<AuthUiState> {
        return state.mutate(AuthStateReducer(config, 5))
    }

    companion object {
        /**
         * Null is resolved only here, to AuthTitleDefaults.register, so this path never leaves
         * titleConfig null.
         */
        fun applyTitleConfig(
            config: AuthTitleConfig?,
            state: AuthUiState,
        ): AuthUiState = state.copy(titleConfig = config ?: AuthTitleDefaults.register)
    }
}
