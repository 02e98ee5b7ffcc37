/*
 * Runs the forgot-password screen as a FlowRedux state machine. Entering the state loads the
 * password policy. SendCaptcha moves sendCodeUiState out of Ready, which hands control to the
 * shared send-code machine until it sets the state back to Ready. Submit sets isSubmitting, and
 * that flag's onEnter builds the input from the form fields, calls the reset use case and emits
 * effects. A failure becomes a ShowMessage effect; success also emits Succeeded.
 */
package com.yy.myuko.shared.presentation.screen.auth.forget

import arrow.core.Either
import com.freeletics.flowredux2.ExecutionPolicy
import com.freeletics.flowredux2.FlowReduxBuilder
import com.freeletics.flowredux2.FlowReduxStateMachineFactory
import com.freeletics.flowredux2.initializeWith
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel
import com.yy.myuko.shared.domain.auth.model.CodeType
import com.yy.myuko.shared.domain.auth.model.ForgetPasswordInput
import com.yy.myuko.shared.domain.auth.usecase.ForgetPasswordUseCase
import com.yy.myuko.shared.domain.auth.usecase.GetPasswordPolicyUseCase
import com.yy.myuko.shared.domain.auth.usecase.SendVerifyCodeUseCase
import com.yy.myuko.shared.presentation.screen.auth.SendCodeUiState
import com.yy.myuko.shared.presentation.screen.auth.startSendCodeStateMachine
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ForgetPasswordViewModel :
    StateMachineMviViewModel<ForgetPasswordState, Any, ForgetPasswordEffect>(),
    KoinComponent {
    private val sendVerifyCodeUseCase: SendVerifyCodeUseCase by inject()
    private val forgetPasswordUseCase: ForgetPasswordUseCase by inject()
    private val getPasswordPolicyUseCase: GetPasswordPolicyUseCase by inject()

    override val initialize: FlowReduxStateMachineFactory<ForgetPasswordState, Any>.() -> Unit = {
        initializeWith { ForgetPasswordState() }
    }

    override val spec: FlowReduxBuilder<ForgetPasswordState, Any>.() -> Unit = {
        inState<ForgetPasswordState> {
            onEnter {
                // Runs when the state machine enters this state, and the loaded policy is copied
                // into state.
                val passwordPolicy = getPasswordPolicyUseCase()
                mutate { copy(passwordPolicy = passwordPolicy) }
            }

            // A captcha can only be requested while the send-code flow is idle.
            condition({ it.sendCodeUiState is SendCodeUiState.Ready }) {
                // This handler only moves sendCodeUiState to Sending. Leaving Ready turns off this
                // block and turns on the block below, where the code is actually sent.
                on<ForgetPasswordAction.SendCaptcha>(ExecutionPolicy.CancelPrevious) {
                    mutate { copy(sendCodeUiState = SendCodeUiState.Sending.INSTANCE) }
                }
            }

            condition({ it.sendCodeUiState !is SendCodeUiState.Ready }) {
                // Active only while not Ready. The lambdas read the current email text and show a
                // failure message, ignoring its second argument. They also read and write
                // sendCodeUiState, so the sub-machine can move it back to Ready.
                startSendCodeStateMachine(
                    { email.text.toString() },
                    CodeType.ResetPassword,
                    sendVerifyCodeUseCase,
                    { message, _ -> poseEffect(ForgetPasswordEffect.ShowMessage(message)) },
                    { sendCodeUiState },
                    { sendCodeState -> copy(sendCodeUiState = sendCodeState) },
                )
            }

            on<ForgetPasswordAction.Submit>(ExecutionPolicy.CancelPrevious) {
                // Setting the flag is all this does; it activates the condition block below, where
                // the reset request runs.
                mutate { copy(isSubmitting = true) }
            }

            condition({ it.isSubmitting }) {
                onEnter {
                    // The fields are read from one snapshot, so the input reflects the form as it
                    // was when submitting began.
                    val state = snapshot
                    val input = ForgetPasswordInput(
                        state.email.text.toString(),
                        state.verifyCode.text.toString(),
                        state.password.text.toString(),
                        state.confirmPassword.text.toString(),
                    )
                    when (val result = forgetPasswordUseCase(input)) {
                        is Either.Right -> {
                            poseEffect(ForgetPasswordEffect.ShowMessage("密码重置成功，请使用新密码登录"))
                            poseEffect(ForgetPasswordEffect.Succeeded)
                        }

                        is Either.Left -> {
                            poseEffect(ForgetPasswordEffect.ShowMessage(result.value.message))
                        }
                    }
                    // The flag is cleared after either outcome, so a later Submit makes the
                    // condition true again and reruns this onEnter.
                    mutate { copy(isSubmitting = false) }
                }
            }
        }
    }
}
