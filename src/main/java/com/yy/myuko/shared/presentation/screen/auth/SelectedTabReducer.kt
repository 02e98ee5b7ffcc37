/*
 * Switches the selected auth tab from a SelectTab action.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class SelectedTabReducer {
    suspend operator fun invoke(
        state: ChangeableState<AuthUiState>,
        action: AuthAction.SelectTab,
    ): ChangedState<AuthUiState> {
        // Tab changes are ignored while a submission is pending, so the visible tab stays fixed
        // until isSubmitting is cleared.
        if (state.snapshot.isSubmitting) return state.noChange()
        return state.mutate(AuthStateReducer(action, 6))
    }

    companion object {
        fun applySelectedTab(
            action: AuthAction.SelectTab,
            state: AuthUiState,
        ): AuthUiState = state.copy(selectedTab = action.tab)
    }
}
