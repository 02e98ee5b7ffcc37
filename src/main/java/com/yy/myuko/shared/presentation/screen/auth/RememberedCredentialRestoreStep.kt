/*
 * Reads the remembered credential through readRememberedCredentialOffMain and copies its account
 * and password flag into the state, always setting credentialLoaded. If a submit has already
 * changed the credential (revision above 0), the stored read is ignored so that an older value
 * can't overwrite newer state.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.auth.model.RememberedCredential

internal class RememberedCredentialRestoreStep(
    private val viewModel: AuthViewModel,
) {
    suspend fun invoke(state: ChangeableState<AuthUiState>): ChangedState<AuthUiState> {
        val credential = viewModel.readRememberedCredentialOffMain()
        return state.mutate { applyRememberedCredential(credential) }
    }

    private fun AuthUiState.applyRememberedCredential(
        credential: RememberedCredential?,
    ): AuthUiState {
        // The store read may finish after a login attempt has already bumped the revision.
        if (rememberedCredentialRevision > 0) return copy(credentialLoaded = true)
        return copy(
            rememberedAccount = credential?.account,
            hasRememberedPassword = credential?.hasPassword == true,
            credentialLoaded = true,
        )
    }
}
