/*
 * Handles a request to send a verification code to the register email. It acts only when
 * sendCodeUiState is Ready and resolves the email the same way a register submit does. An empty
 * email changes nothing, and an unsupported suffix sets a field error. A usable email moves
 * sending to the Sending state.
 */
package com.yy.myuko.shared.presentation.screen.auth

import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState

internal class SendCaptchaReducer {
    suspend operator fun invoke(
        state: ChangeableState<AuthUiState>,
        action: AuthAction.SendCaptcha,
    ): ChangedState<AuthUiState> {
        // Any state other than Ready drops the action, including the Sending state set by
        // applyResolvedSendCode, which blocks duplicate sends.
        if (state.snapshot.sendCodeUiState !is SendCodeUiState.Ready) return state.noChange()
        return when (val resolution = resolveRegisterEmail(action.email, state.snapshot.emailSuffixes, state.snapshot.registerEmailSuffixIndex)) {
            RegisterEmailResolution.Empty -> state.noChange()
            RegisterEmailResolution.UnsupportedSuffix -> state.mutate(AuthStateReducer(action, 8))
            is RegisterEmailResolution.Ready -> state.mutate(AuthStateReducer(resolution, 9))
        }
    }

    companion object {
        /**
         * Stores the resolved email in captchaEmail and keeps the current suffix index when the
         * resolution carries none.
         */
        fun applyResolvedSendCode(
            resolution: RegisterEmailResolution.Ready,
            state: AuthUiState,
        ): AuthUiState = state.copy(
            registerEmailSuffixIndex = resolution.suffixIndex ?: state.registerEmailSuffixIndex,
            sendCodeUiState = SendCodeUiState.Sending.INSTANCE,
            fieldErrors = null,
            captchaEmail = resolution.email,
        )

        /**
         * Leaves sendCodeUiState at Ready, so the user can correct the email and send again.
         */
        fun applyCaptchaSuffixError(
            action: AuthAction.SendCaptcha,
            state: AuthUiState,
        ): AuthUiState = state.copy(
            fieldErrors = AuthFieldError("\u6682\u4e0d\u652f\u6301\u6b64\u90ae\u7bb1\u540e\u7f00", action.email),
        )
    }
}
