/*
 * Turns a SubmitLogin action into a pending Login request that SubmitRequestsStep later runs, and
 * clears any earlier field error. Actions that arrive while a submit is in flight are dropped.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class SubmitLoginStep {
    suspend fun invoke(state: ChangeableState<AuthUiState>, action: AuthAction.SubmitLogin): ChangedState<AuthUiState> {
        if (state.snapshot.isSubmitting) return state.noChange()
        return state.mutate {
            copy(
                isSubmitting = true,
                submitRequest = AuthSubmitRequest.Login(
                    account = action.account,
                    password = if (action.usedRememberedCredential) "" else action.password,
                    usedRememberedCredential = action.usedRememberedCredential,
                ),
                fieldError = null,
            )
        }
    }
}
