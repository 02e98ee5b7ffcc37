/*
 * Runs the reset-password screen as a FlowRedux state machine over one ResetPasswordUiState. On
 * entry it loads the password policy. Field, clear, navigation and dialog actions then become
 * copies of that state. Submit only opens a confirm dialog. Confirming sets isSubmitting, and the
 * nested condition reacts to that flag by calling the reset use case, posting toast and navigation
 * effects, and clearing the flag.
 */
package com.yy.myuko.shared.presentation.screen.reset

import arrow.core.Either
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.domain.auth.usecase.GetPasswordPolicyUseCase
import com.yy.myuko.shared.domain.auth.usecase.ResetPasswordUseCase
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Both use cases are resolved lazily through Koin, so each is looked up on its first use inside
 * the spec.
 */
class ResetPasswordViewModel :
    StateMachineMviViewModel<ResetPasswordUiState, ResetPasswordAction, ResetPasswordEffect>(), KoinComponent {

    private val resetPasswordUseCase: ResetPasswordUseCase by inject()
    private val getPasswordPolicyUseCase: GetPasswordPolicyUseCase by inject()

    override val initialize: FlowReduxStateMachineFactory<ResetPasswordUiState, ResetPasswordAction>.() -> Unit = {
        initializeWith { ResetPasswordUiState() }
    }

    override val spec: FlowReduxBuilder<ResetPasswordUiState, ResetPasswordAction>.() -> Unit = {
        inState<ResetPasswordUiState> {
            onEnter {
                // The state is copied, so other field values present when the policy arrives
                // are kept.
                val policy = getPasswordPolicyUseCase()
                mutate {
                    copy(passwordPolicy = policy)
                }
            }
            on<ResetPasswordAction.ClearOldPassword>(ExecutionPolicy.CancelPrevious) {
                mutate { copy(oldPassword = "") }
            }
            on<ResetPasswordAction.ClearNewPassword>(ExecutionPolicy.CancelPrevious) {
                mutate { copy(newPassword = "") }
            }
            on<ResetPasswordAction.ClearEnsurePassword>(ExecutionPolicy.CancelPrevious) {
                mutate { copy(ensurePassword = "") }
            }
            on<ResetPasswordAction.OldPasswordChanged>(ExecutionPolicy.CancelPrevious) { action ->
                mutate { copy(oldPassword = action.oldPassword) }
            }
            on<ResetPasswordAction.NewPasswordChanged>(ExecutionPolicy.CancelPrevious) { action ->
                mutate { copy(newPassword = action.newPassword) }
            }
            on<ResetPasswordAction.EnsurePasswordChanged>(ExecutionPolicy.CancelPrevious) { action ->
                mutate { copy(ensurePassword = action.ensurePassword) }
            }
            on<ResetPasswordAction.Back>(ExecutionPolicy.CancelPrevious) {
                // Navigation is a side call on platformHelper, and noChange keeps the state
                // exactly as it was.
                platformHelper.navigateBack()
                noChange()
            }
            on<ResetPasswordAction.ForgotPassword>(ExecutionPolicy.CancelPrevious) {
                platformHelper.navigateToForgetPasswordScreen(phone = "")
                noChange()
            }
            on<ResetPasswordAction.Submit>(ExecutionPolicy.CancelPrevious) {
                // Submit only asks for confirmation. The request itself starts on ConfirmSubmit.
                mutate { copy(showConfirmDialog = true) }
            }
            on<ResetPasswordAction.DismissConfirmDialog>(ExecutionPolicy.CancelPrevious) {
                mutate { copy(showConfirmDialog = false) }
            }
            on<ResetPasswordAction.ConfirmSubmit>(ExecutionPolicy.CancelPrevious) {
                // Hiding the dialog and raising isSubmitting in one mutation moves the machine
                // into the condition block below in a single step.
                mutate { copy(showConfirmDialog = false, isSubmitting = true) }
            }
            // While submitting, run the reset request once and report the outcome
            condition({ it.isSubmitting }) {
                // This runs when isSubmitting turns from false to true, and it reads the three
                // passwords from the snapshot taken at that moment.
                onEnter {
                    when (val result = resetPasswordUseCase(
                        oldPassword = snapshot.oldPassword,
                        newPassword = snapshot.newPassword,
                        ensurePassword = snapshot.ensurePassword
                    )) {
                        is Either.Right -> {
                            // On success the toast is marked for the login screen and is posted
                            // before the navigation effect.
                            poseEffect(ResetPasswordEffect.ShowToast(message = "密码修改成功，请重新登录", isLoginScreen = true))
                            poseEffect(ResetPasswordEffect.TryNavigateToLoginScreen)
                        }

                        is Either.Left -> {
                            // On failure the error's message is shown on the current screen.
                            poseEffect(
                                ResetPasswordEffect.ShowToast(
                                    message = result.value.message,
                                    isLoginScreen = false
                                )
                            )
                        }
                    }
                    // This runs after either branch, so clearing the flag leaves the condition and
                    // lets a later ConfirmSubmit start a new request.
                    mutate { copy(isSubmitting = false) }
                }
            }
        }
    }
}
