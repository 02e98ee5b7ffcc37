/*
 * Handles a register submit by checking the typed email against the known suffix list and the
 * current suffix index. The action is ignored while a submission is pending or when the email is
 * empty. An unsupported suffix sets a field error, and a usable email puts the state into
 * submitting with a register request. The companion functions build these two resulting states as
 * plain copies of AuthUiState.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class SubmitRegisterReducer {
    suspend operator fun invoke(
        state: ChangeableState<AuthUiState>,
        action: AuthAction.SubmitRegister,
    ): ChangedState<AuthUiState> {
        // Drops the action while isSubmitting is true, so repeated taps cannot replace a request
        // that is already in flight.
        if (state.snapshot.isSubmitting) return state.noChange()
        // An Empty resolution changes nothing at all and shows no error.
        return when (val resolution = resolveRegisterEmail(action.email, state.snapshot.emailSuffixes, state.snapshot.registerEmailSuffixIndex)) {
            RegisterEmailResolution.Empty -> state.noChange()
            RegisterEmailResolution.UnsupportedSuffix -> state.mutate(AuthStateReducer(action, 2))
            is RegisterEmailResolution.Ready -> state.mutate(IndexedDispatchFunction(resolution, action, 1))
        }
    }

    companion object {
        /**
         * A null suffixIndex keeps the current index. Setting isSubmitting to true arms the guard
         * in invoke, and fieldErrors is cleared.
         */
        fun applyResolvedRegister(
            resolution: RegisterEmailResolution.Ready,
            action: AuthAction.SubmitRegister,
            state: AuthUiState,
        ): AuthUiState = state.copy(
            registerEmailSuffixIndex = resolution.suffixIndex ?: state.registerEmailSuffixIndex,
            isSubmitting = true,
            submitRequest = AuthSubmitRequest.Register(
                email = resolution.email,
                captcha = action.captcha,
                password = action.password,
                confirmPassword = action.confirmPassword,
                invitationCode = action.invitationCode,
            ),
            fieldErrors = null,
        )

        /**
         * Only fieldErrors changes, tied to the email as typed, and isSubmitting stays false, so
         * the user can edit and submit again.
         */
        fun applyUnsupportedSuffixError(
            action: AuthAction.SubmitRegister,
            state: AuthUiState,
        ): AuthUiState = state.copy(
            fieldErrors = AuthFieldError("\u6682\u4e0d\u652f\u6301\u6b64\u90ae\u7bb1\u540e\u7f00", action.email),
        )
    }
}
