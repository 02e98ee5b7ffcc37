/*
 * Runs the pending submit request held in the UI state: it registers or logs in through the view
 * model's use cases, keeps the remembered-credential store in step with the login outcome, and
 * sends navigation, message or overlay effects. SubmitLoginStep queues the request and sets
 * isSubmitting, and this step consumes it. Credential and error outcomes collect in local
 * variables and land in one final mutate, which always clears isSubmitting and submitRequest.
 */
package com.yy.myuko.shared.presentation.screen.auth

import arrow.core.Either
import com.freeletics.flowredux2.ChangeableState
import com.freeletics.flowredux2.ChangedState
import com.yy.myuko.shared.domain.auth.error.LoginError
import com.yy.myuko.shared.domain.auth.model.LoginState
import com.yy.myuko.shared.domain.login.LoginEvent
import com.yy.myuko.shared.presentation.screen.auth.mapper.toLoginInput
import com.yy.myuko.shared.presentation.screen.auth.mapper.toRegisterInput
import com.yy.myuko.shared.presentation.toast.ToastMessage
import kotlinx.coroutines.delay

internal class SubmitRequestsStep(
    private val viewModel: AuthViewModel,
) {
    suspend fun invoke(state: ChangeableState<AuthUiState>): ChangedState<AuthUiState> {
        // With no pending request the state is left as it is, including isSubmitting.
        val request = state.snapshot.submitRequest ?: return state.noChange()
        // These locals start from the snapshot, but the credential fields are only written back
        // when rememberedCredentialChanged becomes true.
        var rememberedCredentialChanged = false
        var credentialAccount: String? = state.snapshot.rememberedAccount
        var credentialHasPassword = state.snapshot.hasRememberedPassword
        var passwordRejected = false
        var fieldError: AuthFieldError? = null
        when (request) {
            is AuthSubmitRequest.Register -> submitRegister(request)
            is AuthSubmitRequest.Login -> {
                // A remembered-credential login carries an empty password in the request, so the
                // real one is read from the store here.
                var password: String? = if (request.usedRememberedCredential) {
                    viewModel.rememberedCredentialStore.readPassword()
                } else {
                    request.password
                }
                // The stored password is missing or empty, so no login is attempted. The state
                // takes the account from the store again and marks that no password is kept, and
                // fieldError stays null.
                if (request.usedRememberedCredential && password.isNullOrEmpty()) {
                    rememberedCredentialChanged = true
                    credentialAccount = viewModel.rememberedCredentialStore.read()?.account
                    credentialHasPassword = false
                } else {
                    val loginResult = viewModel.loginUserUseCase(toLoginInput(request, password.orEmpty()))
                    when (loginResult) {
                        is Either.Right -> {
                            // The store is saved only after a successful login. userId is null
                            // unless the current login state is LoggedIn.
                            viewModel.rememberedCredentialStore.save(
                                account = request.account,
                                password = password.orEmpty(),
                                userId = (viewModel.observeLoginStateUseCase.current() as? LoginState.LoggedIn)?.userId,
                            )
                            viewModel.bindEmailOverlay.refreshAndRequestAutoPrompt()
                            viewModel.poseEffect(AuthEffect.NavigateToMain)
                        }
                        is Either.Left -> {
                            var message = loginResult.value.message
                            // A wrong remembered password keeps the account but drops the
                            // password, and it swaps the error text for a fixed re-entry prompt.
                            if (request.usedRememberedCredential && loginResult.value == LoginError.WrongPassword) {
                                viewModel.rememberedCredentialStore.clearPassword()
                                rememberedCredentialChanged = true
                                credentialAccount = request.account
                                credentialHasPassword = false
                                passwordRejected = true
                                message = "密码已变更，请重新输入"
                            } else if (request.usedRememberedCredential && loginResult.value == LoginError.UserNotFound) {
                                viewModel.rememberedCredentialStore.clear()
                                rememberedCredentialChanged = true
                                credentialAccount = null
                                credentialHasPassword = false
                            }
                            // Only these two errors become an inline field error. For a remembered
                            // login, request.password is empty, so the key is built from the
                            // account and an empty password.
                            if (loginResult.value == LoginError.WrongPassword ||
                                loginResult.value == LoginError.UserNotFound
                            ) {
                                fieldError = AuthFieldError(
                                    message = ToastMessage.map(message, tag = "AuthViewModel"),
                                    inputKey = loginInputKey(request.account, request.password),
                                )
                            } else if (loginResult.value is LoginError.AccountUnavailable) {
                                viewModel.accountNoticeOverlay.show(LoginEvent.AccountBanned(message))
                            } else {
                                viewModel.poseEffect(AuthEffect.ShowMessage(message, false))
                            }
                        }
                    }
                }
                // Release the password reference once the attempt is finished.
                password = null
            }
        }
        return state.mutate {
            copy(
                isSubmitting = false,
                submitRequest = null,
                rememberedAccount = if (rememberedCredentialChanged) {
                    credentialAccount
                } else {
                    rememberedAccount
                },
                hasRememberedPassword = if (rememberedCredentialChanged) {
                    credentialHasPassword
                } else {
                    hasRememberedPassword
                },
                rememberedCredentialRevision = rememberedCredentialRevision + if (rememberedCredentialChanged) 1 else 0,
                passwordRejected = rememberedCredentialChanged && passwordRejected,
                fieldError = fieldError,
            )
        }
    }

    /**
     * Registration never touches the remembered-credential fields, so the final mutate keeps their
     * snapshot values.
     */
    private suspend fun submitRegister(request: AuthSubmitRequest.Register) {
        val result = viewModel.registerUserUseCase(toRegisterInput(request))
        when (result) {
            is Either.Right -> {
                result.value.warning?.let {
                    viewModel.poseEffect(AuthEffect.ShowMessage(it, true))
                    // The warning is shown first, and the 2000 ms pause comes before the success
                    // message and navigation effects are sent.
                    delay(2000L)
                }
                result.value.message?.let { message ->
                    viewModel.poseEffect(AuthEffect.ShowMessage(message, true))
                }
                viewModel.poseEffect(AuthEffect.NavigateToMain)
            }
            is Either.Left -> viewModel.poseEffect(AuthEffect.ShowMessage(result.value.message, false))
        }
    }
}
